/*
 * Shows one memo loaded from the database by its unique id, lets the user switch between a
 * read-only view and an editable field, and writes the memo back or deletes it. The back key, the
 * list button and the menu's save item each copy the edited text into the in-memory memo through
 * updateEditData and then start a SaveMemoEditTask with "update". The delete dialog starts the
 * same task with "delete". The task waits, runs the DAO call off the main thread, and on success
 * reads mSaveNextActivity to decide where to go next. The activity and task share the memo object,
 * the DAO, the open database and mUseEditFlg, and the task holds its own database reference while
 * it runs.
 */
package jp.qualevel.pocketmemo_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import jp.qualevel.pocketmemo_free.app.Common;
import jp.qualevel.pocketmemo_free.dao.MemoDao;
import jp.qualevel.pocketmemo_free.data.Memo;
import jp.qualevel.pocketmemo_free.database.DatabaseHelper;
import jp.qualevel.pocketmemo_free.util.Logger;

public class MemoEditActivity extends Activity {
	
	/**
	 * Id passed to showDialog from the menu and matched again in onCreateDialog to build the
	 * confirmation.
	 */
	private static final int DELETE_DIALOG = 1;   // 削除ダイアログのコード

	/**
	 * Limit used by updateEditData when it derives the memo title from the body.
	 */
	private static final int TITLE_LENGTH = 30;  //表示タイトルに表示させる文字数
	
	/**
	 * When mSaveNextActivity holds this value, a successful save makes onPostExecute open
	 * MemoListActivity and finish this screen.
	 */
	private static final int NEXT_ACTIVITY_MEMO_LIST = 3; // メモ編集後の遷移先のコード　：　戻る・削除後 遷移先はリスト
    
	/**
	 * When mSaveNextActivity holds this value, a successful save makes onPostExecute show a saved
	 * toast and call shareMemoEdit.
	 */
	private static final int NEXT_ACTION_SHARE_MEMO_EDIT = 13; //保存後に共有を行う場合のコード
	
	private TextView mViewMemo;    // 編集時以外に表示するメモ TextView
	private TextView mViewUpdatedAt; // 更新日時 TextView
	private EditText mEditTextMemo; //  編集用のメモ EditText
	
	private ImageButton mButtonGoToList; //リストへ戻るボタン
	private ImageButton mButtonEditMemo; //メモ編集を開始するボタン
	private ImageButton mButtonEditMemoDone; //メモ編集を完了するボタン
	InputMethodManager mInputMethodManager;  // IMEを表示・非表示にするためのマネージャ
	
	
	/**
	 * Zero takes the else branch in onPostExecute, which only shows a saved toast and keeps this
	 * screen open; the value is never reset, so once set it also applies to later saves.
	 */
	private int mSaveNextActivity = 0;  // メモ保存後の遷移先のコードを格納する
	
	/**
	 * Must be non-null once onCreate finishes; every later method uses it without a null check.
	 */
	private Memo mNowEditMemo; //編集中のメモデータ （mMemoDao.findByUniqueMemoIdから取得）
	
	/**
	 * Comes from the extras, goes to the DAO constructor, and is sent back to MemoListActivity as
	 * folder_id.
	 */
	private long mNowFolderId = 0;//編集中のフォルダID
		
	/**
	 * Replaced by each new save request; onDestroy cancels it and onCancelled sets it to null.
	 */
	SaveMemoEditTask mSaveTask; // メモ保存のAsyncTask
    
    private MemoDao mMemoDao;  // メモデータベースの処理に使用

    /**
     * Opened writable in onCreate and closed in onDestroy; each running task takes an extra
     * reference on it.
     */
    private SQLiteDatabase mDatabase; // データベースアクセス用のデータベースオブジェクト
	private DatabaseHelper mDatabaseHelper;  // DB用のラッパー

    /**
     * While false, an "update" save skips the DAO and still counts as success, so viewing without
     * editing writes nothing. It becomes true when the edit button is pressed or when the memo
     * opens empty.
     */
    private boolean mUseEditFlg = false;  // 実際に編集モードとして使用したかどうかのフラグ
	
	
	/** ---------------------------------------------------------------------------------------------
	 * 画面が作成された時に実行されるメソッド 
	 * 
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memo_edit);
        
        // Stays 0 when the intent carries no extras, so the lookup then searches for id 0.
        int memo_unique_id = 0;
        //遷移元の画面から値を取得する
    	Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// The casts unbox the extras; a missing key gives null and throws NullPointerException
			// on unboxing, and a value of another type throws ClassCastException.
			memo_unique_id = (Integer) bundle.get("unique_memo_id");//リストのクリックした時の値　
			mNowFolderId = (Long) bundle.get("folder_id");
		}
		
		// データベース初期化処理
		initDatabase();
		// Kept open for the whole lifetime of the activity; the DAO built below works through this
		// same handle.
		mDatabase = mDatabaseHelper.getWritableDatabase();
		
		//メモDAOの生成
        mMemoDao = new MemoDao(mDatabase, getApplicationContext(), mNowFolderId);

        // The lookup has to come before initViews, which reads this memo's body and updated-at
        // value.
        mNowEditMemo = mMemoDao.findByUniqueMemoId(memo_unique_id);
        // With no matching memo the activity shows a toast and finishes before any view is wired,
        // so initViews never runs.
        if(mNowEditMemo == null){
        	Toast.makeText(this,"memo is none!!", Toast.LENGTH_LONG).show();
        	finish();
        	return;
        }
        
        initViews();
        
    }
    
    /** ---------------------------------------------------------------------------------------------
     * 画面の初期化を行うメソッド
     * textViewMemo(表示用のメモ欄)・EditText(編集用のメモ欄)・更新日時の設定
     * ボタンのリスナー : リストへ戻るボタン・メモを編集ボタン・編集終了ボタン
     */
    public void initViews(){
      	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
      	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); //キーボードが手前に上がってくるように設定
      	mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); //imm
      	
      	mEditTextMemo = (EditText)findViewById(R.id.editTextMemo);  //　メモ入力欄
      	mViewMemo = (TextView)findViewById(R.id.textViewMemo); // メモ表示欄
      	mViewUpdatedAt = (TextView)findViewById(R.id.textViewUpdatedAt); // 更新日時

      	mButtonGoToList = (ImageButton)findViewById(R.id.imgButtonGoToList); //リストへ戻るボタン
      	mButtonEditMemo = (ImageButton)findViewById(R.id.imgButtonEditMemo); //編集ボタン
      	mButtonEditMemoDone = (ImageButton)findViewById(R.id.imgButtonEditFinishMemo); //変更終了ボタン

      	
      	//1.リストへ戻るボタン
      	mButtonGoToList.setOnClickListener(new OnClickListener() {
			// The text is copied into the memo before the task starts, because the task saves
			// mNowEditMemo and never reads the EditText.
			public void onClick(View v) {
				// 編集内容を更新
				updateEditData();
	            // 画面遷移の前にキーボードを閉じる
	            mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

				mSaveNextActivity = NEXT_ACTIVITY_MEMO_LIST;//メモ編集後の遷移先のコードを格納する
				mSaveTask = new SaveMemoEditTask(MemoEditActivity.this); // インスタンスを生成
				mSaveTask.execute("update");  // SaveMemoEditTask の onPostExecute が呼び出される

			}
		});
   
      	//2.メニューの編集ボタン
      	mButtonEditMemo.setOnClickListener(new OnClickListener() {
			// Opening edit mode marks the memo as edited even if the text never changes, so the
			// next update save writes to the database.
			public void onClick(View v) {
				setEditMode(true, v);// 一番下の編集ボタンをクリック時
				mUseEditFlg  = true;
			}
		});

      	//2.編集終了ボタン
      	mButtonEditMemoDone.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Leaving edit mode only copies the text to the read-only view; nothing is stored
				// until one of the save paths runs.
				setEditMode(false, v);
			}
      	});
      	      	
      	//3. フォーカスが当たった時・切れた時にキーボードの制御を行う
      	mEditTextMemo.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				//hasFocusはフォーカスが当たればtrue,切れた時にfalseが返る
				if(hasFocus){//キーボードを表示　
					mInputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				}
				else{//キーボードを非表示
					mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);		
				}
			}
		});
      	
      	//メモが入っている場合
      	if(mNowEditMemo.getBody() != null && mNowEditMemo.getBody().length() > 0){
   
      		mViewMemo.setText(mNowEditMemo.getBody());
      	} else {
       		// 空のメモは編集モードで開く
      		setEditMode(true, mEditTextMemo);
      		
      		// An empty memo counts as edited from the start, so saving it with no change still
      		// calls updateMemo.
      		mUseEditFlg = true;
      	}
      	// Both branches fill the EditText, so entering edit mode later starts from the stored
      	// body.
      	mEditTextMemo.setText(mNowEditMemo.getBody());
      	      	
      	// A memo with no updated-at shows the current system date instead; both values go through
      	// getDateFormat and must match the fixed layout it parses.
      	if(mNowEditMemo.getUpdatedAt() == null){
      		mViewUpdatedAt.setText(getUpdatedAtDateFormat(Common.getSystemDate() , "yyyy/MM/dd HH:mm"));
      	} else {
      		//更新日時
        	mViewUpdatedAt.setText(getUpdatedAtDateFormat(mNowEditMemo.getUpdatedAt() , "yyyy/MM/dd HH:mm"));
      	}
      	
    }             
    
    /**
     * Runs on every window focus change, gain or loss, and each time posts a request to show the
     * keyboard for the memo field through the handler instead of calling it directly.
     */
    public void onWindowFocusChanged(boolean hasFocus){
    	super.onWindowFocusChanged(hasFocus);
    	    		
    	// キーボードを表示するMessageを作成してポストする
    	Message message = Message.obtain(handler, new Runnable(){
    		public void run(){
    			InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    			inputMethodManager.showSoftInput(mEditTextMemo, 0);
    		}
    	});
    	handler.sendMessage(message);

    }
    
    /**
     * Created while the activity is constructed on the main thread, so the runnables posted to it
     * run on the UI thread.
     */
    Handler handler = new Handler();
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        
		// For the back key the super call is skipped, so the default back handling does not start
		// here; leaving the screen is left to onPostExecute after the save.
		switch(keyCode) {
        case KeyEvent.KEYCODE_BACK:
			// 編集内容を更新
			updateEditData();

			mSaveNextActivity = NEXT_ACTIVITY_MEMO_LIST;//メモ編集後の遷移先のコードを格納する
			mSaveTask = new SaveMemoEditTask(MemoEditActivity.this); // インスタンスを生成
			mSaveTask.execute("update");  // SaveMemoEditTask の onPostExecute が呼び出される

            ret = false;
            break;
        default:
            // All other keys keep the default behavior.
            ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	// メニューのインフレート
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_edit, menu);
		return true;
	}

	// メニュー選択時のアクション処理
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
		switch (item.getItemId()) {
		// This path leaves mSaveNextActivity unchanged, so on a fresh screen (value 0) the screen
		// stays open with a saved toast; after an earlier list request it still navigates to the
		// list.
		case R.id.menuSave:
			// 編集内容を更新
			updateEditData();
			mSaveTask = new SaveMemoEditTask(MemoEditActivity.this); // インスタンスを生成
			mSaveTask.execute("update");  // SaveMemoEditTask の onPostExecute が呼び出される
			break;
		case R.id.menuShareList: // 共有

			// This item only opens the common free-edition dialog with the share message; it does
			// not share anything.
			showFreeEditionDialog(R.string.dialog_notuse_share_message);
			break;
		case R.id.menuDelete: // 削除
			// The framework builds the dialog through onCreateDialog on the first call and shows
			// the same instance on later calls.
			showDialog(DELETE_DIALOG);
			break;
		case R.id.menu_help: 
			Intent intent = new Intent(getApplicationContext(),ShowUsageActivity.class);
			startActivity(intent);
			break;
		}
		return true;
	}

	
	// 設定の表示ダイアログ
	@Override
	protected Dialog onCreateDialog(int id) {
		Builder builder = new Builder(this);
		switch (id) {

		case DELETE_DIALOG: // 削除ダイアログ表示
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(R.string.dialog_delete_confirm);
			builder.setMessage(R.string.dialog_delete_message);
			builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Delete goes to the list after success; updateEditData is not called first,
					// so edits that were not saved are dropped along with the memo.
					mSaveNextActivity = NEXT_ACTIVITY_MEMO_LIST;
					mSaveTask = new SaveMemoEditTask(MemoEditActivity.this); // インスタンスを生成
					mSaveTask.execute("delete");  // SaveMemoEditTask の onPostExecute が呼び出される
				}
			});
			builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			break;
		default:
			break;
		}
		
		// For any unknown id the builder with nothing set still produces a dialog.
		return builder.create();
	}

	/**
	 * 編集内容を更新します。
	 *
	 */
	//メモ編集後の値の更新
	private void updateEditData() {
		//改行を削除して、タイトルを生成
		String s_replaced_newline = mEditTextMemo.getText().toString().replaceAll("(\r|\n)","");
		// Worked example: a 45-character body, counted after CR and LF are removed, becomes its
		// first 29 characters plus "...", 32 in all; a body of exactly 30 characters is also cut
		// to 29 plus "...". A body made only of line breaks gets "Non Title".
		if(s_replaced_newline.length() >= TITLE_LENGTH){ //　30文字表示用
			mNowEditMemo.setTitle(s_replaced_newline.substring(0,TITLE_LENGTH-1) + "...");
		} else if(s_replaced_newline.length() == 0){
			mNowEditMemo.setTitle("Non Title");
		} else {
			mNowEditMemo.setTitle(s_replaced_newline);
		}	      		
		// The body keeps its line breaks; only the derived title has them stripped.
		mNowEditMemo.setBody(mEditTextMemo.getText().toString());
	}
	
	// ボタンを編集中と編集完了で切り替える
	public void setEditMode(Boolean editMode, View v){
		// editMode is a boxed Boolean, so passing null throws on unboxing.
		if(editMode){ //編集中の場合
            mViewMemo.setVisibility(View.GONE);
            mEditTextMemo.setVisibility(View.VISIBLE);
            mEditTextMemo.setFocusable(true);
            mEditTextMemo.setFocusableInTouchMode(true); //クリックで編集可能へ
            mEditTextMemo.setEnabled(true);
            // Taking focus fires the focus listener set in initViews, which shows the keyboard.
            mEditTextMemo.requestFocus(); //フォーカスをセット　→　フォーカスが当たるとカーソルが点滅される の設定
            
            mButtonEditMemo.setVisibility(View.GONE); 	//編集ボタンを押下後、編集ボタンが消え、完了ボタンが表示される
            mButtonEditMemoDone.setVisibility(View.VISIBLE); //編集完了ボタン
		}else{
			mEditTextMemo.setVisibility(View.GONE);
			mViewMemo.setVisibility(View.VISIBLE);
			// Making the focused field unfocusable clears its focus, which fires the listener's
			// branch that hides the keyboard.
			mEditTextMemo.setFocusable(false);
			mEditTextMemo.setFocusableInTouchMode(false);
			mEditTextMemo.setEnabled(false);
			mEditTextMemo.requestFocus();

			mButtonEditMemoDone.setVisibility(View.GONE);
			mButtonEditMemo.setVisibility(View.VISIBLE);

			// Empty text shows the input hint in the read-only view; this text is for display only
			// and is never read back into the memo.
			if(mEditTextMemo.getText() != null && mEditTextMemo.getText().length() >0){
				mViewMemo.setText(mEditTextMemo.getText());//EditTextにあるデータをmViewMemoに渡して表示
			}else{
				mViewMemo.setText(R.string.hint_input_memo);
			}
		}

	}
	
	// ライフサイクルメソッド系
	     /**
	      * アクティビティが開始した時に実行されるメソッドです。
	      */
	     @Override
	     public void onResume(){
	             super.onResume();   
	     }
	     
	     /**
	      * 停止する時に実行されるメソッドです。
	      */
	     @Override
	     public void onPause(){
	 		super.onPause();
	     }
	             
	     
	     /**
	      * 終了するときに呼び出されるメソッドです。
	      */
	     @Override
	     public void onDestroy(){
	     	//保存用のタスクがある場合はキャンセルする
	     	if(mSaveTask != null && mSaveTask.isCancelled() == false){ 
	     		// Cancel with true interrupts the two-second sleep in doInBackground; saveMemoEdit
	     		// still runs after it, and the task's own reference keeps the database open for it.
	     		mSaveTask.cancel(true);
	     	}
	     	mDatabase.close();
	     	mDatabase = null;
	     	super.onDestroy();
	     }
	     

		     
	/**
	 * Opens and closes a readable handle only to check that the helper works; the writable handle
	 * is taken separately in onCreate. On any failure it logs and shows an error dialog whose OK
	 * button finishes the activity.
	 */
	private void initDatabase() {
		try {
			mDatabaseHelper = new DatabaseHelper(
					getApplicationContext());

			// データベース初期化処理
			mDatabaseHelper.initializeDatabase();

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
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							finish();
						}
					});

			builder.create().show();
		}
	}

	/**
	 * Passes its arguments straight through to getDateFormat.
	 */
	public String getUpdatedAtDateFormat(String date, String format){
		return getDateFormat(date, format);
	}

	
	/**
	 * 
	 * 入力されたフォーマットに従って日付文字列を返す
	 * @param dateStr UTCの日時文字列
	 * @param format
	 * @return
	 */
	private String getDateFormat(String dateStr, String format){
		
		Date date = null;
		
		// Reads fixed positions: year at 0 to 3, month 5 to 6, day 8 to 9, hour 11 to 12, minute
		// 14 to 15, second 17 to 18, with any single character between them. A shorter string
		// throws StringIndexOutOfBoundsException and non-digits throw NumberFormatException;
		// neither is caught here.
		int year = Integer.parseInt(dateStr.substring(0, 4));
		int month = Integer.parseInt(dateStr.substring(5, 7));
		int day = Integer.parseInt(dateStr.substring(8, 10));
		int hour = Integer.parseInt(dateStr.substring(11, 13));
		int min = Integer.parseInt(dateStr.substring(14, 16));
		int sec = Integer.parseInt(dateStr.substring(17, 19));
		
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// The fields are set in UTC, and Calendar months start at zero, so a stored month 01
		// becomes 0.
		cal.set(year, month-1, day, hour, min, sec);
		date = cal.getTime();
		// No time zone is set on the formatter, so it uses the device default and the shown time
		// is the UTC value converted to local time.
		SimpleDateFormat sdf = new SimpleDateFormat(format);

		return sdf.format(date);
	}
	

	/**
	 * メモの本文を他のアプリと共有する
	 */
	public void shareMemoEdit() {
		
		String all_text = "";
		
		//本文を共有する
		if(mNowEditMemo.getBody() == null) {
			// A null body shares the fallback string; an empty body shares empty text.
			all_text = all_text + getString(R.string.share_memo_body_none);
		}else {
			all_text = all_text + mNowEditMemo.getBody();
		}

		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, all_text);
			// No chooser is used; if no app handles ACTION_SEND, startActivity throws
			// ActivityNotFoundException, which is caught and logged below.
			startActivity(intent);
		} catch(Exception e) {
			Logger.e("shareText Intent Error!!");
		}
	}

	public void showFreeEditionDialog(final int messageId) {
		Common.showCommonFreeEditionDialog(this, messageId);
	}

	/**
	 * メモ編集をＤＢに保存する非同期タスク
	 *
	 * */

	class SaveMemoEditTask extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Made non-cancelable in onPreExecute, so the user cannot close it while a save runs;
		 * onPostExecute dismisses it.
		 */
		private ProgressDialog mProgressDialog;	// 処理中の表示用
		/**
		 * The activity passed in at construction, used for the dialog and the toasts.
		 */
		private Context mContext;
		// Held from onPreExecute until onPostExecute or onCancelled, so that onDestroy's close does
		// not cut off a save that is running.
		private SQLiteDatabase mTaskDatabase;
		
		// 初期化
		public SaveMemoEditTask(Context context) {
			mContext = context;
		}
		
		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground; AsyncTask calls only one of
			// onPostExecute or onCancelled, so each balances this reference once.
			mTaskDatabase = mDatabase;
			mTaskDatabase.acquireReference();

			// 既存のダイアログがあれば破棄する
			if (mProgressDialog != null) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				mProgressDialog = null;
			}

			// Showing can throw when the window is gone; the exception is swallowed so the save
			// still runs.
			try {
				// 進捗ダイアログを表示する
				mProgressDialog = new ProgressDialog(mContext);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setCancelable(false);
				mProgressDialog.setTitle(R.string.progress_dialog_save_memoedit);
				String str = getResources().getString(R.string.progress_dialog_message);
				mProgressDialog.setMessage(str);
				mProgressDialog.show();
			} catch (Exception e) {
				// Windowがない場合などでエラーが発生する場合あり
			}
		}

		@Override
		protected Boolean doInBackground(String... saveType) {


			// Each save first waits 2000 ms with the dialog shown; an interrupt from cancel(true)
			// ends the wait early and the save still follows.
			try {
				//2000msec待つ
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Runs on the background thread but reads mNowEditMemo and mUseEditFlg, which the main
			// thread sets before execute.
			boolean saveResult = saveMemoEdit(saveType);  // データベースに対してメモの保存処理（更新、削除）

			return saveResult;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Reached only when the task was not cancelled; releases the reference from
			// onPreExecute before any navigation can finish the activity.
			mTaskDatabase.releaseReference();

			try {
				// ダイアログを閉じる
				if (mProgressDialog != null) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}

				// 登録、更新処理の正否を確認
				if (result) {
					// Routing: value 3 shows a toast, opens MemoListActivity with the folder and
					// memo ids, then finishes; value 13 shows a toast and shares; anything else
					// only shows a toast.
					if (mSaveNextActivity > 0) {
						// 画面遷移
						switch (mSaveNextActivity) {
							case NEXT_ACTIVITY_MEMO_LIST: //リストへ戻るボタン時の画面遷移
								Toast.makeText(mContext, R.string.toast_memoedit_saved, Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(MemoEditActivity.this, MemoListActivity.class);
								intent.putExtra("folder_id", mNowFolderId);
								intent.putExtra("edit_memo_id", mNowEditMemo.getId());
								startActivity(intent);
								finish();
								break;
							case NEXT_ACTION_SHARE_MEMO_EDIT:
								Toast.makeText(mContext, R.string.toast_memo_saved, Toast.LENGTH_SHORT).show();
								shareMemoEdit();
								break;
							default:
								Toast.makeText(mContext, R.string.toast_memo_saved, Toast.LENGTH_SHORT).show();
								break;
						}
					} else {
						Toast.makeText(mContext, R.string.toast_memo_saved, Toast.LENGTH_SHORT).show();
					}
				} else {
					// On a false result the screen stays open with the error toast, so the user
					// can try again.
					Toast.makeText(mContext, R.string.toast_memoedit_save_error, Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				Logger.e("onPostExecute:" + e.getMessage());
			}
		}

		/**
		 * データベースに対してメモの保存処理（更新、削除）
		 * @return
		 */
		private boolean saveMemoEdit(String[] saveType) {

			// Stays false on any exception or failed DAO result, which makes onPostExecute show
			// the error toast.
			boolean saved = false;      // 保存処理結果を戻り値で返却する
			boolean up_flg = false; //DB更新の成否を格納
			
	        try {

	        	//１．編集したメモの更新
	        	if(saveType[0] == "update"){
	        		//編集モードを使った場合のみ更新する
					if (mUseEditFlg){
						//メモを上書き保存
						up_flg = mMemoDao.updateMemo(mNowEditMemo); 
					}else {
						// Viewing without editing counts as a successful update with no database
						// write.
						up_flg = true;
					}
	        	}else if(saveType[0] == "delete"){
	        		up_flg = mMemoDao.deleteMemo(mNowEditMemo);
				}
	        	
	        	//更新結果
	        	if(up_flg == true) {
					saved = true;
	        	}else {
	        		throw new Exception("save failed!");
	        	}
	        	
	        } catch(SQLException e) {
	            Logger.e(getClass() + "#save, sql error=" + e.getMessage() + ", stackTrace=" + e.getStackTrace());
	        } catch(Exception e) {
	            Logger.e(getClass() + "#save, error=" + e.getMessage());
	        }
	        
	        return saved;

		}
		
		/**
		 * キャンセルされた時の処理
		 */
		@Override
		protected void onCancelled() {
			// Releases the reference from onPreExecute; when cancelled, onPostExecute never runs,
			// so there is no toast or navigation, and this method does not dismiss the progress
			// dialog.
			mTaskDatabase.releaseReference();
			// Clears the activity's field, so onDestroy's check no longer finds this task.
			mSaveTask = null;

			super.onCancelled();
		}
		
		  
	 }
}
