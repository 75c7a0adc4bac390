/*
 * Forwards a row checkbox click to the adapter's callback, with the row position that getView
 * stored as the checkbox tag.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

final class BlogCheckClickListener implements View.OnClickListener {

	final BlogListAdapter parent;
	BlogCheckClickListener(BlogListAdapter parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(View v) {
		int pos = (Integer) v.getTag();
		parent.callback.onCheckChanged((CheckBox) v,pos);
	}
}
