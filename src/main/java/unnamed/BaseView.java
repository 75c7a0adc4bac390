package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseView extends LinearLayout
{
    protected Context context;
    protected EventListener listener;

    public BaseView(Context context1)
    {
        super(context1);
        context = context1;
        // initView runs before a subclass's own field initializers, so those fields aren't set yet
        // inside it.
        initView();
    }

    public BaseView(Context context1, AttributeSet attributeset)
    {
        super(context1, attributeset);
        context = context1;
        initView();
    }

    protected abstract void initView();

    public void setListener(EventListener eventlistener)
    {
        listener = eventlistener;
    }

    protected final void dispatchEvent(Object obj)
    {
        // Without a listener the event is dropped.
        if (listener != null)
        {
            listener.onEvent(new Pair(this, obj));
        }
    }
}
