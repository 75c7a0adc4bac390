/*
 * Caches the five child views of a blog list row, so getView can rebind a reused row without
 * calling findViewById again.
 */
package unnamed;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final  class BlogViewHolder
	{
		TextView nameText;

		TextView accountText;

		Button logoutButton;

		ImageView avatarImage;

		CheckBox checkBox;

		final BlogListAdapter parent;

		private BlogViewHolder(BlogListAdapter parent) {
			this.parent = parent;
		}

		BlogViewHolder(BlogListAdapter parent, byte unused) {
			this(parent);
		}
		
	}
