/*
 * Listener that writes the new time option text onto the activity's select button, which it gets
 * through WallpaperChooserActivity.getSelectButton, whenever the option changes.
 */
package unnamed;

import com.baidu.beauty.WallpaperChooser.WallpaperChooserActivity;

public final class TitleTextCallback implements OnTimeOptionChangedListener {
  final WallpaperChooserActivity activity;

  public TitleTextCallback(WallpaperChooserActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onTimeOptionChanged(String timeOption) {
    WallpaperChooserActivity.getSelectButton(this.activity).setText(timeOption);
  }
}
