/*
 * Holds the sign-in page only to finish it on click; no setResult call is made before finish.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.share.OAuthCallBackActivity;

/** 登录页的返回按钮：放弃登录，结果为RESULT_CANCELED. */
public final class BackClickListener implements View.OnClickListener {
    final OAuthCallBackActivity activity;

    public BackClickListener(final OAuthCallBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
