/*
 * Turns the recommend screen's load results into UI changes. Each handled what value (0 to 4 and 7
 * to 9) hides some mix of the progress bar, loading popup and footer. It then shows an error view,
 * a toast or footer text. Which one it shows depends on network availability, whether the item
 * list is empty, and whether the loader for the current data source is exhausted. All state comes
 * from RecommendActivity through its static accessors, and any other what value is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.beauty.MainActivity;
import com.baidu.beauty.R;
import com.baidu.beauty.ui.home.RecommendActivity;

public final class RecommendHandler extends Handler
{
    final RecommendActivity activity;
    
    public RecommendHandler(RecommendActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // When offline, this case only shows a toast; when online, it shows error view kind 2
            // instead.
            case 1:
                RecommendActivity.getProgressBar(activity).setVisibility(View.GONE);
                if (!RecommendActivity.getNavigator(activity).getMainActivity().isNetworkAvailable())
                {
                    Toast.makeText(activity.getBaseContext(),
                            activity.getResources().getString(R.string.app_network_loadfailed), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    RecommendActivity.showErrorViewFor(activity, true, 2);
                }
                break;
            // The popup and progress bar are null-checked, so this case also works before either
            // exists; error view kind 3 is then shown unconditionally.
            case 9:
                if (RecommendActivity.getLoadingPopup(activity) != null)
                    RecommendActivity.getLoadingPopup(activity).dismiss();
                if (RecommendActivity.getProgressBar(activity) != null)
                    RecommendActivity.getProgressBar(activity).setVisibility(View.GONE);
                RecommendActivity.showErrorViewFor(activity, true, 3);
                break;
                
            // Offline or an empty list gives error view kind 1. A non-empty list gives a toast:
            // 没有更多了 when the loader is exhausted, and the load-failure string otherwise.
            case 8:
                RecommendActivity.getProgressBar(activity).setVisibility(View.GONE);
                if (RecommendActivity.getNavigator(activity).getMainActivity().isNetworkAvailable())
                {
                    if (RecommendActivity.getItems(activity).size() == 0)
                    {
                        RecommendActivity.showErrorViewFor(activity, true, 1);
                    }
                    else
                    {
                        // 判断是不是加载全已经完毕
                        if (RecommendActivity.getLoaderFor(activity, RecommendActivity.getDataSource(activity)).isExhausted())
                        {
                            Toast.makeText(activity.getBaseContext(), "没有更多了", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.app_network_loadfailed), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else
                {
                    RecommendActivity.showErrorViewFor(activity, true, 1);
                }
                break;
            // Every message of this kind hides the progress bar and refreshes the footer; only the
            // message to the main activity is gated by splashDoneSent.
            case 7:
                RecommendActivity.getProgressBar(activity).setVisibility(View.GONE);
                RecommendActivity.refreshFooterStatic(activity);
                // The start's first list page brought the latest app version: offer the in-app update once.
                MainActivity main = RecommendActivity.getNavigator(activity).getMainActivity();
                if (!main.splashDoneSent) {
                    // The flag is set before the message is sent, so later messages of this kind
                    // skip the send.
                    main.splashDoneSent = true;
                    main.handler.sendEmptyMessage(main.MSG_SPLASH_DONE);
                }
                break;
            // Same as the case above but without the splash message; passing false hides error
            // view kind 2.
            case 0:
                RecommendActivity.getProgressBar(activity).setVisibility(View.GONE);
                RecommendActivity.refreshFooterStatic(activity);
            	RecommendActivity.showErrorViewFor(activity, false, 2);
            	break;

            case 2:
                if (RecommendActivity.getLoadingPopup(activity) != null)
                    RecommendActivity.getLoadingPopup(activity).dismiss();
               
                // Runs after the popup is dismissed. The log then shows the saved row count; for
                // example, 7 prints as "  7".
                activity.reload();
                // %3d pads the row count to a width of three characters.
                Logger.notice("RecommendActivity", String.format("MSG_LOADMORE_FINISHED " + " mLastAddedLines:%3d", RecommendActivity.getLastRowCount(activity)));
                break;

            case 3:
                if (RecommendActivity.getLoadingPopup(activity) != null)
                    RecommendActivity.getLoadingPopup(activity).dismiss();
                // Scrolls the list to the row count saved at the request before checking whether
                // loading is complete.
                RecommendActivity.getListView(activity).setSelection(RecommendActivity.getLastRowCount(activity));
                // Not exhausted: the footer is hidden and the 加载失败 toast is always shown. Before
                // it, error view kind 1 is shown when the list is empty, and the network toast
                // when offline. Exhausted: the break is skipped, and the footer is shown with
                // 没有更多了.
                if (!RecommendActivity.getLoaderFor(activity, RecommendActivity.getDataSource(activity)).isExhausted())
                {
                    RecommendActivity.getFooterView(activity).setVisibility(View.GONE);
                    if (RecommendActivity.getItems(activity).size() == 0)
                    {
                        RecommendActivity.showErrorViewFor(activity, true, 1);
                    }
                    if (!RecommendActivity.getNavigator(activity).getMainActivity().isNetworkAvailable())
                    {
                        Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.app_network_loadfailed), Toast.LENGTH_SHORT).show();
                    }
                    Toast.makeText(activity.getBaseContext(), "加载失败", Toast.LENGTH_SHORT).show();
                	break;
                }
                // 已全部加载
                ((Button)RecommendActivity.getFooterView(activity).findViewById(R.id.buttonLoadmore)).setText("没有更多了");
                RecommendActivity.getFooterView(activity).setVisibility(View.VISIBLE);
                break;

            // Shows the exhausted footer directly, without scrolling or asking the loader.
            case 4:
                if (RecommendActivity.getLoadingPopup(activity) != null)
                    RecommendActivity.getLoadingPopup(activity).dismiss();
                ((Button)RecommendActivity.getFooterView(activity).findViewById(R.id.buttonLoadmore)).setText("没有更多了");
                RecommendActivity.getFooterView(activity).setVisibility(View.VISIBLE);
               break;

            default:
               break;
        }
    }
}
