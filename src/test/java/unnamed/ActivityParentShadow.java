/*
 * Replaces ShadowActivity's getParent so child activities hosted by a group report the real
 * parent. The value is read straight from the platform Activity's private field by reflection.
 */
package unnamed;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host set-up: Robolectric's ShadowActivity answers getParent() from a field of its own that nothing
 * sets for the pages an ActivityGroup starts; this answers the parent the platform attached.
 * Use with {@code @Config(shadows = ActivityParentShadow.class)}.
 */
@Implements(Activity.class)
public class ActivityParentShadow extends ShadowActivity {
    @Implementation
    protected Activity getParent() {
        // realActivity is the shadowed Activity instance, and mParent is the platform field that
        // holds the parent attached to it.
        return ReflectionHelpers.getField(realActivity, "mParent");
    }
}
