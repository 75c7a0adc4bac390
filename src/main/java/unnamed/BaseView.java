/*
 * Abstract LinearLayout base that stores its context, calls the subclass's initView from both
 * constructors and lets one EventListener receive its events. dispatchEvent wraps the view itself
 * and a payload in a Pair. It drops the event when no listener is set.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseView extends LinearLayout
{
    protected Context context;
    protected EventListener listener;

    public BaseView(Context context)
    {
        super(context);
        this.context = context;
        // initView runs inside this constructor, so field initializers of the subclass have not
        // yet run when it is called.
        initView();
    }

    public BaseView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initView();
    }

    protected abstract void initView();

    public void setListener(EventListener listener)
    {
        this.listener = listener;
    }

    protected final void dispatchEvent(Object payload)
    {
        if (listener != null)
        {
            listener.onEvent(new Pair(this, payload));
        }
    }
}
