/*
 * Shows the memo folder panel, loads the stored folders into it on the first resume, and writes
 * the panel's folder list back to the database through a background task. The user starts a save
 * by saving, deleting, pressing back, double-tapping a folder or pressing the open button. Each of
 * those paths first sets mSaveNextActivity, and sometimes a folder field, then calls
 * saveFolderList. After the save, the task reads those fields to show a toast, finish the screen,
 * or open MemoListActivity with the folder id found from the folder's x and y position. The
 * database opened in onCreate is shared with the task, which holds its own reference while it
 * saves.
 */
package jp.qualevel.pocketmemo_free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import jp.qualevel.pocketmemo_free.app.Common;
import jp.qualevel.pocketmemo_free.dao.FolderDao;
import jp.qualevel.pocketmemo_free.data.Folder;
import jp.qualevel.pocketmemo_free.database.DatabaseHelper;
import jp.qualevel.pocketmemo_free.util.Logger;
import jp.qualevel.pocketmemo_free.widget.MemoFolderSettingDialog;
import jp.qualevel.pocketmemo_free.widget.MemoFolderView;

/** フォルダ選択画面 <br>
 *
 * MemoFolderSettingDialog、MemoFolderViewと連携し、メモフォルダの追加・選択処理をする.<br>
 *
 */
@SuppressLint({ "NewApi", "ShowToast" })
public class MemoFolderActivity extends Activity implements MemoFolderView.DoubleTapSetListener
		,MemoFolderSettingDialog.SettingFolderListener,MemoFolderView.DeleteFolderListener,MemoFolderView.FolderSelectListener {
	//画面関連
	private MemoFolderView mMemoFolderView;
	private ImageButton mButtonNewFolder; //フォルダ新規ボタン
	private ImageButton mButtonOpenFolder; //フォルダオープンボタン

	//DB関連
	private DatabaseHelper mDatabaseHelper;
	private SQLiteDatabase mDatabase; //データベース
	// Null until the first onResume; it is not reset here, so later resumes keep the panel's
	// current list instead of reloading it.
	ArrayList<Folder> mLoadFolderList;
	private FolderDao mFolderDao;

	//保存関連
	SaveFolderListTask mSaveTask;
	// Read by SaveFolderListTask.onPostExecute after a successful save: 0 shows a toast only,
	// NEXT_ACTIVITY_NONE also finishes, and the two memo list codes open MemoListActivity.
	private int mSaveNextActivity = 0;
	private Folder mEditFolder = null; //ダブルタップしたフォルダ
	// Set by onDeleteFolder and cleared by the task's deleteFolder; while it is non-null, the next
	// save deletes this folder before the update.
	private Folder mDeleteFolder;
	private Folder mSelectedFolder; //フォルダオープンボタンで開くフォルダ


	//-----広告関連-------
	private InterstitialAd mInterstitial; //インタースティシャル広告
	private LinearLayout mLinearLayoutAd; //広告レイアウト
	private LinearLayout mLinearLayoutTop; //トップレイアウト
	private int mTestFolderCnt = 0;

	@SuppressLint("ShowToast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.memo_folder);
		mLinearLayoutAd = (LinearLayout)this.findViewById(R.id.LinearLayoutAd);

		//広告設定
		AdView adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	    mInterstitial = new InterstitialAd(this);
	    mInterstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
	    AdRequest interstitialAdRequest = new AdRequest.Builder().build();
	    mInterstitial.loadAd(interstitialAdRequest);

		// initDatabase must run first so that mDatabaseHelper exists; the DAO and the save task
		// both use the writable handle obtained here.
		initDatabase();
		mDatabase = mDatabaseHelper.getWritableDatabase();
		mFolderDao = new FolderDao(mDatabase,this.getApplicationContext());
		mMemoFolderView = (MemoFolderView) findViewById(R.id.viewMemoFolder);
		initViews();


	}
	/**  インタースティシャル広告表示<br>
	 *
	 */
	public void displayInterstitial() {
		  // Only an ad that has finished loading is shown; if the request from onCreate is still
		  // pending or failed, nothing appears.
		  if (mInterstitial.isLoaded()) {
		    mInterstitial.show();
		  }
	}
	/**  画面を初期化する.<br>
	 *
	 */
	private void initViews() {
		mButtonNewFolder = (ImageButton) findViewById(R.id.imgButtonNewFolder);
		mButtonNewFolder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//■ダイアログ▼
				//null:新規作成の場合
				if (mMemoFolderView.getFolderList().size() >= 3) {
					Common.showCommonFreeEditionDialog(MemoFolderActivity.this, R.string.dialog_create_folder_limit_message);
				} else if(mMemoFolderView.getFolderList().size() >= mMemoFolderView.getMaxCreateFolderCnt()){
					Toast.makeText(
							MemoFolderActivity.this,R.string.toast_makefolder_count_over,Toast.LENGTH_LONG).show();
				} else {
					// The activity fills both arguments; it implements SettingFolderListener,
					// whose onSettingFolder adds the created folder to the panel.
					MemoFolderSettingDialog dialog = new
							MemoFolderSettingDialog(MemoFolderActivity.this
							,MemoFolderActivity.this, null);
					dialog.show();
				}

				//■ダイアログ▲

			}
		});

		mButtonOpenFolder = (ImageButton) findViewById(R.id.imgButtonOpenFolder);
		mButtonOpenFolder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button is shown only while onFolderSelect holds a folder; this check also
				// covers a click when nothing is selected.
				if(mSelectedFolder != null){
					mSaveNextActivity = NEXT_ACTIVITY_MEMO_LIST_BY_OPEN;
					saveFolderList();
				}
			}
		});
		//リスナーセット
		mMemoFolderView.setDoubleTapSetEndListener(this);
		mMemoFolderView.setDeleteFolderListener(this);
		mMemoFolderView.setFolderSelectListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				//フォルダリストを保存して画面を終了する
				mSaveNextActivity = NEXT_ACTIVITY_NONE;
				saveFolderList();
				//インタースティシャル広告表示
				displayInterstitial();
				break;
			default:
				// Only other keys use the default handling; back returns true, which consumes the
				// event so the default finish does not run.
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_folder, menu);
	    return true;
	}

	/**
	 * オプションメニュークリック時の処理です.<br>
	 *
	 * @param item メニュー情報
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
	    switch (item.getItemId()) {
		    case R.id.menuSave: {
		    	// With 0, the screen stays open after saving and only the saved toast appears.
		    	mSaveNextActivity = 0;
		    	saveFolderList();

		    	break;
		    }
		    //■使い方メニュー▼
		    case R.id.menu_help: {
		    	Intent intent = new Intent(getApplicationContext(), ShowUsageActivity.class);
				startActivity(intent);
		    	break;
		    }
		    //■使い方メニュー▲
		    //■AtlasApps▼
		    case R.id.menuOtherApps: {
		    	Uri uri = Uri.parse(Common.getAtlasAppsUrl());
		    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    	startActivity(intent);
		    	break;
		    }
		    //■AtlasApps▲
		    default: {
		    	break;
		    }
	    }
		return true;

	}
	/** フォルダリストを保存する.<br>
	 *
	 */
	public void saveFolderList(){
		// A new task is needed for each save because an AsyncTask runs only once; mSaveTask keeps
		// the latest one so that onDestroy can cancel it.
		mSaveTask = new SaveFolderListTask(this);
		mSaveTask.execute();
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		return builder.create();
	}


	/** 生命線(再開)時のコールバックです.<br>
	 *
	 */
	@Override
	public void onResume() {
		super.onResume();

		// onPause stops the panel, so it is restarted on each resume.
		if(!mMemoFolderView.isStarted()){
			mMemoFolderView.start();
		}
		if(mLoadFolderList == null){
			//フォルダ一覧を読み込み画面に設定
			mLoadFolderList = mFolderDao.findAll("_id","asc");
			mMemoFolderView.setCreateFolderList(mLoadFolderList);
		}

	}

	/** 一時停止時のコールバックです.<br>
	 *
	 */
	@Override
	public void onPause() {
		// Paired with start in onResume.
		mMemoFolderView.stop();
		super.onPause();
	}

	/** 終了時のコールバックです.<br>
	 *
	 */
	@Override
	public void onDestroy() {
		// Cancelling keeps onPostExecute from acting on a closed screen; a save already running
		// holds its own reference, so the close below leaves the database open until it ends.
		if (mSaveTask != null && !mSaveTask.isCancelled()) {
			mSaveTask.cancel(true);
		}
		mDatabase.close();
		mDatabase = null;
		super.onDestroy();
	}

	/** データベースを初期化する.<br>
	 *
	 * 失敗した場合はエラーダイアログを表示し、OK押下で画面を終了する.<br>
	 */
	private void initDatabase() {
		try {
			mDatabaseHelper = new DatabaseHelper(getApplicationContext());
			mDatabaseHelper.initializeDatabase();
			// The readable database is opened and closed only to check that it can be opened; any
			// failure, including a null result, goes to the catch.
			SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
			if (db == null) {
				throw new Exception("getReadableDatabase Failed!");
			}
			db.close();

		} catch (Exception e) {
			Logger.e("initDatabase: " + e.getMessage());
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle(R.string.error);
	        builder.setMessage(R.string.error);

	        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();

				}
			});
	        AlertDialog alert = builder.create();
	        alert.show();
	        return;
		}

	}
	@Override
	public void onSettingFolder(Folder folder) {
		// Only the panel changes here; the new folder reaches the database on the next
		// saveFolderList.
		mMemoFolderView.addFolder(folder);

	}
	class SaveFolderListTask extends AsyncTask<String, Integer, Boolean> {

		//プログレスダイアログ
		private ProgressDialog mProgressDialog;
		private Context mContext;
		// Held from onPreExecute until onPostExecute or onCancelled, so that onDestroy's close does
		// not cut off a save that is running.
		private SQLiteDatabase mTaskDatabase;

		public SaveFolderListTask(Context context) {
			mContext = context;

		}

		@Override
		protected void onPreExecute() {
			// This runs on the UI thread before onDestroy can close the handle; the reference
			// keeps the database open until onPostExecute or onCancelled releases it.
			mTaskDatabase = mDatabase;
			mTaskDatabase.acquireReference();

		     if(mProgressDialog!= null){
					if(mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}
					mProgressDialog = null;
			}
		    try{
				mProgressDialog = new ProgressDialog(mContext);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// Not cancelable, so the dialog stays up while the save runs and is dismissed in
				// onPostExecute.
				mProgressDialog.setCancelable(false);
				mProgressDialog.setTitle(R.string.progress_dialog_save_folderlist);
				mProgressDialog.setMessage(getResources().getString(R.string.progress_dialog_message));

				mProgressDialog.show();
		    }catch(Exception e){

		    }

		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Calls the task's own private saveFolderList, not the activity's, which would start
			// yet another task.
			return saveFolderList();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Released before the try, so the reference is returned even if the steps below throw.
			mTaskDatabase.releaseReference();
			try{
		    	if (mProgressDialog != null && mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
		    	if(result){
			    	// Zero skips the switch, leaving only the saved toast.
			    	if(mSaveNextActivity > 0){
				    	switch(mSaveNextActivity){
				    	case NEXT_ACTIVITY_MEMO_LIST:

				    		Intent intent = new Intent(MemoFolderActivity.this, MemoListActivity.class);
				    		//フォルダIDを渡す
				    		intent.putExtra("folder_id", mFolderDao.findByXY(mEditFolder.getPoint_x(),mEditFolder.getPoint_y()).getId());

				    		startActivity(intent);
				    		break;
				    	case NEXT_ACTIVITY_MEMO_LIST_BY_OPEN:

				    		Intent intentForLoad = new Intent(MemoFolderActivity.this, MemoListActivity.class);
				    		//フォルダIDを渡す
				    		intentForLoad.putExtra("folder_id", mFolderDao.findByXY(mSelectedFolder.getPoint_x(),mSelectedFolder.getPoint_y()).getId());
				    		startActivity(intentForLoad);
				    		break;
				    	case NEXT_ACTIVITY_NONE:
				    		Toast.makeText(mContext, R.string.toast_folderlist_saved,Toast.LENGTH_SHORT).show();
				    		// The screen finishes only on success, so back leaves the screen only
				    		// once the list is stored.
				    		finish();
				    		break;
				    	default:
				    		Toast.makeText(mContext, R.string.toast_folderlist_saved,Toast.LENGTH_SHORT).show();
				    		break;
				    	}
			    	} else{
			    		Toast.makeText(mContext, R.string.toast_folderlist_saved,Toast.LENGTH_SHORT).show();
			    	}
		    	} else {
		    		//保存エラーを通知する
					Toast.makeText(mContext, R.string.toast_folderlist_save_error,Toast.LENGTH_SHORT).show();
		    	}
			} catch(Exception e){
				// Any failure above, such as findByXY returning null, is logged, and no screen is
				// opened.
				Logger.e("onPostExecute:" + e.getMessage());
			}
		}

		@Override
		protected void onCancelled() {
			// Balances the acquire in onPreExecute, because onPostExecute does not run for a
			// cancelled task.
			mTaskDatabase.releaseReference();
			mSaveTask = null;
			super.onCancelled();
		}

		/**
		 *
		 * フォルダ情報を保存する<BR>
		 *
		 *
		 * @return 更新:true 未更新:false<br>
		 */
		private boolean saveFolderList(){
			boolean result = false;
			try {
				//削除
				if(mDeleteFolder != null){
					// Deletion runs first, so the folder is already gone from the panel list that
					// save writes next.
					deleteFolder();
				}

				//更新
				result = mFolderDao.save(mMemoFolderView.getFolderList());
				//フォルダ一覧登録チェック
				if (!result) {
					// A false from the DAO goes down the same logged failure path as an exception,
					// and result stays false.
					throw new Exception("save failed!");
				}

				result = true;

			} catch (SQLException e) {
				Logger.e(getClass() + "#save, sql error=" + e.getMessage() + ", stackTrace=" + e.getStackTrace());

			} catch (Exception e) {
				Logger.e(getClass() + "#save, error=" + e.getMessage());
			}
			return result;
		}

		/**
		 * フォルダ削除を実施
		 *
		 * @throws Exception
		 */
		private boolean deleteFolder() throws Exception {

				try {
					// A folder with a null or non-positive id has no row to delete, so only the
					// list removal below applies to it.
					if (mDeleteFolder.getId() != null && mDeleteFolder.getId() > 0) {
						if (!mFolderDao.deleteFolder(mDeleteFolder)) {
							throw new Exception("deleteFolder Missing");
						}
					}
				} catch (Exception e) {
					// Rethrown so that the caller's generic catch logs it and the save returns
					// false without running the update.
					throw new Exception(e);
				}

			//パネルのデータを更新する
			List<Folder> list = mMemoFolderView.getFolderList();
			// List.remove matches by equals against the folder the panel passed to onDeleteFolder.
			list.remove(mDeleteFolder);
			mDeleteFolder = null;
			// The shortened list is handed back so that getFolderList, read next by save, no
			// longer holds the folder.
			mMemoFolderView.setCreateFolderList(list);
			return true;
		}

	}
	@Override
	public void onDoubleTapSet(Folder folder) {
		if(folder != null){
			// mEditFolder is read only by the NEXT_ACTIVITY_MEMO_LIST branch in onPostExecute,
			// once the save has stored the folder.
			mEditFolder = folder;
			mSaveNextActivity = NEXT_ACTIVITY_MEMO_LIST;
			saveFolderList();
		}

	}
	@Override
	public void onDeleteFolder(Folder folder) {
		// With 0, the screen stays open after the delete and save, showing only the saved toast.
		mSaveNextActivity = 0;
		mDeleteFolder = folder;
		saveFolderList();
	}
	@Override
	public void onFolderSelect(Folder folder) {
		mSelectedFolder = folder;
		// A null selection hides the open button, so the button appears only while there is a
		// folder to open.
		if(mSelectedFolder == null){
			mButtonOpenFolder.setVisibility(View.GONE);
		} else {
			mButtonOpenFolder.setVisibility(View.VISIBLE);
		}
	}
	private static final int FOLDER_TITLE_DIALOG = 1;
	// Nonzero codes for mSaveNextActivity; the toast-only outcome uses 0 directly.
	private static final int NEXT_ACTIVITY_NONE = 1;
	private static final int NEXT_ACTIVITY_MEMO_LIST = 2;
	private static final int NEXT_ACTIVITY_MEMO_LIST_BY_OPEN = 3;
	private static final int FOLDER_COLOR_RED = 0;
	private static final int FOLDER_COLOR_BLUE = 1;
	private static final int FOLDER_COLOR_GREEN = 2;

}
