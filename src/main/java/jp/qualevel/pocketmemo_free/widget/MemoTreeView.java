/*
 * Draws a paper background, a list of memos and a trash-can icon, and lets the user drag one memo
 * to move it or drop it on the trash can to delete it after a confirmation dialog. Touches go
 * first to a GestureDetector, whose onDown picks the memo under the finger from the
 * ParentMemoAdapter. ACTION_MOVE then shifts that memo within the view's bounds, and ACTION_UP
 * either opens the delete dialog or hands the memo back to the adapter at the drop point. The memo
 * list is shared with the adapter, which can swap it through onMemoListSet, and reads and writes
 * lock on the current list. A worker thread started by start() requests a redraw every 100 ms
 * until stop() clears the flag.
 */
package jp.qualevel.pocketmemo_free.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.qualevel.pocketmemo_free.MemoListActivity;
import jp.qualevel.pocketmemo_free.R;
import jp.qualevel.pocketmemo_free.data.Memo;
import jp.qualevel.pocketmemo_free.util.Logger;

public class MemoTreeView extends View
implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, Runnable, ParentMemoAdapter.MemoListSetEndListener{
	
	public static final int MEMO_MAX_LEVEL=5;

	private GestureDetector mGestureDetector;
	private MemoSelectListener mMemoSelectListener;
	private DoubleTapSetListener mDoubleTapSetEndListener;
	
	private Rect mBackgroundSrcBase;
	private Rect mBackgroundDstBase;
	private Bitmap mBackgroundImage;
	
	private Context mContext;
	
	private int mScreenWidth=0;
	private int mScreenHeight=0;
	
	// メモリスト
	private List<Memo> mMemoList = Collections.synchronizedList(new ArrayList<Memo>());

	/**
	 * Static, so each instance's initViews overwrites them; the display height feeds the layout
	 * height and the trash-can offset math.
	 */
	public static WindowManager sWindowManager;
	public static Display sDisplay;

	// 移動フラグ(外部からON/OFF)
	private Thread mThread = null;
	/**
	 * Volatile so that the loop in run(), which runs on the worker thread, sees the value written
	 * by stop() on the UI thread.
	 */
	volatile boolean active = false;

	/**
	 * Memo being dragged, as returned by getContainsPointGetMemoClone; onDraw paints it after the
	 * list so it appears on top.
	 */
	private Memo moveMemo=null; //選択Memo

	// drag
    private PointF mStartPoint=null;
    private PointF mBeforePoint=null;
	
	private float mMemoHeight = 50;
	private float mMemoWidth = 480;
	
	//親Memoアクセサー
	private ParentMemoAdapter mParentMemoAdapter = null;

	//メモデータロードフラグ
	private boolean createLoadFlg = false;
	
	/**
	 * Both are subtracted from the display height to get the visible area, e.g. a 1280 px display
	 * gives 1280 - 96 - 90 = 1094 px.
	 */
	private static int UPSIDE_HEIGHT = 96;
	private static int AD_HEIGHT = 90;
	
	//ゴミ箱
	public Bitmap mBmpTrashCan;
	private Bitmap mBmpTrashCanOff;
	private Bitmap mBmpTrashCanOn;
	private Rect mTrashCanRect;
	/**
	 * Set during ACTION_MOVE while the finger is over the trash can and read on ACTION_UP to
	 * decide between deleting and re-placing.
	 */
	private boolean mOnTrashCan = false;

	private ScrollView mScrollView = null;
	
	public MemoTreeView(Context context) {
		super(context);
		initViews(context);
	}
	
	public MemoTreeView(Context context,AttributeSet attrs ){
		super(context,attrs);
		initViews(context);

	}

	/**
	 * The trash rect starts at the origin with the bitmap's size until onSizeChanged moves it, and
	 * the adapter is first given a 0x0 screen size that onSizeChanged or onDraw corrects later.
	 */
	public void initViews(Context context){
		mGestureDetector = new GestureDetector(context,this);
		setFocusable(true);
	    mContext = context;
        
	    sWindowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		sDisplay = sWindowManager.getDefaultDisplay();
		
		//ゴミ箱画像をロード
		mBmpTrashCanOff = BitmapFactory.decodeResource( mContext.getResources(), R.drawable.memo_trash_can);
		mBmpTrashCanOn = BitmapFactory.decodeResource( mContext.getResources(), R.drawable.memo_trash_can_on);
		mBmpTrashCan = mBmpTrashCanOff; //初期表示
		mTrashCanRect = new Rect(0,0,mBmpTrashCan.getWidth(),mBmpTrashCan.getHeight());
		
		//メモデータアクセサの生成
		if(mParentMemoAdapter==null){
			mParentMemoAdapter = new ParentMemoAdapter(mContext,this);
			mParentMemoAdapter.setScreenSize(mScreenWidth, mScreenHeight);
			updateAdapterList();
		}
		
		//背景イメージ
    	mBackgroundImage =  BitmapFactory.decodeResource(mContext.getResources(), R.drawable.back_washi);
    	mBackgroundSrcBase = new Rect( 0, 0, 
    			 mBackgroundImage.getWidth(), mBackgroundImage.getHeight());
	}
	
	public void updateAdapterList(){
		mParentMemoAdapter.setMemoList(mMemoList);
		mParentMemoAdapter.settingMemoList();
	}
	
	public void setDoubleTapSetEndListener(DoubleTapSetListener listener) {
		this.mDoubleTapSetEndListener = listener;
	}
	
	public void setMemoSelectListener(MemoSelectListener listener) {
		this.mMemoSelectListener = listener;
	}

	/**
	 * On the first call nothing is painted: it records the canvas size if still unknown, rebuilds
	 * the adapter list, sets the load flag and looks up the ScrollView; later calls draw.
	 */
	protected void onDraw(Canvas canvas) {
	
		super.onDraw(canvas);
		
		//画面サイズ計測
		if( mScreenWidth==0 || mScreenHeight==0 ){
			mScreenWidth=canvas.getWidth();
			mScreenHeight=canvas.getHeight();
			mParentMemoAdapter.setScreenSize(mScreenWidth,mScreenHeight);
			updateAdapterList();
		}
		
		//ロードフラグ判断
		if(!isCreateLoadFlg()){
			updateAdapterList();
			setCreateLoadFlg(true);
			// The view must sit two levels below a ScrollView; mScrollView stays null until this
			// runs, and both the trash drawing and move handling read it.
			mScrollView = (ScrollView)getParent().getParent();
		}else{
			//背景
  			mBackgroundDstBase = new Rect( 
	    			0, 0, mScreenWidth,mScreenHeight);
	    	canvas.drawBitmap( mBackgroundImage, mBackgroundSrcBase, mBackgroundDstBase, null);
	    	
			//メモ表示
	    	int cnt = 0;
	    	synchronized (mMemoList) {
				for(Memo m:mMemoList){
					m.draw(canvas,mContext);
					cnt++;
				}
			}
	    	
	    	//移動メモの表示
	    	if(moveMemo != null){
	    		moveMemo.draw(canvas,mContext);
	    	}
	    	
	    	//ゴミ箱表示
	    	int trashStartOffsetY = mScreenHeight - (sDisplay.getHeight() - UPSIDE_HEIGHT - AD_HEIGHT);
	        canvas.drawBitmap(mBmpTrashCan,mTrashCanRect.left,mTrashCanRect.top - trashStartOffsetY + mScrollView.getScrollY(),null);
		}
		
	}
	
  	/**
  	 * Puts the trash can at the right edge and near the bottom of the full view, 40 px above it,
  	 * or 80 px when the display is taller than 1000 px.
  	 */
  	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
  		super.onSizeChanged(w,h,oldw,oldh);
	
		//画面サイズ取得
		mScreenWidth=w;
		mScreenHeight=h;
		mParentMemoAdapter.setScreenSize(mScreenWidth, mScreenHeight);
		
  		//ゴミ箱位置
  		int trashCanSet_x = w-mBmpTrashCan.getWidth();
  		int heightOffset = 40;
  		if(sDisplay.getHeight() > 1000){
  			heightOffset += 40;
  		}
  		int trashCanSet_y = h-mBmpTrashCan.getHeight() - heightOffset;
  		mTrashCanRect = new Rect(trashCanSet_x,
  				   trashCanSet_y,
  				   mBmpTrashCan.getWidth() + trashCanSet_x,
  				   mBmpTrashCan.getHeight() + trashCanSet_y
  				   );
	}

	/**
     * メモリストを設定する(DBからのLOAD限定)
     * @param array_memos
     */
    public void setMemoList(List<Memo> array_memos){
    	synchronized (array_memos) {
		for(Memo memo : array_memos){
			addMemo(memo);
		}
		}
    }
    
    /**
     * メモリストを設定する
     * @param create_memos
     */
    public void setCreateMemoList(List<Memo> create_memos){
		mMemoList = create_memos;
		updateAdapterList();
    }

	/**
	 * メモリストを取得する
	 */
	public List<Memo> getMemoList(){
		
		return mMemoList;
	}
	
    /**
     * Memoを追加する
     * @param memo
     */
    public void addMemo(Memo memo) {
    	// Delegates to the adapter and does not touch mMemoList directly.
    	mParentMemoAdapter.addMemoToActive(memo);
	}
	 
	
	public void removeMemo(Memo memo){
		synchronized (mMemoList) {
			mMemoList.remove(memo);
		}

	}

	/**
	 * 開始
	 */
	public void start(){
		active = true;
		mThread = new Thread(this);
		mThread.start();
    }

	/**
	 * 停止
	 */
	public void stop(){
		active = false;
		mThread=null;
	}

	/**
	 * 実行中かどうか
	 */
	public boolean isStarted(){
		return active;
	}

	public void run() {
		try{
			while(active){
				// postInvalidate is the form of invalidate that may be called off the UI thread;
				// an interrupt during sleep lands in the catch, which logs the stack and ends the
				// loop.
				postInvalidate();
				Thread.sleep(100);  
			}
	    }catch(Exception e){
			StackTraceElement[] elems = e.getStackTrace();
			for(StackTraceElement elem:elems){
				Logger.e(elem.toString());
			}
		}
	}

	/**
	 * Returns true at once; deletion happens only in the OK callback, which casts mContext to
	 * MemoListActivity to save. Either button resets the drag state and the trash icon.
	 */
	public boolean showDeleteDialog(){
		
		AlertDialog.Builder builder;
		AlertDialog alertDialog;

		builder = new AlertDialog.Builder(mContext);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.dialog_delete_confirm);
		builder.setMessage(R.string.dialog_delete_message);
		builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mParentMemoAdapter.removeByMemoList();
				MemoListActivity mla = (MemoListActivity)mContext;
				mla.saveMemoList();
				moveMemo=null;
				mOnTrashCan=false;
				mBmpTrashCan=mBmpTrashCanOff;
			}
		});
		builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				moveMemo=null;
				mOnTrashCan=false;
				mBmpTrashCan=mBmpTrashCanOff;
			}
		});
		
		alertDialog = builder.create();
		alertDialog.show();
		
		return true;
	}
	public boolean onTouchEvent(MotionEvent event){
		// Fed to the detector first so that onDown has already chosen moveMemo before MOVE and UP
		// are handled below.
		mGestureDetector.onTouchEvent(event);
	
		if(event.getAction() == MotionEvent.ACTION_UP){
			if(moveMemo != null){
				moveMemo.setMove(false);
				
				//ゴミ箱に落ちているかどうか
				if(mOnTrashCan){
					//削除ダイアログ出す
					showDeleteDialog();
					mMemoSelectListener.onMemoSelect(null);
					return true;
				}

				//ドロップ位置でメモを再配置
				float up_x = event.getX();
				float up_y = event.getY();
				synchronized (mMemoList) {
					mParentMemoAdapter.moveEndAddMemo(moveMemo, up_x, up_y);
				}
		    	
				moveMemo=null;
				
				//メモ以外の箇所では、スクロールを許可する
    			this.getParent().requestDisallowInterceptTouchEvent(false);
			}
		}else if(event.getAction() == MotionEvent.ACTION_MOVE){
	    		
			if(moveMemo == null){
				return false; //処理終了
			}
	    	//移動処理
			float x = (int)event.getX();
		    float y  =  (int)event.getY();

		    // Deltas are from the previous move event. Example: start (100,200), finger at
		    // (110,195) gives dx=10, dy=-5; the memo shifts by that and the start becomes
		    // (110,195).
		    float dy = y - mStartPoint.y;
		    float dx = x - mStartPoint.x;
		    float newX = moveMemo.getPoint_x()+dx;
			float newY = moveMemo.getPoint_y()+dy;

		    if(newY<0){
		    	newY=0;
			}
		    if(newX<0){
		    	newX=0;
		    }
		    // The upper clamps run after the lower ones, so a memo larger than the view ends with
		    // a negative coordinate.
		    if(newY + moveMemo.getMemoHeight() > mScreenHeight){
		    	newY=mScreenHeight-moveMemo.getMemoHeight();
			}
		    if(newX + moveMemo.getMemoDefaultWidth() > mScreenWidth){
		    	newX=mScreenWidth-moveMemo.getMemoDefaultWidth();

		    }
		    moveMemo.setPoint_x(newX);
		    moveMemo.setPoint_y(newY);

		    //ゴミ箱の範囲内に入ったらゴミ箱の色をOnにする(スクロール量を考慮して再計算)
		    int trashStartOffsetY = mScreenHeight - (sDisplay.getHeight() - UPSIDE_HEIGHT - AD_HEIGHT);
		    // Adding the offset and subtracting the scroll maps the finger into the frame the rect
		    // was stored in, matching how onDraw places the icon.
		    if(mTrashCanRect.contains((int)x,(int)y + trashStartOffsetY - mScrollView.getScrollY())){
		    	mBmpTrashCan=mBmpTrashCanOn;
		    	mOnTrashCan=true;
		    }else{
		    	mBmpTrashCan=mBmpTrashCanOff;
		    	mOnTrashCan=false;
		    }

		    //以前のポイント情報を比較と再計算
			postInvalidate();
	    	mBeforePoint.x = mStartPoint.x;
	    	mBeforePoint.y = mStartPoint.y;
	    	mStartPoint.x = mStartPoint.x + dx;
	    	mStartPoint.y = mStartPoint.y + dy;
		}
	    return true;
	}
	
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	/**
	 * Passes the adapter's active memo, which may be null, to the double-tap listener; the
	 * listener must be set first.
	 */
	public boolean onDoubleTap(MotionEvent e) {
		Memo memo = mParentMemoAdapter.getActiveMemo();
		
		
		mDoubleTapSetEndListener.onDoubleTapSet(memo);
		return false;
	}

	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	/**
	 * Clears any active memo, reports no selection, then looks for a memo under the finger; the
	 * detector's return value is ignored by onTouchEvent.
	 */
	public boolean onDown(MotionEvent event) {
		
		if(moveMemo != null){
			moveMemo.setMove(false);
		}
		
		//存在するActiveメモをStandbyに変更してから処理開始する
		mParentMemoAdapter.setNoActive();
		mMemoSelectListener.onMemoSelect(null);
		
		//スレッドセーフ
		synchronized (mMemoList) {
			
		//選択中のメモを一時削除
		moveMemo=null;
		
		//List内のmemoを検索する
		float x = event.getX();
		float y = event.getY();
		
		synchronized (mMemoList) {
			moveMemo = mParentMemoAdapter.getContainsPointGetMemoClone(x,y);
		}
		
		if(moveMemo != null){
			
			//タッチにより移動開始
			moveMemo.setMove(true);
			
			//選択メモをMarkする(MemoTreeView)
			moveMemo.setActive(active);
	    	mMemoSelectListener.onMemoSelect(moveMemo);
			
	    	//保存用自分の座標
  	    	mStartPoint= new PointF(x, y);
	    	mBeforePoint = new PointF(x, y);

	    	//メモ上の場合、親Viewのスクロールを禁止する
	    	this.getParent().requestDisallowInterceptTouchEvent(true);
		}
		}
		
		postInvalidate();
		
		return false;
	}

	public void onShowPress(MotionEvent e) {
		return;
		
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
		return;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	  
	  
    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),measureHeight(heightMeasureSpec));
	}
    
    /**
     * EXACTLY uses the given size; otherwise the display width, capped by the spec size under
     * AT_MOST.
     */
    private int measureWidth(int measureSpec){
    	int result;
    	int specMode = MeasureSpec.getMode(measureSpec);
    	int specSize = MeasureSpec.getSize(measureSpec);

    	if(specMode == MeasureSpec.EXACTLY){
    		result = specSize;
    	}else{
    		result = sDisplay.getWidth();
    		if(specMode == MeasureSpec.AT_MOST){
    			result = Math.min(result,specSize);
    		}
    	}
    	return result;
    }
    private int measureHeight(int measureSpec){
    	int result;
    	int specMode = MeasureSpec.getMode(measureSpec);
    	int specSize = MeasureSpec.getSize(measureSpec);

    	if(specMode == MeasureSpec.EXACTLY){
    		result = specSize;
    	}else{
    		// Same visible height as used for the trash offset, e.g. 1094 px on a 1280 px display.
    		result = sDisplay.getHeight() - UPSIDE_HEIGHT - AD_HEIGHT;
    		if(specMode == MeasureSpec.AT_MOST){
    			result = Math.min(result,specSize);
    		}
    	}
    	return result;
    }
    /**
     * 「MemoListSetEndListener」メソッド
     * @param memoList
     */
	public void onMemoListSet(List<Memo> memoList) {
		mMemoList = memoList;
		
		//処理のたびにVIEWのサイズを再計算し、Height調整
		if(Math.ceil(mParentMemoAdapter.getTotalCanvasHeight()) > mScreenHeight &&
			Math.ceil(mParentMemoAdapter.getTotalCanvasHeight()) > (sDisplay.getHeight() - UPSIDE_HEIGHT - AD_HEIGHT))
		{
			this.getLayoutParams().height = (int) Math.ceil(mParentMemoAdapter.getTotalCanvasHeight());
			this.requestLayout();
		}
		
	}

	public boolean isCreateLoadFlg() {
		return createLoadFlg;
	}

	public void setCreateLoadFlg(boolean createLoadFlg) {
		this.createLoadFlg = createLoadFlg;
	}
	
	/**
	 * Active状態のメモをIDから選択処理と選択メッセージ伝達
	 * @param id
	 */
	public void setActiveCheckMemo(long id){
		Memo actMemo;
		synchronized (mMemoList) {
			actMemo = mParentMemoAdapter.getActiveMemoById(id);
		}
		if(actMemo != null){
			mMemoSelectListener.onMemoSelect(actMemo);
		}
	}
	
    /**
     * Receives the memo chosen by a touch, or null when the selection is cleared.
     */
    public interface MemoSelectListener {
        /**
         * 選択したメモを出力する
         * @param memoData
         */
        void onMemoSelect(Memo memoData);
    }
    
    /**
     * Receives the active memo on a double tap.
     */
    public interface DoubleTapSetListener {
        /**
         * 選択したメモを出力する(DoubleTap専用)
         * @param memoData
         */
        void onDoubleTapSet(Memo memoData);
    }

}
