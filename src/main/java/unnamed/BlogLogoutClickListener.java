/*
 * Turns a logout click into onLogout with the display name of the ShareManager target at the
 * position stored in the button's tag.
 */
package unnamed;

import android.view.View;

final class BlogLogoutClickListener implements View.OnClickListener
	{
final BlogListAdapter parent;
	
	BlogLogoutClickListener(BlogListAdapter parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		int pos = (Integer) v.getTag();
		ShareTarget target = ShareManager.getInstance().getTargetById(pos);
		parent.callback.onLogout(target.getDisplayName());
	}
}
