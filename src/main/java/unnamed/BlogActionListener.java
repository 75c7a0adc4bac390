/*
 * Callbacks from the blog list rows for checkbox clicks and logout.
 */
package unnamed;

import android.widget.CheckBox;

public interface BlogActionListener
{
    void onCheckChanged(CheckBox checkbox,int id);
    void onLogout(String name);
}
