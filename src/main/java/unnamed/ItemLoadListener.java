/*
 * Outcome callback for loadDrawable, told only whether the item's bitmap loaded.
 */
package unnamed;

public interface ItemLoadListener {
    void onFailed(WallpaperInfo wallpaperInfo);

    void onLoaded(WallpaperInfo wallpaperInfo);
}
