/*
 * Runs on the timer's thread each period: reads the service's current index, looks up that picture
 * and, when setting it as wallpaper succeeds, calls writeConfig. The service's static accessors
 * hold all state; the task keeps none.
 */
package unnamed;

import com.baidu.beauty.service.BaiduWallpaperService;

import java.util.TimerTask;

/**
 * Timer job of the wallpaper service: sets the downloaded picture at the service's index as
 * wallpaper, remembers it, and moves the index on to the next picture.
 */
public final class AutoSetTask extends TimerTask {
    final BaiduWallpaperService service;

    public AutoSetTask(BaiduWallpaperService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        int index = BaiduWallpaperService.getIndex(service);
        WallpaperItem wallpaper = BaiduWallpaperService.getWallpaper(service, index);
        // A picture whose file is gone is skipped; the next run tries the one after it.
        if (wallpaper != null && WallpaperServiceManager.setWallpaperFromFile(service,
                ImageLoader2.findSavedFile(wallpaper.sourceUid).getPath())) {
            BaiduWallpaperService.writeConfig(service);
        }
        // The index moves on even when nothing was set, so one bad entry does not stall the
        // rotation; no wrap-around happens here.
        BaiduWallpaperService.setIndex(service, index + 1);
    }
}
