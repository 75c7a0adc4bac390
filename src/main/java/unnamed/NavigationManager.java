/*
 * Singleton that runs a tabbed page history inside one container view of MainActivity. Each of the
 * four tab indices owns a stack of ActivityLaunchInfo entries, and back history is read from the
 * stack of MainActivity's focused tab. showPage starts a local activity through MainActivity,
 * swaps its view into the container with theme window animations and records the new page in
 * current. open, replace, popPage and switchTab differ in the flags they pass and in what they
 * push or pop. setContainer and attach must be called before any page is shown, since showPage and
 * tabStack use both fields without null checks.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.baidu.beauty.MainActivity;
import com.baidu.beauty.search.SearchView;
import com.baidu.beauty.ui.home.LargePiclActivity;
import com.baidu.beauty.ui.home.RecommendActivity;
import com.baidu.beauty.ui.more.AboutView;
import com.baidu.beauty.ui.more.AutoChangeView;
import com.baidu.beauty.ui.more.FeedbackView;
import com.baidu.beauty.ui.more.HelpView;
import com.baidu.beauty.ui.sort.SortView;

import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Stack;

public class NavigationManager {
    private static NavigationManager instance;
    
    /**
     * View that holds the page now shown; it is emptied on each page change.
     */
    private RelativeLayout container;
    private MainActivity activity;
    /**
     * Owner recorded in each new ActivityLaunchInfo that showPage creates; set by setHost.
     */
    private BaseActivity host;
    @SuppressWarnings("unused")
    private MessageListener callbacks;

    /**
     * Maps tab index 0 to 3 to a Stack of ActivityLaunchInfo entries for the pages behind the
     * current one in that tab.
     */
    private HashMap stacks;
    /**
     * Page now shown. It starts as a placeholder with null owner and type and an empty key, and
     * showPage compares keys against it, so showing a page whose key is empty first does nothing.
     */
    private ActivityLaunchInfo current;

    private NavigationManager() {
        stacks = new HashMap();
        for (int i = 0; i < 4; i++) {
            stacks.put(i, new Stack());
        }
        current = new ActivityLaunchInfo(null, null, "", false);
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static NavigationManager getInstance() {
        if (instance == null) {
            synchronized (NavigationManager.class) {
                if (instance == null) {
                    instance = new NavigationManager();
                }
            }
        }
        return instance;
    }

    public final void setContainer(RelativeLayout container) {
        this.container = container;
    }

    public final void attach(MainActivity activity, MessageListener callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
    }

    public final void setHost(BaseActivity activity) {
        host = activity;
        // Only an entry without an owner takes the host, so the placeholder from the constructor
        // or clearContainer gets one while a real page keeps its own.
        if (current.owner == null) {
            current = new ActivityLaunchInfo(host, current.type, current.key, current.clearTop);
        }
    }

    public final Activity getCurrentActivity(){
    	return current.owner;
    }
    
    /**
     * Shows a page with the open animations and pushes the current entry, so goBack can return to
     * it.
     */
    public final void open(String key, Class cls, Bundle bundle) {
        showPage(key, cls, false, true, bundle, false, false);
    }

    /**
     * Shows a page without animation and without a push, so the current entry leaves the history.
     */
    public final void replace(String key, Class cls, Bundle bundle) {
        showPage(key, cls, false, false, bundle, false, true);
    }

    public final boolean canGoBack() {
        return (tabStack().size() > 0);
    }

    /**
     * Pops the previous entry of the focused tab and shows it with close animations, passing
     * result to the started activity. Before that it posts a stat event chosen by the classes of
     * the current and popped pages. An empty stack makes pop throw EmptyStackException, which is
     * rethrown; canGoBack tells whether a pop will succeed.
     */
    public final void popPage(Bundle result) {
        try {
            ActivityLaunchInfo pop = (ActivityLaunchInfo) tabStack().pop();
            if (current.type != null && pop.type != null) {
            	// Classes are compared by their toString text, not by reference.
            	if(current.type.toString().equals(LargePiclActivity.class.toString())) {
            		// Index of the new top entry after the pop; -1 when the stack is now empty,
            		// which selects event 1901.
            		int position = tabStack().size() - 1;            		
					if(pop.type.toString().equals(RecommendActivity.class.toString())) {
						if (position < 0) {
							StatReporter.post(new StatEvent(1901));
						} else {
							if (tabStack().get(position) != null && ((ActivityLaunchInfo)tabStack().get(position)).type != null) {
								String className = ((ActivityLaunchInfo)tabStack().get(position)).type.toString();
								if (className.equals(SortView.class.toString())) {
				    				StatReporter.post(new StatEvent(1902)); //	SortView
		            			} else if (className.equals(SearchView.class.toString())){
			    			        StatReporter.post(new StatEvent(1903)); 	//SearchView
			    			    }
							}
						}
					}
				} else if(current.type.toString().equals(RecommendActivity.class.toString())) {
					if (pop.type.toString().equals(SortView.class.toString())) {
	    				StatReporter.post(new StatEvent(1904)); //	SortView
           			} else if (pop.type.toString().equals(SearchView.class.toString())){
	    			    StatReporter.post(new StatEvent(1905)); 	//SearchView
	    			} 
				} else if(current.type.toString().equals(HelpView.class.toString())) {
					StatReporter.post(new StatEvent(1906));
				} else if(current.type.toString().equals(AboutView.class.toString())) {
					StatReporter.post(new StatEvent(1907));
				} else if(current.type.toString().equals(FeedbackView.class.toString())) {
					StatReporter.post(new StatEvent(1908));
				} else if(current.type.toString().equals(AutoChangeView.class.toString())) {
					StatReporter.post(new StatEvent(1909));
				}
            }
            // clearTop comes from the popped entry and push is false, so going back never grows
            // the stack.
            showPage(pop.key, pop.type, pop.clearTop, false, result, true, false);
        } catch (EmptyStackException e) {
            throw e;
        }
    }

    public final void goBack() {
        popPage(null);
    }

    /**
     * Resetting current to the empty-key placeholder means the next showPage with any non-empty
     * key is not skipped.
     */
    public final void clearContainer() {
        container.removeAllViews();
        current = new ActivityLaunchInfo(null, null, "", false);
    }

    public final void setTabBarVisible(boolean visible) {
        activity.setTabBarVisible(visible);
    }

    /**
     * Pushes a copy of the current page onto the old focused tab's stack, then pops the saved page
     * of the target tab and shows it without animation. If the target stack is empty, or key has
     * no stack, the pop throws, the error is printed and false is returned, and the pushed copy
     * stays on the old tab's stack.
     */
    public final boolean switchTab(int key) {
        tabStack().push(new ActivityLaunchInfo(current));
        ActivityLaunchInfo launchInfo = null; 
        try {
			launchInfo = (ActivityLaunchInfo)((Stack)stacks.get(key)).pop();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (launchInfo != null) {
            activity.setFocusedTab(key);
            // Focus moves before showPage, so tabStack now refers to the new tab; push is false
            // here.
            showPage(launchInfo.key, launchInfo.type, launchInfo.clearTop, false, null, false, true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * No-op when key equals the current key. Otherwise the old page animates out, the container is
     * emptied, and the new local activity view is added filling both dimensions. Only
     * then is the old entry pushed and current replaced.
     */
    private void showPage(String key, Class cls, boolean clearTop, boolean push, Bundle result, boolean close, boolean replace) {
        // Same key as the page shown: nothing happens, not even a push.
        if (!key.equals(current.key)) {
            // Drops views still animating out from an earlier page change.
            container.clearDisappearingChildren();
            View view;
            // The old page's decor view animates out only when it has an owner and this is not a
            // replace.
            if (current != null && current.owner != null && !replace) {
                view = current.owner.getWindow().getDecorView();
                if (close) {
                    runWindowAnimation(view, android.R.attr.activityCloseExitAnimation);
                } else {
                    runWindowAnimation(view, android.R.attr.activityOpenExitAnimation);
                }
            }
            container.removeAllViews();
            // When startLocalActivity returns null, the container stays empty but current is still
            // updated below.
            view = activity.startLocalActivity(key, cls, clearTop, result);
            if (view != null) {
                if (!replace) {
                    if(close) {
                        runWindowAnimation(view, android.R.attr.activityCloseEnterAnimation);
                    } else {
                        runWindowAnimation(view, android.R.attr.activityOpenEnterAnimation);
                    }
                }
                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                container.addView(view, layout);
            }

            // The pushed copy is of the old current, made after the new view is in place.
            if (push) {
                tabStack().push(new ActivityLaunchInfo(current));
            }
            // The new entry's owner is whatever host setHost last stored.
            current = new ActivityLaunchInfo(host, cls, key, clearTop);
        }
    }

    /**
     * Stack for MainActivity's focused tab; null if that index has no stack.
     */
    private Stack tabStack() {
        int key = activity.getFocusedTab();
        return (Stack)stacks.get(key);
    }

    /**
     * Resolves the theme's windowAnimationStyle, reads the animation resource for attribute id
     * from that style and starts it on view. A resource id of 0 means the style defines none, so
     * nothing runs; a missing animation resource is ignored.
     */
    private void runWindowAnimation(View view, int id) {
        TypedValue out = new TypedValue();       
        Resources.Theme theme = activity.getTheme();
        theme.resolveAttribute(android.R.attr.windowAnimationStyle, out, true);
        int[] array = new int[1];
        array[0] = id;
        TypedArray types = activity.obtainStyledAttributes(out.resourceId, array);
        int animationId = types.getResourceId(0, 0);
        types.recycle();
        if (animationId != 0 ) {
            try {
                view.startAnimation(AnimationUtils.loadAnimation(activity, animationId));
            } catch (Resources.NotFoundException e) { }
        }
    }

	public final MainActivity getMainActivity() {
		return activity;
	}

	/**
	 * Returns the owner of the page one step back from the given activity in the focused tab's
	 * history. For the current page that is the top of the stack; otherwise the stack is scanned
	 * from the bottom and the entry before the first match is used. Example: with stack [A, B, C]
	 * and activity B, the result is A's owner. Null is returned when the stack is empty, nothing
	 * matches or the match is at the bottom.
	 */
	public final Activity findActivity(BaseActivity activity) {
        Activity owner = null;
        if (current.owner == activity) {
            Stack stack = tabStack();
            if (!stack.empty()) {
                owner = ((ActivityLaunchInfo)stack.peek()).owner;
            }
        } else {
            Stack stack = tabStack();
            if (!stack.empty()) {
                ListIterator iter = stack.listIterator();
                while (iter.hasNext()) {
                    ActivityLaunchInfo info = (ActivityLaunchInfo)iter.next();
                    if (info.owner == activity) {
                        // The first previous call returns the matched entry again, so the next one
                        // reaches the entry below it.
                        iter.previous();
                        if (iter.hasPrevious()) {
                            owner = ((ActivityLaunchInfo)iter.previous()).owner;
                        }
                        break;
                    }
                }
            }
        }
        return owner;
	}
}
