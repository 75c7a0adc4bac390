package unnamed;

public final class ActivityLaunchInfo
{
    Class type;
    String key;
    BaseActivity owner;
    boolean flag;

    public ActivityLaunchInfo(BaseActivity baseactivity, Class class1, String s, boolean flag1)
    {
        owner = baseactivity;
        type = class1;
        key = s;
        flag = flag1;
    }

    /**
     * Copies field by field. Owner, type and key are shared references, not duplicated.
     */
    public ActivityLaunchInfo(ActivityLaunchInfo activitylaunchinfo)
    {
        owner = activitylaunchinfo.owner;
        type = activitylaunchinfo.type;
        key = activitylaunchinfo.key;
        flag = activitylaunchinfo.flag;
    }
}
