/*
 * Lets the user share a wallpaper image with a text message to linked accounts, or hand the image
 * to another app through the system share chooser. onResume reads the image paths and source URL
 * from the launching intent's extras and shows a preview. Selecting a list row or ticking its
 * checkbox either toggles an authorized target's connected flag or starts authorization, whose
 * outcome comes back through onActivityResult. The Send button stays enabled only while some
 * target is connected. doShare decodes the cached image, ORs the connected targets' ids into a
 * request, queues it with shareHandler and closes the activity. A busy flag blocks overlapping
 * authorization, unbind and send actions.
 */
package com.baidu.beauty.ui.share;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.main.TitleBar;

import java.io.File;
import java.io.FileInputStream;

import unnamed.AccountLogoutThread;
import unnamed.AccountRemoveListener;
import unnamed.BaseActivity;
import unnamed.BlogActionListener;
import unnamed.BlogListAdapter;
import unnamed.EmptyDialogClickListener;
import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.ShareBindClickListener;
import unnamed.ShareClickListener2;
import unnamed.ShareHandler;
import unnamed.ShareManager;
import unnamed.ShareQueue;
import unnamed.ShareRequest;
import unnamed.ShareTarget;
import unnamed.StatEvent;
import unnamed.StatReporter;
import unnamed.UiHelper;

/**
 * 分享
 */
public class ShareActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		BlogActionListener {
	/**
	 * first time to run this activity
	 */
	private boolean firstLaunch = true;
	/**
	 * Set while an authorization or send is running. It is cleared in onResume, onActivityResult
	 * and clearBusy, and checked by startAuthorization, onLogout and doShare.
	 */
	private boolean m_busyness = false;
	/**
	 * Bit flags of the targets in the last send, copied from the request in doShare so
	 * getShareFlag can return them after the activity has finished.
	 */
	private int m_iShareFlag = 0;

	/**
	 * 分享到，账号列表
	 */
	private ListView blogList;

	/**
	 * 分享内容
	 */
	private TextView shareText;
	/**
	 * 分享的图片
	 */
	private ImageView imageView;

	/**
	 * 分享数据
	 */
	private String smallImagePath;
	/**
	 * Of the three paths, getSharePath looks at largeImagePath and then smallImagePath, while the
	 * onResume preview tries the small, large and source paths in that order.
	 */
	private String largeImagePath;
	private String sourceImagePath;

	/**
	 * 图片原Url
	 */
	private String sourceImageUrl;

	private boolean bComboSina = false;

	/**
	 * 处理在分享结束后的消息
	 */
	private Handler shareHandler = new ShareHandler(this);

	/**
	 * Adapter that draws one row per share target below the header, with this activity as its
	 * BlogActionListener.
	 */
	private BlogListAdapter shareAdapter;

	private ShareManager accountManager;
	private TitleBar titleBar;
	/**
	 * 等待确认的动画
	 */
	private ProgressDialog progressDialog;

	/**
	 * Set by getSharePath: 1 when the large file is used, 0 for the small one. doShare turns 1
	 * into inSampleSize 2, so a large 1600x1200 file decodes to 800x600.
	 */
	private int mImageSizeMode = 0;
	/**
	 * Position of the last touched target, given as a target id with the header row already
	 * removed.
	 */
	private int mSelectedIndex = 1;
	/**
	 * Copy of sourceImageUrl taken when a share starts, for getShareSourceUrl.
	 */
	private String m_strShareSourceUrl;
	/**
	 * One Toast is built in onCreate and reused by calling setText on it.
	 */
	private Toast toast;
	/**
	 * Only stored and returned through the static accessors below.
	 */
	private String authorizePageUrl;
	private String dataSource;

	/**
	 * These static accessors give code outside the class access to private state. markFirstLaunch
	 * makes the next onResume reset the message text.
	 */
	public static void markFirstLaunch(final ShareActivity sa) {
		sa.firstLaunch = true;
	}

	public static void setAuthorizePageUrl(final ShareActivity sa, final String url) {
		sa.authorizePageUrl = url;
	}

	public static String getAuthorizePageUrl(final ShareActivity sa) {
		return sa.authorizePageUrl;
	}

	public static ShareManager getAccountManager(final ShareActivity sa) {
		return sa.accountManager;
	}

	public static void clearBusy(final ShareActivity sa) {
		sa.m_busyness = false;
	}

	public static int getShareFlag(final ShareActivity sa) {
		return sa.m_iShareFlag;
	}

	public static String getShareSourceUrl(final ShareActivity sa) {
		return sa.m_strShareSourceUrl;
	}

	public static BlogListAdapter getShareAdapter(final ShareActivity sa) {
		return sa.shareAdapter;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The header, which holds the preview image and message field, is added before setAdapter.
		// Because of this, list position 0 is the header and target i is at position i + 1.
		setContentView(R.layout.share);

		blogList = (ListView) findViewById(R.id.listviewBlog);
		blogList.setOnItemClickListener(this);
		accountManager = ShareManager.getInstance();
		// Cleared at once, so onResume only resets the text after markFirstLaunch sets the flag
		// again.
		firstLaunch = false;
		toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);

		LayoutInflater inflater = LayoutInflater.from(ShareActivity.this);
		final View headerView = inflater.inflate(R.layout.share_header_view,
				null);
		blogList.addHeaderView(headerView);

		imageView = (ImageView) headerView.findViewById(R.id.imageSharePreview);

		shareText = (TextView) headerView.findViewById(R.id.editText);
		shareText.setText(R.string.sharewallpaper);

		shareAdapter = new BlogListAdapter(this, this);

		blogList.setAdapter(shareAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each resume sets the title bar buttons and visibility again, because onPause hides the
		// back and confirm buttons.
		backTarget = "Back";
		titleBar = (TitleBar) findViewById(R.id.mainTitleBar);

		titleBar.setVisibility(View.VISIBLE);
		titleBar.setTitle(getResources().getString(R.string.app_title_share));
		activityStack.setTabBarVisible(false);

		m_busyness = false;
		titleBar.setIconButtonOnClicker(new ShareClickListener2(this));
		titleBar.setConfirmButton("发送", new ShareBindClickListener(this));

		titleBar.setLargePicBackVisible(true);
		titleBar.setConfirmVisible(true);

		// Sync the Send button with the connected flags, which may have changed while paused.
		refreshConfirmButton();
		// 第一次启动分享
		if (firstLaunch) {
			shareText.setText(R.string.sharewallpaper);
			firstLaunch = false;
		}

		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			// The extras must be present. Without them the activity stops here and shows no
			// preview.
			throw new RuntimeException("no pass proper parameter!");
		}
		smallImagePath = bundle.getString("SmallImageFile");
		largeImagePath = bundle.getString("LargeImageFile");
		sourceImagePath = bundle.getString("SourceImageFile");
		String sourceImageUrl = bundle.getString("SourceImageURL");

		this.dataSource = bundle.getString("dataSource");
		this.sourceImageUrl = sourceImageUrl;
		// 读取预览图
		try {

			File cacheFile = FileUtils.getOrCreateCacheFile(this,
					smallImagePath);
			if (isValidImage(cacheFile)) {
				try (FileInputStream in = new FileInputStream(cacheFile)) {
					final Bitmap data = BitmapFactory
							.decodeStream(in);
					imageView.setImageBitmap(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				cacheFile = FileUtils.getOrCreateCacheFile(this, largeImagePath);
				if (isValidImage(cacheFile)) {
					try (FileInputStream in = new FileInputStream(cacheFile)) {
						final Bitmap data = BitmapFactory
								.decodeStream(in);
						imageView.setImageBitmap(data);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					cacheFile = FileUtils.getOrCreateCacheFile(this,
							sourceImagePath);
					if (isValidImage(cacheFile)) {
						Bitmap thumb = decodeThumbnail(cacheFile);
						if (thumb != null) {
							imageView.setImageBitmap(thumb);
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onPause() {
		// Undo the visibility changes made in onResume before the activity leaves the foreground.
		shareText.clearFocus();
		titleBar.setLargePicBackVisible(false);
		titleBar.setConfirmVisible(false);

		super.onPause();
	}

	@Override
	public final void onCheckChanged(final CheckBox checkBox, final int whichItem) {
		// Unlike onItemClick, whichItem is used here directly as the target id, with no header
		// offset.
		mSelectedIndex = whichItem;
		final ShareTarget item = ShareManager.getInstance().getTargetById(
				whichItem);
		// Ticking an authorized target connects it. Ticking an unauthorized one starts
		// authorization instead, and onActivityResult later sets the box to match the outcome.
		// Unticking always disconnects.
		if (checkBox.isChecked()) {
			// 已经授权
			if (item.isAuthorized()) {
				item.connected = true;
				refreshConfirmButton();
			} else {
				startAuthorization(item);
			}
		} else {
			item.connected = false;
			refreshConfirmButton();
		}
	}

	/**
	 * 点击第几个事件
	 * 
	 */
	@Override
	public void onItemClick(final AdapterView av, final View view,
			final int whichItem, final long l) {
		// Subtract 1 because position 0 is the header row. For example, a click at position 2
		// selects target id 1.
		mSelectedIndex = whichItem - 1;
		final ShareTarget item = ShareManager.getInstance().getTargetById(
				whichItem - 1);
		// 已经授权
		if (item.isAuthorized()) {
			// 如果已经关联着，就认为要取消关联
			item.connected = !(item.connected);
			shareAdapter.notifyDataSetChanged();
			refreshConfirmButton();
		} else {
			startAuthorization(item);
		}
	}

	/**
	 * Only one authorization runs at a time. The dialog and busy flag stay until the result path
	 * clears them, and dismissProgressDialog closes the dialog.
	 */
	private void startAuthorization(final ShareTarget item) {
		// 检查是否忙状态
		if (m_busyness) {
			UiHelper.showToast(getText(R.string.share_busyness).toString(),
					false);
		} else {
			final String message = getString(R.string.waitprocessing);
			progressDialog = ProgressDialog.show(this,
					getString(R.string.app_name), message);
			progressDialog.setIcon(0);
			m_busyness = true;
			// 开启线程，去做绑定
			new AccountLogoutThread(ShareActivity.this, item).start();
		}
	}

	public final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so that repeated calls are harmless.
			progressDialog = null;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result ends the busy state started by startAuthorization.
		m_busyness = false;

		// The failure branch runs only when the result is not OK and the current target is still
		// unauthorized. A non-OK result for a target that is already authorized takes the success
		// branch.
		if (resultCode != RESULT_OK
				&& !ShareManager.getInstance().getCurrentTarget()
						.isAuthorized()) {

			// 用户选择了取消
			if (resultCode == RESULT_CANCELED) {
				// The +1 skips the header row. mSelectedIndex is set by onCheckChanged and onItemClick.
				View layout = blogList
						.getChildAt(mSelectedIndex + 1);
				CheckBox box = (CheckBox) layout
						.findViewById(R.id.checkBoxBlog);
				box.setChecked(false);
			} else { // 非用户取消
				// A failure other than a cancel also clears the target's connected flag and
				// refreshes the list and Send button. A cancel only unticks the box.
				Logger.verbose("BT", "Bind fail "
						+ ShareManager.getInstance().getCurrentTarget()
								.getDisplayName());
				UiHelper.showToast(getString(R.string.share_bound_fail), true);
				View layout = blogList
						.getChildAt(mSelectedIndex + 1);
				CheckBox box = (CheckBox) layout
						.findViewById(R.id.checkBoxBlog);
				box.setChecked(false);
				// 设置回去
				ShareManager.getInstance().getCurrentTarget().connected = false;

				shareAdapter.notifyDataSetChanged();
				refreshConfirmButton();
			}
		} else {
			UiHelper.showToast(
					String.format(getString(R.string.share_bound_done)),
					true);
			String targetName = ShareManager.getInstance().getCurrentTarget()
					.getDisplayName();
			// Save the account under its display name, then tick its row and connect it.
			ShareManager.getInstance().saveAccount(targetName);
			Logger.verbose("BT", "Bind done " + targetName);

			View layout = blogList
					.getChildAt(mSelectedIndex + 1);
			CheckBox box = (CheckBox) layout
					.findViewById(R.id.checkBoxBlog);
			box.setChecked(true);
			ShareManager.getInstance().getCurrentTarget().connected = true;
			shareAdapter.notifyDataSetChanged();
			refreshConfirmButton();
			// 发送统计通知
			if (targetName.equals("新浪微博")) {
				StatReporter.post(new StatEvent(1401)
						.withValue(6001));
			} else if (targetName.equals("腾讯微博")) {
				StatReporter.post(new StatEvent(1403)
						.withValue(6002));
			} else if (targetName.equals("人人网")) {
				StatReporter.post(new StatEvent(1405)
						.withValue(6003));
			}
		}
	}

	// 删除绑定
	@Override
	public final void onLogout(final String blogTarget) {
		// Unbinding is refused while busy. Otherwise AccountRemoveListener handles the
		// confirmation, with the target's name formatted into the message.
		if (m_busyness) {
			UiHelper.showToast(getText(R.string.share_busyness).toString(),
					false);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ShareActivity.this);
			builder.setIcon(0);
			builder.setTitle(R.string.app_name);
			builder.setMessage(String.format(
					getResources().getString(R.string.share_confirm_unbind),
					blogTarget));
			builder.setPositiveButton(R.string.confirm,
					new AccountRemoveListener(this, blogTarget));
			builder.setNegativeButton(R.string.cancel,
					new EmptyDialogClickListener(this));
			builder.show();
		}
	}

	public static void refreshConfirmFor(final ShareActivity sa) {
		sa.refreshConfirmButton();
	}

	/**
	 * Enable Send if at least one target is connected. With zero targets the loop never runs and
	 * the button stays disabled.
	 */
	private void refreshConfirmButton() {
		int targetCount = ShareManager.getInstance().getTargetCount();
		boolean anyConnected = false;
		int i;
		for (i = 0; i < targetCount; i++) {
			ShareTarget target = ShareManager.getInstance().getTargetById(i);
			if (target.connected) {
				anyConnected = true;
			}
		}
		if (anyConnected) {
			titleBar.setConfirmButtonEnale(true);
		} else {
			titleBar.setConfirmButtonEnale(false);
		}
	}

	@Override
	public final void goBack() {
		finish();
	}

	/**
	 * 做分享
	 */
	public static void doShare(final ShareActivity ctx) {
		// A second send is refused while a share or authorization is in progress.
		if (ctx.m_busyness) {
			UiHelper.showToast(ctx.getText(R.string.share_busyness).toString(),
					false);
			return;
		}
		// Also sets mImageSizeMode. A null result means neither cached file is over 1024 bytes
		// yet.
		String cache = ctx.getSharePath();

		if (null == cache) {
			ctx.toast.setText("图片正在下载中,请稍后分享");
			ctx.toast.show();
			ctx.m_busyness = false;
			return;
		}
		Bitmap bitMap;

		File sfile = FileUtils.getOrCreateCacheFile(ctx, cache);
		try {
			final BitmapFactory.Options ops = new BitmapFactory.Options();
			if (ctx.mImageSizeMode == 0) {
				ops.inSampleSize = 1;
			} else {
				ops.inSampleSize = 2;
			}
			// Any exception while opening or decoding shows a load failure and leaves the activity
			// open.
			final FileInputStream fileInput = new FileInputStream(sfile);
			bitMap = BitmapFactory.decodeStream(fileInput, null, ops);
			fileInput.close();
		} catch (final Exception ex) {
			ctx.toast.setText("图片加载失败");
			ctx.toast.show();
			ctx.m_busyness = false;
			return;
		}

		final String shareText = ctx.shareText.getText().toString();

		final ShareRequest shareRequest = new ShareRequest(shareText, bitMap);
		// 准备分享目标
		final int iTotal = ctx.accountManager.getTargetCount();
		for (int i = 0; i < iTotal; i++) {
			final ShareTarget item = ctx.accountManager.getTargetById(i);
			if (item.connected) {
				// 已经关联的Blog,需要设置好
				final String displayName = item.getDisplayName();
				// Each connected target adds its id bits to the request by OR. If nothing is
				// connected the flags stay 0, but the Send button is normally disabled in that
				// case.
				shareRequest.flags |= ShareManager.getIdByName(displayName);
			}
		}
		// Saved before finish() so the accessors can still give the values to the handler after
		// the activity closes.
		ctx.m_iShareFlag = shareRequest.flags;
		ctx.m_strShareSourceUrl = ctx.sourceImageUrl;
		// 触发分享事件
		ShareQueue.getInstance().setRequest(shareRequest);
		UiHelper.showToast(ctx.getString(R.string.share_sharing), false);
		ctx.m_busyness = true;
		// The queue reports back through shareHandler. The activity then hides the keyboard and
		// finishes without waiting for the result.
		ShareQueue.getInstance().start(ctx.shareHandler);
		ctx.hideSoftKeyboard();
		// 销毁自己
		ctx.finish();
	}

	public static Handler getShareHandler(final ShareActivity sa) {
		return sa.shareHandler;
	}

	public static boolean hideKeyboardFor(final ShareActivity sa) {
		return sa.hideSoftKeyboard();
	}

	private boolean hideSoftKeyboard() {
		// Without a decor view or window token there is no input to hide, so this returns false.
		View decorView = this.getWindow().peekDecorView();
		if ((decorView != null) && (decorView.getWindowToken() != null)) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			return imm.hideSoftInputFromWindow(
					decorView.getWindowToken(), 0);
		}
		return false;
	}

	/**
	 * 菜单事件
	 */
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// Clearing first stops the items from being added again each time the menu is prepared.
		menu.clear();
		final MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.sharemenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean bFlag = true;
		switch (item.getItemId()) {
		case R.id.othershare:
			// Shares the large or small cached file through the system chooser. If neither is
			// valid nothing opens, but the item still counts as handled.
			String cache = getSharePath();
			if (cache != null) {
				File cacheFile = FileUtils.getOrCreateCacheFile(this, cache);
				if (cacheFile.exists()) { // 判断文件中是否有此文件
					final Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpg");
					intent.putExtra(Intent.EXTRA_SUBJECT,
							getText(R.string.app_title_share));
					intent.putExtra(Intent.EXTRA_TEXT,
							getText(R.string.sharewallpaper));
					/* 派出Intent */
					intent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(cacheFile));
					startActivity(Intent.createChooser(intent, getTitle()));
				}
			}
			break;
		case R.id.goback:
			hideSoftKeyboard();
			finish();
			break;
		default:
			bFlag = false;
			break;
		}
		return bFlag;
	}

	@Override
	public final int layoutId() {
		return 6000;
	}

	/**
	 * 检查文件是否有效
	 * 
	 * @param file
	 * @return
	 */
	private static boolean isValidImage(File file) {
		// A file must exist and be over 1024 bytes. A file of exactly 1024 bytes is rejected.
		long fileSize = 0;
		if (file.exists()) {
			fileSize = file.length();
			return fileSize > 1024;
		}
		return false;
	}

	/**
	 * Prefers the large file over the small one and records which was chosen in mImageSizeMode.
	 * The source image is never used here.
	 */
	private String getSharePath() {
		String path = null;
		File cacheFile = FileUtils.getOrCreateCacheFile(this, largeImagePath);
		if (isValidImage(cacheFile)) {
			path = largeImagePath;
			mImageSizeMode = 1;
			return path;
		}
		cacheFile = FileUtils.getOrCreateCacheFile(this, smallImagePath);
		if (isValidImage(cacheFile)) {
			path = smallImagePath;
			mImageSizeMode = 0;
			return path;
		}
		return path;
	}

	private static Bitmap decodeThumbnail(File file) {
		Bitmap thumb = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the dimensions. The sample size then comes from the longer side:
		// 48 for width, 40 for height. For example, 480x320 gives 480 / 48 = 10, and 320x800 gives
		// 800 / 40 = 20. Smaller images keep 1.
		options.inJustDecodeBounds = true;
		file = file.getAbsoluteFile();
		try (FileInputStream in = new FileInputStream(file)) {
			thumb = BitmapFactory.decodeStream(in, null,
					options);
		} catch (Exception e) {
			e.printStackTrace();
			// If either decode pass fails, whatever was decoded so far is returned, which may be
			// null.
			return thumb;
		}
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		options.inSampleSize = 1;
		if (imageWidth > imageHeight) {
			if (imageWidth > 48) {
				options.inSampleSize = imageWidth / 48;
			}
		} else {
			if (imageHeight > 40) {
				options.inSampleSize = imageHeight / 40;
			}
		}
		options.inJustDecodeBounds = false;
		try (FileInputStream in = new FileInputStream(file)) {
			thumb = BitmapFactory.decodeStream(in, null,
					options);
		} catch (Exception e) {
			e.printStackTrace();
			return thumb;
		}

		return thumb;
	}
}
