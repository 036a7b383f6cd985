package jp.qualevel.pocketmemo_free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StartUpActivity extends Activity {

	private CustomView mView;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// タイトルバー削除
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// カスタムビュー生成
		mView = new CustomView(getApplicationContext());
		// カスタムビュー設定
		setContentView(mView);
		// A tap ends the splash early; setting mStartFlg before the loop stops keeps run() from
		// opening the next screen a second time once its loop exits.
		mView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mView.mStartFlg = true;
				mView.stop();
				Intent intent = new Intent(StartUpActivity.this, MemoFolderActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

/**
	 * CustomView
	 */
	class CustomView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
		/**
		 * One frame's draw data: a logo bitmap scaled for that frame, its paint carrying the
		 * alpha, and the top-left position that centres it.
		 */
		class DispLogo {
			public Bitmap bitmap;
			public Paint paint;
			public int x;
			public int y;
		};
		// スレッド動作時間[ms] (30秒)
		private static final long LOOP_TIMEOUT = 30000;

		private volatile boolean mLoop = false;

		private Thread mThread;
		private Context mContext;
		private int mStep = 0;

		private Bitmap mLogo;
		private DispLogo mDispLogo;
		
		public volatile boolean mStartFlg = false;

		/**
		 * コンストラクタ
		 * @param context
		 */
		public CustomView(final Context context) {
			super(context);
			mContext = context;
			// SurfaceHolderを取得
			getHolder().addCallback( this );
			// キー、タッチイベントをＯＮにする
			setFocusable(true);
			// 以下キー、タッチイベントをゲットするメソッド
			requestFocus();
			// Decoded once here and rescaled on every frame, so each frame scales from the
			// original rather than from an earlier scaled copy.
			mLogo = BitmapFactory.decodeResource(getResources(), R.drawable.openning );
			// スレッド生成、開始
			mLoop = true;
			mThread = new Thread( this );
			mThread.start();
		}
		
		/**
		 * 次画面へ遷移
		 */
		private void startNextActivity() {
			Intent intent = new Intent(mContext, MemoFolderActivity.class);
			startActivity(intent);
			finish();
		}

		/**
		 * Only clears the flag; the thread leaves its loop once it next checks mLoop.
		 */
		public void stop() {
			mLoop = false;
			mThread = null;
		}

		@Override
		public void surfaceChanged(
				final SurfaceHolder holder, final int format, final int width, final int height)
		{
		}

		@Override
		public void surfaceCreated(final SurfaceHolder holder) {
			// Paints the surface white at once, so the screen is blank white before the first
			// animation frame is drawn.
			Canvas canvas = holder.lockCanvas();
			// 色を指定（Color.ARGB(255,255,255,255)でも可）
			canvas.drawColor(Color.WHITE);
			holder.unlockCanvasAndPost(canvas);
		}

		@Override
		public void surfaceDestroyed(final SurfaceHolder holder) {
			// Stops the loop, because drawing after this point has no surface to draw on. The user
			// has left the screen, so run() closes it without opening the next one.
			mStartFlg = true;
			mLoop = false;
			mThread = null;
			mLogo = null;
		}

		/**
		 * スレッド処理
		 */
		public void run() {


			// スレッド開始時刻取得 
			long startTime = System.currentTimeMillis();
			// Kept here, because surfaceDestroyed clears mLogo while a frame may still scale it.
			Bitmap logo = mLogo;

			WindowManager wm = getWindowManager();
			Display disp = wm.getDefaultDisplay();
			int centerX = disp.getWidth() / 2;
			int centerY = disp.getHeight() / 2;
			
			int alpha = 0;
			double maxScale = 1.0f;
			double scale = 1.0f;
			int wait = 30;
			FPSManager fpsMgr = new FPSManager();
			while (mLoop) {
				// 終了条件チェック
				if (System.currentTimeMillis() - startTime > LOOP_TIMEOUT) {
					mLoop = false;
					break;
				}
				fpsMgr.startFrame(System.currentTimeMillis());
				// アニメーション更新

				mDispLogo = new DispLogo();
				// Width follows the display width times scale, and height keeps the logo's aspect
				// ratio. For example, a 480 px display and a 600x300 logo give w=480 and h=240.
				int w = (int)(disp.getWidth() * scale);
				int h = logo.getHeight() * w / logo.getWidth();
				mDispLogo.bitmap = Bitmap.createScaledBitmap(logo, w , h, true);
				mDispLogo.x = centerX - w / 2;
				mDispLogo.y = centerY - h / 2;
				mDispLogo.paint = new Paint();
				mDispLogo.paint.setAntiAlias(true);
				mDispLogo.paint.setAlpha(alpha);
				
				// Steps run in order 0→1→2→3. mLoop is cleared only after step 3, so the loop
				// otherwise runs until the 30 s timeout.
				switch (mStep) {
					// Alpha rises by 15 per frame and reaches 255 after 17 frames. scale starts
					// equal to maxScale, so it is clamped on the first frame.
					case 0:
						// 拡大しながらフェードイン
						scale += 0.02;
						if(scale > maxScale) {
							 scale = maxScale;
						}
						alpha += 15;
						if (alpha > 255) {
							alpha = 255;
						}
						if (alpha == 255 && scale == maxScale) {
							mStep = 1;
						}
						break;
					// wait starts at 30, so the logo is held for 31 frames.
					case 1:
						// 一定時間ロゴを表示
						if( --wait < 0 )
						{
							mStep = 2;
						}
						break;
					// Alpha falls by 20 per frame: 255 reaches 15 after 12 frames, and the clamp
					// gives 0 on frame 13.
					case 2:
						// ロゴをフェードアウト
						alpha -= 20;
						if (alpha < 0) {
							alpha = 0;
						}
						if (alpha == 0) {
							mStep = 3;
							wait = 10;
						}
						break;
					// wait goes from 10 to 0 and then to -10, so two more blank frames are drawn
					// before the loop ends.
					case 3:
						wait -= 10;
						if( wait < 0 )
						{
							mLoop = false;
						}
						break;
				}
				

				// 描画処理
				drawCanvas();
				mDispLogo = null;
				fpsMgr.sleep();
			}
			// Opens the next screen only if no tap already did so and the user has not left.
			if( mStartFlg == false )
			{
				startNextActivity();
			}
			else
			{
				stop();
				finish();
			}
		}

		/**
		 * CanvasへBitmap描画
		 */
		private void drawCanvas() {
			Canvas canvas = null;
			SurfaceHolder surfaceHolder = getHolder();
			try {
				canvas = surfaceHolder.lockCanvas();
				// lockCanvas returns null when the surface is not available, for example after it
				// is destroyed. That frame is then skipped.
				if( canvas == null )
				{
					return;
				}
				synchronized( surfaceHolder ) {
					// 背景クリア
					canvas.drawColor(Color.WHITE);

					canvas.drawBitmap( mDispLogo.bitmap, mDispLogo.x, mDispLogo.y, mDispLogo.paint);
				}
			} finally {
				if (canvas != null) {
					// アンロック
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}


	/**
	 * Paces frames at 25 ms each. Frame n ends at the anchor time plus (n+1)*25, so a late frame
	 * does not push back the frames after it.
	 */
	public class FPSManager{
		//fps
		public static final int FPS = 60; //Frame Per Second
		private long beforeMillisec;
		private long afterMillisec; //frame sampling time(millisec)
		private long startMillisec = 0;
		private int fpsCounter = 0;
		private int frameDuration = 25;

		public void startFrame(long currentMillisec){
			beforeMillisec = currentMillisec;
			// The anchor is reset every 60 frames, which is every 1.5 s at 25 ms per frame.
			if(fpsCounter == 0){ 
				startMillisec = beforeMillisec;
			}    
			afterMillisec = startMillisec + ((fpsCounter + 1) * frameDuration);
		}

		public void sleep() {
			// Polls every 1 ms until the frame's end time has passed. checkArrival also advances
			// the frame counter.
			while(!checkArrival(System.currentTimeMillis())){
				try{
					Thread.sleep(1); 
				}catch(Exception e){
				}
			}
		}

		public boolean checkArrival(long currentMillisec){
			if(currentMillisec < afterMillisec){ 
				return false;
			}else{
				if((++fpsCounter) == FPS){ 
					//if done in one cycle..
					fpsCounter = 0;	
				}
				return true;
			}
		}
	}
}
