/*
 * Holds an owning activity, a class, a string key and a clear-top flag. The second constructor
 * copies all four fields from another instance.
 */
package unnamed;

public final class ActivityLaunchInfo
{
    Class type;
    String key;
    BaseActivity owner;
    boolean clearTop;

    public ActivityLaunchInfo(BaseActivity activity, Class cls, String pageKey, boolean isClearTop)
    {
        owner = activity;
        type = cls;
        key = pageKey;
        clearTop = isClearTop;
    }

    public ActivityLaunchInfo(ActivityLaunchInfo other)
    {
        owner = other.owner;
        type = other.type;
        key = other.key;
        clearTop = other.clearTop;
    }
}
