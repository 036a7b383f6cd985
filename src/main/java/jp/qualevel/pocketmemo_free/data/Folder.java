/*
 * Models a folder drawn as an icon on a canvas, along with the column names of its folders table.
 * The constructor sets the text paint, font metrics and maximum number of title rows from a
 * dimension resource. On first use, draw decodes the icon for the folder's colour; it then paints
 * a cyan highlight when the folder is active, draws the icon and wraps the title beneath it.
 * getFolderRectF gives the icon bounds for hit-testing and returns null until an icon bitmap
 * exists, so draw or setIconBitmap must run first. mColorNo picks both the icon and the radio
 * button id from two parallel three-entry arrays.
 */
package jp.qualevel.pocketmemo_free.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import jp.qualevel.pocketmemo_free.R;

public class Folder {

	public static final String TABLE_NAME = "folders";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_X = "x";
	public static final String COLUMN_Y = "y";
	public static final String COLUMN_SORT_ORDER = "sort_order";
	public static final String COLUMN_CREATED_AT = "created_at";
	public static final String COLUMN_UPDATED_AT = "updated_at";
	public static final String COLUMN_COLOR_NO = "color_no";

	private static final int TEXT_LENGTH = 10;

	// Folder - Card_Setting
	private static float FOLDER_SPACE_LEFT = 40.0f;
	private static float FOLDER_SPACE_TOP = 40.0f;
	private static float MEMO_TITLE_OFFSET = 50.0f;

	/**
	 * The title box: a row wraps once its text reaches this width, and the box height minus
	 * FOLDER_TOP_OFFSET limits how many rows fit.
	 */
	private static int FOLDER_TITLE_WIDTH = 122;
	private static int FOLDER_TITLE_HEIGHT = 55;

	private static int FOLDER_LEFT_OFFSET = 0;
	private static int FOLDER_TOP_OFFSET = 2;
	private static int FOLDER_TITLE_START_X_LEFT_OFFSET = 10;

	// MEMO - Color_Setting
	private static final int CARD_FRAME_BORDER_COLOR = Color.BLACK;
	private static final int CARD_MOVE_BACKGROUND_COLOR = Color.CYAN;
	private static final int CARD_TEXT_COLOR = Color.BLACK;
	private static final int CARD_SHADOW_COLOR = Color.BLACK;

	// Folder - Image
	private static final int[] FOLDER_IMAGE_ARRAY = {
			R.drawable.folder_icon_red,
			R.drawable.folder_icon_blue,
			R.drawable.folder_icon_green };
	/**
	 * Kept in the same order as FOLDER_IMAGE_ARRAY, so one colour number maps to both an icon and
	 * its radio button; only 0 to 2 are valid.
	 */
	private static final int[] FOLDER_RADIO_ID_ARRAY = {
			R.id.radioFolderColorRed,
			R.id.radioFolderColorBlue,
			R.id.radioFolderColorGreen };

	private Long mId;
	private int mColorNo;
	private String mTitle;
	private float mPoint_x;
	private float mPoint_y;
	private String mCreated_at;
	private String mUpdated_at;
	private float mStartPoint_x;
	private float mStartPoint_y;
	private boolean mMoving = false;
	private float mFontHeight = 0;
	private float mTextSize = 14;
	private boolean mActive = false;							// タッチされた時点でtrue
	private int mSortOrder = 0;

	private Paint.FontMetrics mTextFontMetrics;
	private Bitmap mIconImage;									// 表示させるフォルダのアイコン
	private Context mContext;
	private int mMaxFolderTitleRowCnt;
	private Paint mTextPaint;

	public Folder(Context context){
		// The order matters: the text size is set before the paint is built so the paint picks it
		// up, and the metrics need that paint. The row limit is truncated; for example, a font
		// height of 20 gives (55 - 2) / 20 = 2.65, so 2 rows.
		mContext = context;
		float folderTextSize = mContext.getResources().getDimension(R.dimen.folder_text_size);
		setTextSize(folderTextSize);
		mTextPaint = setCardPaint("CARD_TEXT",Folder.CARD_TEXT_COLOR);
		getTextHeightAndMetrics();
		mMaxFolderTitleRowCnt = (int)((FOLDER_TITLE_HEIGHT - FOLDER_TOP_OFFSET) / mFontHeight);
	}

	public void setMove(boolean moving){
		mMoving = moving;
	}

	public boolean getMove(){
		return mMoving;
	}

	public int getFolderImage(){
		// A colour number outside 0 to 2 throws ArrayIndexOutOfBoundsException here and in
		// getFolderRadioId.
		return FOLDER_IMAGE_ARRAY[mColorNo];
	}

	public int getFolderRadioId(){
		return FOLDER_RADIO_ID_ARRAY[mColorNo];
	}

	public void setActive(boolean active){
		mActive = active;
	}

	public boolean isActive(){
		return mActive;
	}

	public void setIconBitmap(Bitmap bmp){
		mIconImage = bmp;
	}

	public void draw(Canvas canvas,Context activity){
		// The icon is decoded only when none was set, so a bitmap passed to setIconBitmap takes
		// priority; folderDrawText relies on mIconImage being non-null after this.
		if(mIconImage == null){
			mIconImage = BitmapFactory.decodeResource(activity.getResources()
					, getFolderImage());
		}

		RectF rect = getFolderRectF();

		if(mActive){
			// 移動対象のフォルダのみ背景を表示
			RectF moveRect = new RectF(rect);
			// The highlight is grown 5 px on each side so it shows as a rounded border behind the
			// icon.
			float moveBackOffset = 5.0f;
			moveRect.left -= moveBackOffset;
			moveRect.top -= moveBackOffset;
			moveRect.right += moveBackOffset;
			moveRect.bottom += moveBackOffset;
			Paint drawPaint = setCardPaint("MOVE_BACKGROUND",CARD_MOVE_BACKGROUND_COLOR);
			canvas.drawRoundRect(moveRect, 10.0f, 10.0f, drawPaint);
		}
		canvas.drawBitmap(mIconImage, rect.left, rect.top, null);
		folderDrawText(canvas);
	}

	public void folderDrawText(Canvas canvas){
		// The title wraps greedily: it grows one char at a time, and once its width reaches the
		// box width, the text before that char is drawn as a row and the char starts the next row.
		// Drawing stops once the row count passes mMaxFolderTitleRowCnt. An empty title draws
		// nothing; a null title or a missing icon throws.
		float start_Y = mPoint_y + mIconImage.getHeight();
		float start_X = mPoint_x - FOLDER_TITLE_START_X_LEFT_OFFSET;
		char[] title_chars = mTitle.toCharArray();
		String before_draw_text;
		String after_draw_text = "";
		float base_X,base_Y,textWidth;
		// 現在の表示列数　この値が最大表示列数を超えると描画しない
		int now_row_cnt = 1;

		for(int i=0;i < title_chars.length;i++){
			before_draw_text = after_draw_text;
			after_draw_text += String.valueOf(title_chars[i]);

			// 幅が文字枠よりも大きくなるときのみ改行する
			textWidth = mTextPaint.measureText(after_draw_text);
			// The measured width includes the newest char, so the row drawn next is the longest
			// prefix that stayed under 122 px.
			if(textWidth >=  FOLDER_TITLE_WIDTH - FOLDER_LEFT_OFFSET){
				// FontMetrics.top is negative, so adding its absolute value places the top of the
				// row at start_Y.
				base_Y = start_Y + Math.abs(mTextFontMetrics.top);
				base_X = start_X + FOLDER_LEFT_OFFSET;
				// 文字枠のサイズを超えたときに表示させる
				canvas.drawText(before_draw_text,base_X,base_Y ,mTextPaint);
				now_row_cnt++;
				if(now_row_cnt > mMaxFolderTitleRowCnt){
					// 最大列数以上は表示しない
					return;
				}
				after_draw_text = String.valueOf(title_chars[i]);
				// 1文字の高さを加算して位置を下げるy
				start_Y += mFontHeight;
				base_Y = start_Y + Math.abs(mTextFontMetrics.top);

				// 最後の1文字の場合は文字列を描画する。
				if(i == title_chars.length - 1){
					// A last char that forced a wrap is drawn alone at the start of the row, not
					// centred.
					canvas.drawText(after_draw_text, base_X, base_Y, mTextPaint);
				}
			}else{
				if(i == title_chars.length - 1){
					// ユーザが入力した　タイトルの文字列が最後の文字になったとき
					// その文字列を表示する。
					base_X = start_X + FOLDER_LEFT_OFFSET;
					// 文字列が1列構成のときはタイトルアイコン画像の高さ中央に表示する。
					if(now_row_cnt == 1){
						// 1列なので
						// 列の描画位置の移動処理でテキスト幅の中央に来るようにX座標を移動
						// →X座標のオフセットを考慮して移動量を計算
						float centerOffset = (FOLDER_TITLE_WIDTH - textWidth) / 2 ;
						// Example: a 62 px title gives (122 - 62) / 2 = 30, which centres it in
						// the 122 px box. Its baseline then goes to start_Y + 27, the integer half
						// of 55.
						base_X += centerOffset - FOLDER_LEFT_OFFSET ;
						// タイトルアイコン画像の高さの真ん中に移動
						base_Y = start_Y + (FOLDER_TITLE_HEIGHT) / 2;
					}else{
						// The last row of a multi-row title is placed with its top at start_Y,
						// like the wrapped rows above it.
						base_Y = start_Y + Math.abs(mTextFontMetrics.top);
					}
				canvas.drawText(after_draw_text, base_X, base_Y, mTextPaint);
				}
			}
		}
	}

	/*
	 * 当たり判定用のRectFを返します
	 */
	public RectF getFolderRectF(){
		// Stays null when mIconImage is unset, because the caught NullPointerException skips the
		// assignment; callers must check for null.
		RectF rect = null;
		try{
			rect = new RectF(
					this.mPoint_x,
					this.mPoint_y,
					this.mPoint_x + mIconImage.getWidth(),
					this.mPoint_y + mIconImage.getHeight() );
		}catch(NullPointerException e){
			// do nothing
		}
		return rect;
	}

	private void getTextHeightAndMetrics(){
		mTextFontMetrics = mTextPaint.getFontMetrics();
		// baseY cancels out, so the height is simply bottom minus top of the font metrics,
		// whatever the folder position.
		float baseY = mPoint_y;
		float topY = baseY + mTextFontMetrics.top;
		float bottomY = baseY + mTextFontMetrics.bottom;
		mFontHeight = bottomY - topY;
	}

	private Paint setCardPaint(String type ,int color){
		// Stroke and fill are picked by type name; an unknown type gets only anti-aliasing and the
		// colour. While mMoving is set, alpha 50 overrides any alpha chosen above, including the
		// shadow's 100. mTextPaint is built once in the constructor, so a later setMove affects
		// only paints built afterwards, such as the move background in draw.
		Paint p = new Paint();

		p.setAntiAlias(true);
		p.setColor(color);
		if(type.equals("CARD_TEXT")){
			p.setTextSize(mTextSize);
			p.setStrokeWidth(10.0f);
			p.setColor(CARD_TEXT_COLOR);
		}else if(type.equals("MOVE_BACKGROUND")){
			p.setStrokeWidth(2.0f);
			p.setStyle(Paint.Style.FILL);
		}else if(type.equals("CARD_SHADOW")){
			p.setAlpha(100);
			p.setStrokeWidth(2.0f);
			p.setStyle(Paint.Style.FILL);
		}else if(type.equals("CARD_BODY")){
			p.setStrokeWidth(2.0f);
			p.setStyle(Paint.Style.FILL);
		}else if(type.equals("FRAME_BORDER")){
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(1.0f);
		}

		if(mMoving){
			p.setAlpha(50);
		}
		return p;
	}

	/**
	 * @return id
	 */
	public Long getId() {
		return mId;
	}

	/**
	 * @param id セットする id
	 */
	public void setId(Long id) {
		this.mId = id;
	}

	/**
	 * @return title
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * @param title セットする title
	 */
	public void setTitle(String title) {
		this.mTitle = title;
	}

	/**
	 * @return point_x
	 */
	public float getPoint_x() {
		return mPoint_x;
	}

	/**
	 * @param point_x セットする point_x
	 */
	public void setPoint_x(float point_x) {
		this.mPoint_x = point_x;
	}

	/**
	 * @return point_y
	 */
	public float getPoint_y() {
		return mPoint_y;
	}

	/**
	 * @param point_y セットする point_y
	 */
	public void setPoint_y(float point_y) {
		this.mPoint_y = point_y;
	}

	/**
	 * @return sort_order
	 */
	public int getSortOrder() {
		return mSortOrder;
	}

	/**
	 * @param sortOrder セットする sort_order
	 */
	public void setSortOrder(int sortOrder) {
		this.mSortOrder = sortOrder;
	}

	/**
	 * @return created_at
	 */
	public String getCreated_at() {
		return mCreated_at;
	}

	/**
	 * @param created_at セットする created_at
	 */
	public void setCreated_at(String created_at) {
		this.mCreated_at = created_at;
	}

	/**
	 * @return updated_at
	 */
	public String getUpdated_at() {
		return mUpdated_at;
	}

	/**
	 * @param updated_at セットする updated_at
	 */
	public void setUpdated_at(String updated_at) {
		this.mUpdated_at = updated_at;
	}

	/**
	 * @return startPoint_x
	 */
	public float getStartPoint_x() {
		return mStartPoint_x;
	}

	/**
	 * @param startPoint_x セットする startPoint_x
	 */
	public void setStartPoint_x(float startPoint_x) {
		this.mStartPoint_x = startPoint_x;
	}

	/**
	 * @return startPoint_y
	 */
	public float getStartPoint_y() {
		return mStartPoint_y;
	}

	/**
	 * @param startPoint_y セットする startPoint_y
	 */
	public void setStartPoint_y(float startPoint_y) {
		this.mStartPoint_y = startPoint_y;
	}

	public int getColorNo() {
		return mColorNo;
	}

	public void setColorNo(int colorNo) {
		this.mColorNo = colorNo;
	}

	public void setTextSize(float size) {
		// This value is read only when a paint is built; after construction it no longer changes
		// mTextPaint or the row limit.
		this.mTextSize = size;
	}

}
