/*
 * Click listener that sends every click to the given activity's goBack. BaseActivity sets it as
 * the title bar's back button.
 */
package unnamed;

import android.view.View;

final class BackClickListener3
        implements android.view.View.OnClickListener
{
    final BaseActivity activity;

    BackClickListener3(BaseActivity baseactivity)
    {
        activity = baseactivity;
    }

    public final void onClick(View view)
    {
        activity.goBack();
    }
}
