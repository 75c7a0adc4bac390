/*
 * Feeds the share-target list with one row per ShareManager target, showing name, icon, checkbox
 * and logout button. Rows are reused through a BlogViewHolder kept as the row's tag. The row
 * position is stored as the tag of the checkbox and the logout button, so the click listeners can
 * find the target and report to the BlogActionListener callback.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.beauty.R;

public final class BlogListAdapter extends BaseAdapter
{
	private Activity activity;
	
	BlogActionListener callback;
	public BlogListAdapter(Activity activity,BlogActionListener callback) {
		this.activity = activity;
		this.callback = callback;
	}
	
	@Override
	public int getCount() {
		return ShareManager.getInstance().getTargetCount();
	}

	@Override
	public Object getItem(int pos) {
		// No item objects are exposed; rows look up their targets by position in ShareManager.
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		BlogViewHolder holder;
		if (convertView == null) {
			holder = new BlogViewHolder(this, (byte) 0);
			convertView = LayoutInflater.from(activity).inflate(R.layout.blogitem,
					null);
			holder.nameText = (TextView) convertView.findViewById(R.id.textViewName);
			holder.accountText = (TextView) convertView.findViewById(R.id.textViewAccount);
			holder.logoutButton = (Button) convertView.findViewById(R.id.buttonLogout);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.imageViewBlog);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBoxBlog);
			// Listeners are attached only when a row is inflated; they read the position from the
			// tag, so they stay correct after the row is reused.
			holder.checkBox.setOnClickListener(new BlogCheckClickListener(this));
			holder.logoutButton.setOnClickListener(new BlogLogoutClickListener(this));
			convertView.setTag(holder);
		} else {
			holder = (BlogViewHolder) convertView.getTag();
		}
		// 记录条目位置
		holder.checkBox.setTag(pos);
		holder.logoutButton.setTag(pos);

		ShareTarget target = ShareManager.getInstance().getTargetById(pos);
		holder.nameText.setText(target.getDisplayName());
		holder.avatarImage.setImageDrawable(activity.getResources().getDrawable(target.getIconResId()));

		// 已经授权
		if (target.isAuthorized()) {
			// 显示账号及退出按钮
			holder.accountText.setVisibility(View.VISIBLE);
			// The checkbox shows the connected flag only while the target is authorized; otherwise
			// it is forced unchecked, which also clears any state left from a reused row.
			holder.checkBox.setChecked(target.connected);
			holder.logoutButton.setVisibility(View.VISIBLE);
		}
		// 还没有授权
		else {
			holder.accountText.setVisibility(View.INVISIBLE);
			holder.checkBox.setChecked(false);
			holder.logoutButton.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
