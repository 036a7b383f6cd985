/*
 * Shows the memos of one folder as a tree, lets the user add, select and double-tap memos, and
 * saves the whole tree before leaving for the memo editor or the previous screen. onCreate opens
 * one writable database that both DAOs share. onResume loads the parent memos and their subtrees
 * into MemoTreeView once. Every save runs in SaveMemoListTask: the handler that starts it first
 * sets mSaveNextActivity, and onPostExecute reads that value to pick what comes next. Memo colour
 * settings live in static arrays on Memo and are stored in SharedPreferences as comma-separated
 * numbers.
 */
package jp.qualevel.pocketmemo_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

import jp.qualevel.pocketmemo_free.app.Common;
import jp.qualevel.pocketmemo_free.dao.FolderDao;
import jp.qualevel.pocketmemo_free.dao.MemoDao;
import jp.qualevel.pocketmemo_free.data.Folder;
import jp.qualevel.pocketmemo_free.data.Memo;
import jp.qualevel.pocketmemo_free.database.DatabaseHelper;
import jp.qualevel.pocketmemo_free.util.Logger;
import jp.qualevel.pocketmemo_free.widget.MemoColorSettingDialog;
import jp.qualevel.pocketmemo_free.widget.MemoTreeView;

/**
 * Registers itself as the tree's double-tap and selection listener and as the colour dialog's
 * listener, so those callbacks run here with access to the save state.
 */
public class MemoListActivity extends Activity
	implements 
		MemoTreeView.DoubleTapSetListener,
		MemoColorSettingDialog.MemoColorSettingListener,
		MemoTreeView.MemoSelectListener
{
	private Context mContext;

	/**
	 * Values 1 to 4 and 11 to 12 are follow-ups for mSaveNextActivity; 0, its initial value, means
	 * the save only shows a toast.
	 */
	private static final int NEXT_ACTIVITY_NONE = 1;

	private static final int NEXT_ACTIVITY_MEMO_EDIT = 2;

	private static final int NEXT_ACTIVITY_MEMO_FOLDER = 3;

	private static final int NEXT_ACTIVITY_MEMO_EDIT_BY_OPEN = 4;

	private static final int NEXT_ACTION_SHARE_MEMO_LIST_TITLE = 11;

	private static final int NEXT_ACTION_SHARE_MEMO_LIST_BODY = 12;

	/**
	 * Dialog ids handled by onCreateDialog.
	 */
	private static final int SHARE_LIST_DIALOG = 2;

	private static final int COLOR_SETTING_DIALOG = 3;

	private DatabaseHelper mDatabaseHelper;

	/**
	 * Opened in onCreate and passed to both DAOs; each SaveMemoListTask takes its own reference on
	 * it, and onDestroy closes it.
	 */
	private SQLiteDatabase mDatabase;

	private MemoTreeView mMemoTreeView;

	private FolderDao mFolderDao;

	private MemoDao mMemoDao;

	private int mTestMemoCnt = 0;

	/**
	 * Set before a save starts and read in onPostExecute. It is never reset afterwards, so a later
	 * save that does not set it repeats the last follow-up.
	 */
	private int mSaveNextActivity = 0;

	/**
	 * Holds the most recent task so onDestroy can cancel it; onCancelled clears it.
	 */
	SaveMemoListTask mSaveTask;

	private MemoColorSettingDialog mMemoColorSettingDialog;

	/**
	 * Becomes true after the first load in onResume, so later resumes keep the tree in memory
	 * instead of reloading it from the database.
	 */
	private boolean mLoadMemoListFlag = false;

	/**
	 * The memo last double-tapped; NEXT_ACTIVITY_MEMO_EDIT opens the editor on it.
	 */
	private Memo mEditMemo = null;

	/**
	 * Set by onMemoSelect; it controls whether the open button is visible and is the memo that
	 * NEXT_ACTIVITY_MEMO_EDIT_BY_OPEN opens.
	 */
	private Memo mSelectedMemo;

	/**
	 * Folder whose memos are shown; it is passed to MemoDao and sent back in the "folder_id" extra
	 * when the editor opens.
	 */
	private long mNowFolderId = 0;

	/**
	 * Id of the memo just edited, from the "edit_memo_id" extra; onResume uses it once to mark
	 * that memo in the tree.
	 */
	private Long mBackFromEdit = null;

	private ImageButton mButtonNewMemo;

	private ImageButton mButtonGoToFolder;

	private ImageButton mButtonOpenMemo;

	private TextView mTextViewFolderName;

	private LinearLayout mLinearLayoutAd;

	private ScrollView sv;

	private LinearLayout mLinearLayoutTop;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.memo_list);

		mLinearLayoutAd = (LinearLayout) this.findViewById(R.id.LinearLayoutAd);

		// 広告表示
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			mNowFolderId = (Long) bundle.get("folder_id");
			mBackFromEdit = (Long) bundle.get("edit_memo_id");
		}
		// A missing or non-positive folder id, including the default 0, falls back to folder 1.
		if (mNowFolderId <= 0) {
			mNowFolderId = 1;
		}

		// initDatabase creates mDatabaseHelper, so it must run before getWritableDatabase.
		// loadColorSetting fills Memo's static colours before any view draws.
		initDatabase();
		loadColorSetting();

		mDatabase = mDatabaseHelper.getWritableDatabase();
		mMemoDao = new MemoDao(mDatabase, this.getApplicationContext(),
				mNowFolderId);
		mFolderDao = new FolderDao(mDatabase, this.getApplicationContext());

		// The tree view and mFolderDao must both exist before initViews, which registers listeners
		// on the tree and reads the folder title.
		mMemoTreeView = (MemoTreeView) this.findViewById(R.id.viewMemoTree);
		initViews(this);
	}

	/**
	 * Reverses onMemoColorSetting: a stored "10,20,30" sets entries 0 to 2 of the array in order.
	 * A key that is missing leaves the default colours in place.
	 */
	private void loadColorSetting() {
		SharedPreferences prefs = getSharedPreferences("color_setting",
				MODE_PRIVATE);
		String str = prefs.getString("backcolors", null);
		if (str != null) {
			String[] color = str.split(",");
			for (int i = 0; i < color.length; i++) {
				Memo.colorSetting.backColors[i] = Integer.parseInt(color[i]);
			}
		}
		str = prefs.getString("textcolors", null);
		if (str != null) {
			String[] color = str.split(",");
			for (int i = 0; i < color.length; i++) {
				Memo.colorSetting.textColors[i] = Integer.parseInt(color[i]);
			}
		}
	}

	private void initViews(Context context) {
		this.mContext = context;
		this.mMemoColorSettingDialog = new MemoColorSettingDialog(this, this);

		this.mButtonNewMemo = (ImageButton) this
				.findViewById(R.id.imgButtonNewMemo);
		this.mButtonNewMemo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The new memo exists only in the tree until the next save writes the list through
				// MemoDao.
				Memo memo = new Memo(mContext);
				memo.setTitle("Non Title");
				mMemoTreeView.addMemo(memo);
			}
		});
		this.mButtonGoToFolder = (ImageButton) this
				.findViewById(R.id.imgButtonGoToFolder);
		this.mButtonGoToFolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Saves first; onPostExecute then finishes this screen, but only if the save
				// succeeded.
				mSaveNextActivity = NEXT_ACTIVITY_MEMO_FOLDER;
				mSaveTask = new SaveMemoListTask(MemoListActivity.this);
				mSaveTask.execute();
			}
		});
		this.mTextViewFolderName = (TextView) this
				.findViewById(R.id.textViewFolderName);
		// The title label keeps its layout text when the folder id is not found.
		Folder nowFolder = mFolderDao.findById(this.mNowFolderId);
		if (nowFolder != null) {
			this.mTextViewFolderName.setText(nowFolder.getTitle());
		}
		this.mButtonOpenMemo = (ImageButton) this
				.findViewById(R.id.imgButtonOpenMemo);
		this.mButtonOpenMemo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With nothing selected the button does nothing. Otherwise the save runs and then
				// the selected memo opens in the editor.
				if (mSelectedMemo != null) {
					mSaveNextActivity = NEXT_ACTIVITY_MEMO_EDIT_BY_OPEN;
					saveMemoList();
				}
			}
		});
		this.mMemoTreeView.setDoubleTapSetEndListener(this);
		this.mMemoTreeView.setMemoSelectListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		// Back does not finish at once: the save runs first, and onPostExecute finishes only when
		// it succeeds. After an error the screen stays open with the error toast.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				mSaveNextActivity = NEXT_ACTIVITY_MEMO_FOLDER;
				mSaveTask = new SaveMemoListTask(this);
				mSaveTask.execute();
				break;

			default:
				ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			case R.id.menuSave:
				// mSaveNextActivity is not set here, so the follow-up is whatever an earlier
				// action left. On a fresh screen that is 0, which only shows the saved toast.
				saveMemoList();
				break;
			case R.id.menuShareList:
				showFreeEditionDialog(R.string.dialog_notuse_share_message);
				break;
			case R.id.menuMemoColorSetting:
				this.mMemoColorSettingDialog.show();
				break;
			case R.id.menu_help:
				Intent intent = new Intent(getApplicationContext(),
						ShowUsageActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * Each call creates a new task, because an AsyncTask instance can run only once.
	 */
	public void saveMemoList() {
		mSaveTask = new SaveMemoListTask(this);
		mSaveTask.execute();
	}

	/**
	 * Shows a spinner, writes the tree's memo list through MemoDao on a background thread, then
	 * performs the follow-up chosen in mSaveNextActivity on the UI thread.
	 */
	class SaveMemoListTask extends AsyncTask<String, Integer, Boolean> {
		private Context mContext;

		private ProgressDialog mProgressDialog;

		// Held from onPreExecute until onPostExecute or onCancelled, so that onDestroy's close does
		// not cut off a save that is running.
		private SQLiteDatabase mTaskDatabase;

		public SaveMemoListTask(Context context) {
			this.mContext = context;
		}

		/**
		 * Runs on the UI thread before doInBackground. The reference taken here is released in
		 * onPostExecute or onCancelled; AsyncTask calls only one of the two, so it is released
		 * once.
		 */
		protected void onPreExecute() {
			mTaskDatabase = mDatabase;
			mTaskDatabase.acquireReference();
			// すでにダイアログが表示されていたら一旦終了させる
			if (mProgressDialog != null) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				mProgressDialog = null;
			}
			// If the dialog cannot be shown, the error is swallowed and the save still runs. The
			// isShowing check in onPostExecute then skips the dismiss.
			try {
				mProgressDialog = new ProgressDialog(mContext);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// The spinner cannot be dismissed with back while the save is running.
				mProgressDialog.setCancelable(false);
				mProgressDialog.setTitle(R.string.progress_dialog_save_memolist);
				mProgressDialog.setMessage(
						MemoListActivity.this.getResources().getString(
								R.string.progress_dialog_message)
						);
				mProgressDialog.show();
			}
			catch (Exception e) {}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// The unqualified call resolves to the task's own private saveMemoList, not the
			// activity's method, so it does not start another task.
			return saveMemoList();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			mTaskDatabase.releaseReference();
			try {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}

				// Only a successful save leads to a follow-up. For example, with
				// NEXT_ACTIVITY_MEMO_EDIT the editor gets mEditMemo's unique id and mNowFolderId,
				// and this screen finishes so the editor replaces it.
				if (result) {
					if (mSaveNextActivity > 0) {
						switch (mSaveNextActivity) {
							case NEXT_ACTIVITY_MEMO_EDIT:
								Intent intent = new Intent(MemoListActivity.this,
										MemoEditActivity.class);
								intent.putExtra("unique_memo_id", mEditMemo.getUniqueMemoId());
								intent.putExtra("folder_id", mNowFolderId);
								startActivity(intent);
								MemoListActivity.this.finish();
								break;
							case NEXT_ACTIVITY_MEMO_FOLDER:
								MemoListActivity.this.finish();
								break;
							case NEXT_ACTIVITY_NONE:
								Toast.makeText(mContext,
										R.string.toast_memolist_saved,
										Toast.LENGTH_SHORT).show();
								MemoListActivity.this.finish();
								break;
							// Sharing keeps this screen open; shareMemoList builds the text from
							// the tree as it is after the save.
							case NEXT_ACTION_SHARE_MEMO_LIST_TITLE:
								Toast.makeText(mContext,
										R.string.toast_memolist_saved,
										Toast.LENGTH_SHORT).show();
								shareMemoList(false);
								break;
							case NEXT_ACTION_SHARE_MEMO_LIST_BODY:
								Toast.makeText(mContext,
										R.string.toast_memolist_saved,
										Toast.LENGTH_SHORT).show();
								shareMemoList(true);
								break;
							case NEXT_ACTIVITY_MEMO_EDIT_BY_OPEN:
								Intent intentOpenMemo = new Intent(MemoListActivity.this,
										MemoEditActivity.class);
								intentOpenMemo.putExtra("unique_memo_id", mSelectedMemo.getUniqueMemoId());
								intentOpenMemo.putExtra("folder_id", mNowFolderId);
								startActivity(intentOpenMemo);
								MemoListActivity.this.finish();
								break;
							default:
								Toast.makeText(mContext,
										R.string.toast_memolist_saved,
										Toast.LENGTH_SHORT).show();
						}
					}
					else {
						Toast.makeText(mContext,
							R.string.toast_memolist_saved,
							Toast.LENGTH_SHORT).show();
					}
				}
				else {
					Toast.makeText(mContext,
						R.string.toast_memolist_save_error,
						Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e) {
				Logger.e("onPostExecute:" + e.getMessage());
			}
		}

		/**
		 * A false result from MemoDao.save is turned into an exception, so every failure path logs
		 * and returns false.
		 */
		private boolean saveMemoList() {
			boolean ret = false;
			try {
				boolean success = mMemoDao.save(mMemoTreeView.getMemoList());
				if (!success) {
					throw new Exception("save failed!");
				}
				ret = true;
			}
			catch (SQLException ex) {
				Logger.e(getClass() + "#save, sql error=" + ex.getMessage()
						+ ", stackTrace=" + ex.getStackTrace());
			}
			catch (Exception ex) {
				Logger.e(getClass() + "#save, error=" + ex.getMessage());
			}
			return ret;
		}

		@Override
		protected void onCancelled() {
			mTaskDatabase.releaseReference();
			mSaveTask = null;
			super.onCancelled();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		// The group is declared final so the OK listener can read the checked option when it is
		// pressed.
		final RadioGroup radioGroup;
		switch (id) {
			case SHARE_LIST_DIALOG:
				LayoutInflater inflater = LayoutInflater.from(this);
				View inputView = inflater.inflate(
					R.layout.share_list_dialog,
					null
				);
				radioGroup = (RadioGroup) inputView
						.findViewById(R.id.radioGaroupShareType);
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.setTitle(R.string.dialog_share_list_type);
				dialog.setView(inputView);
				dialog.setPositiveButton(
					R.string.btn_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// If neither option is checked, mSaveNextActivity keeps its earlier
							// value and the save still runs.
							switch (radioGroup.getCheckedRadioButtonId()) {
								case R.id.radioTypeTitle:
									mSaveNextActivity = NEXT_ACTION_SHARE_MEMO_LIST_TITLE;
									break;
								case R.id.radioTypeBody:
									mSaveNextActivity = NEXT_ACTION_SHARE_MEMO_LIST_BODY;
									break;
							}
							saveMemoList();
						}
					});
				dialog.setNegativeButton(
					R.string.btn_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					});
				break;
			// This dialog gets only an icon, a title and the inflated view; no buttons are added.
			case COLOR_SETTING_DIALOG:
				LayoutInflater inflaterColor = LayoutInflater.from(this);
				View inputColorView = inflaterColor.inflate(
					R.layout.memo_color_dialog,
					null
				);
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.setTitle(R.string.dialog_color_setting);
				dialog.setView(inputColorView);
		}

		return dialog.create();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The tree is stopped in onPause and restarted here on each resume.
		if (!mMemoTreeView.isStarted()) {
			mMemoTreeView.start();
		}
		if (!this.mLoadMemoListFlag) {
			this.mMemoTreeView.updateAdapterList();
			// Only parent memos are loaded here. Each one gets its whole subtree from
			// findAllChildMemo, which loads the children of every child in turn.
			List<Memo> listAll = mMemoDao.findAllParentMemo();
			synchronized(listAll) {
				if (listAll.size() > 0) {
					for (Memo memo : listAll) {
						List<Memo> listChild = mMemoDao.findAllChildMemo(memo.getUniqueMemoId());
						memo.setChildMemos(listChild);
					}
				}
				// An empty folder still passes its empty list and sets the flag, so the database
				// is not queried again on later resumes.
				this.mMemoTreeView.setCreateMemoList(listAll);
				mLoadMemoListFlag = true;
			}
			// The id is cleared after use so later resumes do not mark the memo again.
			if (mBackFromEdit != null) {
				mMemoTreeView.setActiveCheckMemo(mBackFromEdit);
				mBackFromEdit = null;
			}
		}
	}

	@Override
	public void onPause() {
		mMemoTreeView.stop();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Cancelling keeps onPostExecute from acting on a closed screen; a save already running
		// holds its own reference, so the close below leaves the database open until it ends.
		if (mSaveTask != null) {
			if (!mSaveTask.isCancelled()) {
				mSaveTask.cancel(true);
			}
		}
		// Drops this activity's reference. A running task still holds its own, so the database
		// stays open until that task releases it.
		mDatabase.close();
		mDatabase = null;
		mMemoTreeView = null;
		super.onDestroy();
	}

	/**
	 * Creates the helper, runs its setup and opens a readable database only to check that it
	 * works, then closes it. Any failure shows an error dialog whose OK button finishes the
	 * activity.
	 */
	private void initDatabase() {
		try {
			mDatabaseHelper = new DatabaseHelper(this.getApplicationContext());
			mDatabaseHelper.initializeDatabase();
			SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
			if (db == null) {
				throw new Exception("getReadableDatabase Failed!");
			}
			db.close();
		}
		catch (Exception e) {
			Logger.e("initDatabase: " + e.getMessage());
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.error);
			builder.setMessage(R.string.error);
			builder.setPositiveButton(
				"OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MemoListActivity.this.finish();
					}
				});
			builder.create().show();
		}
	}

	@Override
	public void onDoubleTapSet(Memo memo) {
		if (memo != null) {
			this.mEditMemo = memo;
			this.mSaveNextActivity = NEXT_ACTIVITY_MEMO_EDIT;
			this.mSaveTask = new SaveMemoListTask(this);
			mSaveTask.execute();
		}
	}

	/**
	 * Sends one plain-text block through ACTION_SEND: a heading that names the mode (titles or
	 * bodies), then the numbered tree. Any exception from startActivity, such as no app accepting
	 * the intent, is only logged.
	 */
	public void shareMemoList(boolean typeBody) {
		String all_text = "";
		List<Memo> list = this.mMemoTreeView.getMemoList();
		all_text += getString(R.string.share_memo_title);
		if (typeBody) {
			all_text += "(" + getString(R.string.radio_share_list_body) + ")\n";
		}
		else {
			all_text += "(" + getString(R.string.radio_share_list_title) + ")\n";
		}
		all_text += getMemoText(list, typeBody, "");
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, all_text);
			startActivity(intent);
		}
		catch (Exception e) {
			Logger.e("shareText Intent Error!!");
		}
	}

	/**
	 * Walks the tree depth first and writes, for each memo, its number and then its body or title.
	 * Top-level numbers are the position alone; a child's number is its parent's number, a dash,
	 * then its position. With A (level 0, child B) and C, titles give "1 A 1-1 B 2 C", one value
	 * per line. getChildMemos must not return null.
	 */
	private String getMemoText(List<Memo> list, boolean typeBody, String parentNo) {
		String result = "";
		String memoNo;
		int cnt = 1 ;
		for (Memo memo : list) {
			if (memo.getLevel() == 0) {
				memoNo = String.valueOf(cnt);
			}
			else {
				memoNo = parentNo + '-' + cnt;
			}
			result += memoNo + "\n";
			if (typeBody) {
				// A memo with no body gets the placeholder string, so every number is followed by
				// a line.
				if (memo.getBody() == null) {
					result += getString(R.string.share_memo_body_none) + "\n";
				}
				else {
					result += memo.getBody() + "\n";
				}
			}
			else {
				result += memo.getTitle() + "\n";
			}
			if (memo.getChildMemos().size() > 0) {
				result += getMemoText(memo.getChildMemos(), typeBody, memoNo);
			}
			cnt ++;
		}
		return result;
	}

	@Override
	public void onMemoColorSetting() {
		SharedPreferences prefs = getSharedPreferences("color_setting", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < Memo.colorSetting.backColors.length; i++) {
			sb.append(Memo.colorSetting.backColors[i]);
			if (i < Memo.colorSetting.backColors.length - 1) sb.append(",");
		}
		editor.putString("backcolors", sb.toString());
		sb = new StringBuilder();
		for (int i = 0; i < Memo.colorSetting.textColors.length; i++) {
			sb.append(Memo.colorSetting.textColors[i]);
			if (i < Memo.colorSetting.textColors.length - 1) sb.append(",");
		}
		editor.putString("textcolors", sb.toString());

		// commit writes synchronously and returns false on failure. A failure shows a toast, and
		// the dialog is dismissed either way.
		boolean result = editor.commit();
		if (!result) {
			Toast.makeText(
				MemoListActivity.this,
				"設定が保存できませんでした",
				Toast.LENGTH_LONG
				).show();
		}
		this.mMemoColorSettingDialog.dismiss();
	}

	@Override
	public void onMemoSelect(Memo memo) {
		this.mSelectedMemo = memo;
		if (this.mSelectedMemo == null) {
			this.mButtonOpenMemo.setVisibility(View.GONE);
		}
		else {
			this.mButtonOpenMemo.setVisibility(View.VISIBLE);
		}
	}

	public void showFreeEditionDialog(int messageId) {
		Common.showCommonFreeEditionDialog(this, messageId);
	}

}
