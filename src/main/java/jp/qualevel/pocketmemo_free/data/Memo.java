package jp.qualevel.pocketmemo_free.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.qualevel.pocketmemo_free.app.Common;
import jp.qualevel.pocketmemo_free.util.ColorSetting;
import jp.qualevel.pocketmemo_free.widget.MemoTreeView;

/**
 * One memo card of the memo tree: its stored values (in the memos table's column order), its
 * children, and its place and size on the tree view.
 */
public class Memo {

	/** 採番済みのunique_memo_idを保持する設定キー */
	private static final String SETTING_KEY_UNIQUE_MEMO_ID = "unique_memo_id";

	// Memo - Card_Setting
	private static final float MEMO_TITLE_OFFSET = 50.0f;		// 子メモの上に残すタイトル帯の高さ
	private static final float MEMO_CHILD_INDENT = 20.0f;		// 子メモの字下げ幅
	private static final float MEMO_TEXT_LEFT_OFFSET = 10.0f;
	private static final float MEMO_TEXT_SIZE = 20.0f;
	private static final float CARD_SHADOW_OFFSET = 3.0f;

	// MEMO - Color_Setting
	private static final int CARD_FRAME_BORDER_COLOR = Color.BLACK;
	private static final int CARD_MOVE_BACKGROUND_COLOR = Color.CYAN;
	private static final int CARD_SHADOW_COLOR = Color.BLACK;

	/** 階層ごとの背景色・文字色 (MemoListActivityが読込・保存する) */
	public static ColorSetting colorSetting = new ColorSetting();

	private Long mId;
	private long mFolderId;
	private int mUniqueMemoId;
	private long mParentUniqueMemoId = 0;
	private String mTitle;
	private int mLevel = 0;
	private float mPoint_x;
	private float mPoint_y;
	private byte[] mImage_mark;
	private String mBody;
	private String mCreatedAt;
	private String mUpdatedAt;

	private List<Memo> mChildMemos = Collections.synchronizedList(new ArrayList<Memo>());
	private float mMemoWidth;
	private float mMemoHeight;
	private float mMemoDefaultWidth;
	private float mMemoDefaultHeight;
	private boolean mActive = false;							// タッチされた時点でtrue
	private boolean mMoving = false;
	private InsertMemoLevelOverSetListener mLevelOverListener;
	private Context mContext;

	/**
	 * 新しいunique_memo_idを採番してメモを生成する
	 */
	public Memo(Context context) {
		mContext = context;
		SharedPreferences setting = Common.getSetting(context);
		mUniqueMemoId = setting.getInt(SETTING_KEY_UNIQUE_MEMO_ID, 0) + 1;
		setting.edit().putInt(SETTING_KEY_UNIQUE_MEMO_ID, mUniqueMemoId).apply();
	}

	/**
	 * ドラッグ用の複製(同じID・値・子メモの複製を持つ)
	 */
	public Memo cloneMemo() {
		Memo memo = new Memo(mContext);
		memo.mId = mId;
		memo.mFolderId = mFolderId;
		memo.mUniqueMemoId = mUniqueMemoId;
		memo.mParentUniqueMemoId = mParentUniqueMemoId;
		memo.mTitle = mTitle;
		memo.mLevel = mLevel;
		memo.mPoint_x = mPoint_x;
		memo.mPoint_y = mPoint_y;
		memo.mImage_mark = mImage_mark;
		memo.mBody = mBody;
		memo.mCreatedAt = mCreatedAt;
		memo.mUpdatedAt = mUpdatedAt;
		memo.mMemoWidth = mMemoWidth;
		memo.mMemoHeight = mMemoHeight;
		memo.mMemoDefaultWidth = mMemoDefaultWidth;
		memo.mMemoDefaultHeight = mMemoDefaultHeight;
		memo.mActive = mActive;
		memo.mLevelOverListener = mLevelOverListener;
		synchronized (mChildMemos) {
			for (Memo child : mChildMemos) {
				memo.mChildMemos.add(child.cloneMemo());
			}
		}
		return memo;
	}

	/**
	 * 子メモの表示位置・サイズ・階層を設定する(孫以下も再帰的に設定)
	 */
	public void settingChildMemos() {
		float childPoint_y = mPoint_y + MEMO_TITLE_OFFSET;
		synchronized (mChildMemos) {
			for (Memo child : mChildMemos) {
				child.setInsertMemoLevelOverSetListener(mLevelOverListener);
				child.setLevel(mLevel + 1);
				child.setParentUniqueMemoId(mUniqueMemoId);
				child.setMemoDefaultWidth(mMemoDefaultWidth);
				child.setMemoDefaultHeight(mMemoDefaultHeight);
				child.setPoint_x(mPoint_x + MEMO_CHILD_INDENT);
				child.setPoint_y(childPoint_y);
				child.setMemoWidth(mMemoWidth - MEMO_CHILD_INDENT);
				if (child.getChildMemos().size() > 0) {
					child.setMemoHeight(MEMO_TITLE_OFFSET + getAllChildHeight(child));
				} else {
					child.setMemoHeight(mMemoDefaultHeight);
				}
				child.settingChildMemos();
				childPoint_y += child.getMemoHeight();
			}
		}
	}

	/**
	 * 与えられた親メモの子メモ全体の高さを返す(ParentMemoAdapter.getAllChildHeightと同じ計算)
	 */
	public float getAllChildHeight(Memo parentMemo) {
		float allChildHeight = 0;
		int inChildSize = 0;
		synchronized (parentMemo.getChildMemos()) {
			for (Memo childMemo : parentMemo.getChildMemos()) {
				if (childMemo.getChildMemos().size() == 0) {
					allChildHeight += parentMemo.mMemoDefaultHeight;
				} else {
					allChildHeight += childMemo.getAllChildHeight(childMemo);
					inChildSize++;
				}
			}
		}
		return allChildHeight + MEMO_TITLE_OFFSET * inChildSize;
	}

	/**
	 * 子メモを追加する。追加でMemoTreeView.MEMO_MAX_LEVELを超える場合は追加せずリスナーへ通知
	 */
	public boolean addChildMemo(Memo memo) {
		if (mLevel + memo.getDepth() >= MemoTreeView.MEMO_MAX_LEVEL) {
			if (mLevelOverListener != null) {
				mLevelOverListener.onInsertMemoLevelOverSet();
			}
			return false;
		}
		mChildMemos.add(memo);
		return true;
	}

	/** 自身を含む階層の深さ(子メモなしで1) */
	private int getDepth() {
		int depth = 0;
		synchronized (mChildMemos) {
			for (Memo child : mChildMemos) {
				depth = Math.max(depth, child.getDepth());
			}
		}
		return depth + 1;
	}

	/**
	 * 子孫からメモを削除する
	 */
	public boolean removeChildMemo(Memo memo) {
		synchronized (mChildMemos) {
			if (mChildMemos.remove(memo)) {
				return true;
			}
			for (Memo child : mChildMemos) {
				if (child.removeChildMemo(memo)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean checkContainsPoint(float x, float y) {
		return getMemoRectF().contains(x, y);
	}

	/**
	 * 座標を含む最も深い子メモを返す(なければnull)
	 */
	public Memo getContainsPointGetMemoToChild(float x, float y) {
		synchronized (mChildMemos) {
			for (Memo child : mChildMemos) {
				if (child.checkContainsPoint(x, y)) {
					Memo deeper = child.getContainsPointGetMemoToChild(x, y);
					return deeper != null ? deeper : child;
				}
			}
		}
		return null;
	}

	/**
	 * 座標を含む最も深い子メモへメモを追加する。移動中の元メモには入れず、その上に落とした場合は元の位置に戻す
	 *
	 * @return 座標を含む子メモがなければfalse
	 */
	public boolean addMemoToPointChild(Memo memo, float x, float y, Memo movingMemo) {
		synchronized (mChildMemos) {
			for (int i = 0; i < mChildMemos.size(); i++) {
				Memo child = mChildMemos.get(i);
				if (!child.checkContainsPoint(x, y)) {
					continue;
				}
				if (child == movingMemo) {
					mChildMemos.set(i, memo);
				} else if (!child.addMemoToPointChild(memo, x, y, movingMemo)) {
					child.addChildMemo(memo);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * 子孫のアクティブを解除する
	 */
	public void setNoActive() {
		synchronized (mChildMemos) {
			for (Memo child : mChildMemos) {
				child.setActive(false);
				child.setNoActive();
			}
		}
	}

	/**
	 * アクティブな子孫メモを返す(なければnull)
	 */
	public Memo getActiveMemo() {
		synchronized (mChildMemos) {
			for (Memo child : mChildMemos) {
				Memo active = child.isActive() ? child : child.getActiveMemo();
				if (active != null) {
					return active;
				}
			}
		}
		return null;
	}

	/**
	 * アクティブな子孫メモの子としてメモを追加する
	 *
	 * @return アクティブな子孫メモがあればtrue
	 */
	public boolean addMemoToActiveChild(Memo memo) {
		Memo active = getActiveMemo();
		if (active == null) {
			return false;
		}
		active.addChildMemo(memo);
		return true;
	}

	/**
	 * IDが一致する子孫メモを返す(なければnull)
	 */
	public Memo getActiveMemoByIdToChild(long id) {
		synchronized (mChildMemos) {
			for (Memo child : mChildMemos) {
				if (child.getId() != null && child.getId().longValue() == id) {
					return child;
				}
				Memo found = child.getActiveMemoByIdToChild(id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * カードを描画する(子メモはカードの中に描画)
	 */
	public void draw(Canvas canvas, Context context) {
		if (mMoving) {
			// ドラッグ中は子メモを自身の位置に合わせる
			settingChildMemos();
		}
		RectF rect = getMemoRectF();
		if (mActive) {
			RectF moveRect = new RectF(rect);
			moveRect.inset(-CARD_SHADOW_OFFSET, -CARD_SHADOW_OFFSET);
			canvas.drawRect(moveRect, setCardPaint("MOVE_BACKGROUND", CARD_MOVE_BACKGROUND_COLOR));
		}
		RectF shadowRect = new RectF(rect);
		shadowRect.offset(CARD_SHADOW_OFFSET, CARD_SHADOW_OFFSET);
		canvas.drawRect(shadowRect, setCardPaint("CARD_SHADOW", CARD_SHADOW_COLOR));
		canvas.drawRect(rect, setCardPaint("CARD_BODY", colorSetting.backColors[mLevel]));
		canvas.drawRect(rect, setCardPaint("FRAME_BORDER", CARD_FRAME_BORDER_COLOR));

		canvas.save();
		canvas.clipRect(rect);
		Paint textPaint = setCardPaint("CARD_TEXT", colorSetting.textColors[mLevel]);
		float titleHeight = mChildMemos.size() > 0 ? MEMO_TITLE_OFFSET : mMemoHeight;
		canvas.drawText(mTitle == null ? "" : mTitle, mPoint_x + MEMO_TEXT_LEFT_OFFSET,
				mPoint_y + (titleHeight + MEMO_TEXT_SIZE) / 2, textPaint);
		canvas.restore();

		synchronized (mChildMemos) {
			for (Memo child : mChildMemos) {
				child.draw(canvas, context);
			}
		}
	}

	private RectF getMemoRectF() {
		return new RectF(mPoint_x, mPoint_y, mPoint_x + mMemoWidth, mPoint_y + mMemoHeight);
	}

	/**
	 * Follows Folder's paint helper: the type picks the stroke and style; while moving, alpha 50.
	 */
	private Paint setCardPaint(String type, int color) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(color);
		if (type.equals("CARD_TEXT")) {
			p.setTextSize(MEMO_TEXT_SIZE);
		} else if (type.equals("CARD_SHADOW")) {
			p.setAlpha(100);
			p.setStyle(Paint.Style.FILL);
		} else if (type.equals("FRAME_BORDER")) {
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(1.0f);
		} else {
			p.setStyle(Paint.Style.FILL);
		}
		if (mMoving) {
			p.setAlpha(50);
		}
		return p;
	}

	public void setMove(boolean moving) {
		mMoving = moving;
	}

	public void setActive(boolean active) {
		mActive = active;
	}

	public boolean isActive() {
		return mActive;
	}

	public void setInsertMemoLevelOverSetListener(InsertMemoLevelOverSetListener listener) {
		mLevelOverListener = listener;
	}

	public Long getId() {
		return mId;
	}

	public void setId(Long id) {
		this.mId = id;
	}

	public long getFolderId() {
		return mFolderId;
	}

	public void setFolderId(long folderId) {
		this.mFolderId = folderId;
	}

	public int getUniqueMemoId() {
		return mUniqueMemoId;
	}

	public void setUniqueMemoId(int uniqueMemoId) {
		this.mUniqueMemoId = uniqueMemoId;
	}

	public long getParentUniqueMemoId() {
		return mParentUniqueMemoId;
	}

	public void setParentUniqueMemoId(long parentUniqueMemoId) {
		this.mParentUniqueMemoId = parentUniqueMemoId;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public int getLevel() {
		return mLevel;
	}

	public void setLevel(int level) {
		this.mLevel = level;
	}

	public float getPoint_x() {
		return mPoint_x;
	}

	public void setPoint_x(float point_x) {
		this.mPoint_x = point_x;
	}

	public float getPoint_y() {
		return mPoint_y;
	}

	public void setPoint_y(float point_y) {
		this.mPoint_y = point_y;
	}

	public byte[] getImage_mark() {
		return mImage_mark;
	}

	public void setImage_mark(byte[] image_mark) {
		this.mImage_mark = image_mark;
	}

	public String getBody() {
		return mBody;
	}

	public void setBody(String body) {
		this.mBody = body;
	}

	public String getCreatedAt() {
		return mCreatedAt;
	}

	public void setCreatedAt(String createdAt) {
		this.mCreatedAt = createdAt;
	}

	public String getUpdatedAt() {
		return mUpdatedAt;
	}

	public void setUpdatedAt(String updatedAt) {
		this.mUpdatedAt = updatedAt;
	}

	public List<Memo> getChildMemos() {
		return mChildMemos;
	}

	public void setChildMemos(List<Memo> childMemos) {
		this.mChildMemos = childMemos;
	}

	public float getMemoHeight() {
		return mMemoHeight;
	}

	public void setMemoHeight(float memoHeight) {
		this.mMemoHeight = memoHeight;
	}

	public void setMemoWidth(float memoWidth) {
		this.mMemoWidth = memoWidth;
	}

	public float getMemoDefaultWidth() {
		return mMemoDefaultWidth;
	}

	public void setMemoDefaultWidth(float memoDefaultWidth) {
		this.mMemoDefaultWidth = memoDefaultWidth;
	}

	public void setMemoDefaultHeight(float memoDefaultHeight) {
		this.mMemoDefaultHeight = memoDefaultHeight;
	}

	/**
	 * 階層オーバー通知リスナー
	 */
	public interface InsertMemoLevelOverSetListener {
		void onInsertMemoLevelOverSet();
	}
}
