/*
 * Lays out a vertical list of top-level memos and handles dropping, adding, activating and
 * deleting memos in that list and in their nested child lists. setScreenSize derives the card size
 * from the screen width. Every change ends in settingMemoList, which places each memo, sums the
 * canvas height and passes the list to the listener. A memo picked by point or by id is stored in
 * mNowMoveMemo, and moveEndAddMemo or removeByMemoList then uses it to find the original. The
 * static sLevelOverFlg is raised through the Memo level-over callback during an add, and callers
 * read it to cancel or roll back that add.
 */
package jp.qualevel.pocketmemo_free.widget;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.qualevel.pocketmemo_free.R;
import jp.qualevel.pocketmemo_free.data.Memo;

/**
 * (ポケットメモ)
 * <p/>
 * <b>ParentMemoAdapter.java</b>
 * <p/>
 * <p/>
 * (処理内容)
 * <p/>
 * メモのデータ操作を行う内部クラス
 * <p/>
 * メモリスト毎に表示座標の設定等を行います。
 */
public class ParentMemoAdapter implements Memo.InsertMemoLevelOverSetListener {

    /**
     * Receives the live top-level list after each layout pass, so positions and sizes are already
     * updated when it runs.
     */
    public interface MemoListSetEndListener {
        /**
         * (処理内容)
         * <p/>
         * メモリストのセット完了の通知
         */
        public void onMemoListSet(List<Memo> memoInfos);
    }

    //-- Static --//
    public static boolean sLevelOverFlg = false;

    //メモセルのオフセット
    private static float MEMO_SPACE_OFFSET = 0;

    //メモのタイトルの高さオフセット
    private static float MEMO_TITLE_OFFSET = 50;

    /**
     * Iteration over it is wrapped in synchronized(mMemoList) blocks, because a synchronizedList
     * does not lock its iterators by itself.
     */
    private List<Memo> mMemoList = Collections.synchronizedList(new ArrayList<Memo>());

    private Context mContext;
    private Memo mMemo;
    private int mScreenLeftMargin;
    private int mScreenRightMargin;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private int mTotalCanvasHeight = 0;
    private float mMemoDefaultCardWidth = 50;
    private float mMemoDefaultCardHeight = 480;
    /**
     * The original memo in the tree for the current drag or activation; callers work on a clone,
     * and this field finds the original when the drop or delete happens.
     */
    private Memo mNowMoveMemo;


    private MemoListSetEndListener mMemoSetEndListener;

    /**
     * (処理内容)
     * <p/>
     * メモリストの内部クラスコンストラクタ
     *
     * @param ctx
     */
    public ParentMemoAdapter(Context ctx, MemoListSetEndListener listener) {
        mContext = ctx;
        mMemoSetEndListener = listener;
        mTotalCanvasHeight = 0;

    }


    /**
     * (処理内容)
     * <p/>
     * スクリーンサイズを受け取りますのでその他の表示位置等を設定します。
     */
    public void setScreenSize(int w, int h) {
        // Each side margin is 9% of the width; for w = 1000 both are 90, which leaves an 820-wide
        // card.
        mScreenRightMargin = (int) (w * 0.09);
        mScreenLeftMargin = (int) (w * 0.09);
        mScreenWidth = w;
        mScreenHeight = h;
        // Card size must be computed before the layout pass, which copies it into every memo.
        setMemoCardSize();
        this.settingMemoList();
    }



    /**
     * (処理内容)
     * <p>
     * 受け取ったスクリーンのサイズから、メモセルのサイズを設定
     * </p>
     */
    private void setMemoCardSize() {
        this.mMemoDefaultCardWidth = mScreenWidth - (mScreenRightMargin + mScreenLeftMargin);
        final int heightRatio = 1;
        final int widthRatio = 6;
        // Cards are 1/6 as tall as they are wide: 820 / 6 gives about 136.67, kept as a float.
        this.mMemoDefaultCardHeight = mMemoDefaultCardWidth * heightRatio / widthRatio;
    }

    /**
     * (処理内容)
     * <p>
     * メモリストの表示位置を設定し、リスナーへ通知する
     * </p>
     */
    public void settingMemoList() {
        // Positions are recomputed before notifying, so the listener never sees stale coordinates.
        this.settingPointForMemoList();
        mMemoSetEndListener.onMemoListSet(this.mMemoList);
    }


    /**
     * (処理内容)
     * <p>
     * 与えられた親メモの合計高さを返す
     * </p>
     *
     * @param parentMemo
     * @return
     */
    public float getAllChildHeight(Memo parentMemo) {
        float allChildHeight = 0;

        // A memo with a null or empty child list has a total child height of 0.
        if (parentMemo.getChildMemos() != null && parentMemo.getChildMemos().size() > 0) {
            float notChildHeight = 0;
            float inChildHeight = 0;
            int notChildSize = 0;
            int inChildSize = 0;

            synchronized (parentMemo.getChildMemos()) {
                for (Memo childMemo : parentMemo.getChildMemos()) {
                    // A child without its own children counts as one default card height, while a
                    // child with children adds its full subtree height through
                    // Memo.getAllChildHeight.
                    if (childMemo.getChildMemos().size() == 0) {
                        //子メモを持たない子メモ数
                        notChildSize++;

                    } else {
                        //子メモを持つ子メモの高さを加算していく
                        inChildHeight += childMemo.getAllChildHeight(childMemo);
                        inChildSize++;

                    }
                }
            }

            //子メモを持たない子メモサイズ×デフォルトの高さの加算
            notChildHeight = notChildSize * this.mMemoDefaultCardHeight;

            allChildHeight = notChildHeight + inChildHeight;

            //子メモを持つ子メモのタイトル+αを加算
            if (inChildSize > 0) {
                // Each nested parent also gets a title strip; for example, 2 leaf children, one
                // nested child of height 300 and card height 136.67 give 273.33 + 300 + 50 =
                // 623.33.
                allChildHeight += (MEMO_TITLE_OFFSET * inChildSize);
            }


        }

        return allChildHeight;
    }






    /**
     * (処理内容)
     * <p>
     * メモセルの表示位置の計算
     * </p>
     */
    public void settingPointForMemoList() {
        // Every top-level memo shares the left margin as x, and y grows by each card's height as
        // the loop goes down the list.
        float nowParentPoint_X = mScreenLeftMargin;
        float nowParentPoint_Y = 0;
        mTotalCanvasHeight = 0;




        synchronized (mMemoList) {
            for (Memo memo : mMemoList) {
                // Registering here means a level-over reported by any top-level memo calls
                // onInsertMemoLevelOverSet on this adapter.
                memo.setInsertMemoLevelOverSetListener(this);
                //ポイントの設定
                memo.setPoint_x(nowParentPoint_X);
                memo.setPoint_y(nowParentPoint_Y);
                // Top-level memos are reset to parent id 0 and level 0, so a memo moved up from a
                // child list loses its old nesting.
                memo.setParentUniqueMemoId(0L);
                memo.setLevel(0);
                memo.setMemoDefaultWidth(mMemoDefaultCardWidth);
                memo.setMemoDefaultHeight(mMemoDefaultCardHeight);

                memo.setMemoWidth(mMemoDefaultCardWidth);
                float cardHeight = 0;
                if (memo.getChildMemos().size() > 0) {
                    // A parent card is its title strip plus its children, for example 50 + 623.33
                    // = 673.33.
                    cardHeight = MEMO_TITLE_OFFSET + getAllChildHeight(memo);
                } else {
                    cardHeight = mMemoDefaultCardHeight;
                }


                memo.setMemoHeight(cardHeight);
                // Each card is rounded up before summing, so a 136.67 card adds 137 to the canvas
                // height.
                mTotalCanvasHeight += Math.ceil(cardHeight);

                // The memo's own size and point are set first, because it places its children from
                // them.
                memo.settingChildMemos();

                //ポイントをセットしなおし
                nowParentPoint_Y = nowParentPoint_Y + cardHeight + MEMO_SPACE_OFFSET;

            }
        }
    }

    /**
     * (処理内容)
     * <p>
     * 座標を受け取りその座標をぽいんとするメモを取得
     * </p>
     *
     * @param getX
     * @param getY
     * @return
     */
    public Memo getContainsPointGetMemoClone(float getX, float getY) {

        // With no child hit, a later top-level memo containing the point replaces an earlier one;
        // a child hit ends the search at once.
        Memo getMemo = null;
        synchronized (mMemoList) {
            for (Memo memo : mMemoList) {
                if (memo.checkContainsPoint(getX, getY)) {
                    getMemo = memo;
                    Memo childMemo = memo.getContainsPointGetMemoToChild(getX, getY);
                    if (childMemo != null) {
                        getMemo = childMemo;
                        break;
                    }
                }
            }
        }
        // The original is kept for the drop step, and the caller gets a clone to drag, so the tree
        // stays unchanged until the drop.
        this.mNowMoveMemo = getMemo;

        if (getMemo != null) {
            getMemo = getMemo.cloneMemo();
        }

        return getMemo;
    }

    /**
     * (処理内容)
     * <p>
     * メモを移動後のセットするメソッド
     * </p>
     *
     * @param setMemo
     * @param getX
     * @param getY
     */
    public void moveEndAddMemo(Memo setMemo, float getX, float getY) {

        int cnt = 0;

        // By default the memo is appended at the end when no memo below the drop point is found.
        int insertMemoNo = this.mMemoList.size();

        boolean moveParentFlg = true;
        boolean moveChildFlg = false;
        // Cleared first, because Memo add calls below may raise it through
        // onInsertMemoLevelOverSet.
        sLevelOverFlg = false;

        // Snapshot of the top-level order, used to roll back if a level-over happens.
        List<Memo> backMemos = new ArrayList<Memo>(mMemoList);



        // The picked memo is nested when it is not in the top-level list, so its original must be
        // removed from a child list later.
        if (!mMemoList.contains(mNowMoveMemo)) {
            moveChildFlg = true;
        }

        //画面上端より上の場合は先頭に挿入
        if (getY < 0) {
            insertMemoNo = 0;
        } else {

            synchronized (mMemoList) {
                for (Memo memo : mMemoList) {
                    // The dragged original is skipped but still counted, so cnt stays a real index
                    // into mMemoList.
                    if (memo == mNowMoveMemo) {
                        cnt++;
                        continue;
                    }
                    //移動対象のメモを発見したら次の処理に
                    if (memo.checkContainsPoint(getX, getY)) {
                        //子メモに追加
                        if (!memo.addMemoToPointChild(setMemo, getX, getY, mNowMoveMemo)) {
                            if (!sLevelOverFlg) {
                                memo.addChildMemo(setMemo);
                            }

                        }

                        moveParentFlg = false;
                        break;
                    }

                    //挿入するポイント検出
                    if (memo.getPoint_y() > getY) {
                        insertMemoNo = cnt;
                        break;
                    }
                    cnt++;
                }
            }
        }

        if (moveParentFlg) {
            if (!moveChildFlg) {
                //NowMemoを削除して挿入
                int delHitCnt = 0;

                synchronized (mMemoList) {
                    for (Memo memo : mMemoList) {

                        if (memo == mNowMoveMemo) {
                            break;
                        }

                        delHitCnt++;
                    }

                    // Removing the original shifts later entries down by one, so an index after it
                    // is reduced by one; for example, with the original at 1 and insertMemoNo 3,
                    // it is removed at 1 and re-added at 2.
                    if (delHitCnt > insertMemoNo) {
                        this.mMemoList.remove(delHitCnt);
                        this.mMemoList.add(insertMemoNo, setMemo);
                    } else {
                        this.mMemoList.remove(delHitCnt);
                        if (insertMemoNo == 0) {
                            this.mMemoList.add(0, setMemo);
                        } else {
                            this.mMemoList.add(insertMemoNo - 1, setMemo);
                        }
                    }
                }
            } else {
                //子メモを親リストへ移動した場合
                this.mMemoList.add(insertMemoNo, setMemo);
            }
        } else {
            //メモを子メモとして追加した場合
            if (!sLevelOverFlg) {
                synchronized (mMemoList) {
                    // Once the memo is stored as a child, its original is removed from the
                    // top-level list; for a nested original this call finds nothing.
                    this.mMemoList.remove(mNowMoveMemo);
                }
            }
        }


        if (sLevelOverFlg) {
            // On level-over the top-level list is restored from the snapshot instead of keeping
            // the changes made during the drop.
            this.mMemoList = new ArrayList<Memo>(backMemos);
        } else {
            // Removes the nested original, if any, from whichever child list holds it.
            removeChildMemo();
        }

        // Cleared so that a later drop or delete cannot act on the memo from this drag.
        mNowMoveMemo = null;
        this.settingMemoList();



    }

    /**
     * (処理内容)
     * <p>
     * 移動したメモを子のメモ配列から削除
     * </p>
     */
    public void removeChildMemo() {
        if (mNowMoveMemo != null) {
            synchronized (mMemoList) {
                for (Memo memo : mMemoList) {

                    // Direct children are checked first, and a hit ends the loop; otherwise
                    // Memo.removeChildMemo is asked to look deeper in that memo's subtree.
                    if (memo.getChildMemos().contains(mNowMoveMemo)) {
                        memo.getChildMemos().remove(mNowMoveMemo);
                        break;
                    } else {
                        memo.removeChildMemo(mNowMoveMemo);
                    }
                }
            }
        }
    }

    /**
     * (処理内容)
     * <p>
     * 移動したメモをリスト配列から削除
     * </p>
     */
    public void removeByMemoList() {

        // Deletes the picked memo from the top level, or from the first child list that holds it,
        // then clears the pick.
        if (mNowMoveMemo  != null) {

            synchronized (mMemoList) {
                if (!mMemoList.contains(mNowMoveMemo)) {
                    for (Memo memo : mMemoList) {
                        if (memo.getChildMemos().contains(mNowMoveMemo)) {
                            memo.getChildMemos().remove(mNowMoveMemo);
                            break;
                        }
                        memo.removeChildMemo(mNowMoveMemo);
                    }
                } else {
                    mMemoList.remove(mNowMoveMemo);
                }

            }

        }
        mNowMoveMemo = null;
        this.settingMemoList();
    }

    /**
     * (処理内容)
     * <p>
     * アクティブフラグの操作権限を子へと移譲するメソッド
     * </p>
     */
    public void setNoActive() {

        // Each top-level memo is cleared and its setNoActive is called, then the layout is redone.
        synchronized (mMemoList) {
            for (Memo memo : mMemoList) {
                memo.setActive(false);
                memo.setNoActive();
            }
        }
        this.settingMemoList();
    }

    /**
     * (処理内容)
     * <p>
     * メモにの状態を解析して、アクティブ状態を子・親にわたって検査し親、子と入れる
     * </p>
     */
    public void addMemoToActive(Memo addMemo) {

        boolean addFinish = false;
        // A flag left over from an earlier refused move must not drop this memo.
        sLevelOverFlg = false;


        // The new memo goes under the first active memo found, checking each top-level memo before
        // its subtree; if none is active it goes at the head of the list.
        synchronized (mMemoList) {
            for (Memo memo : mMemoList) {
                if (memo.isActive()) {
                    memo.addChildMemo(addMemo);
                    addFinish = true;
                    break;
                } else {

                    addFinish = memo.addMemoToActiveChild(addMemo);
                    if (addFinish) {
                        break;
                    }
                }
            }
        }

        // On level-over the memo is added nowhere, and the flag is reset here because the toast
        // was already shown by the callback.
        if (!sLevelOverFlg) {
            if (!addFinish) {
                //親メモリストに追加
                this.mMemoList.add(0, addMemo);
            }
        } else {
            //条件レベルオーバー時には場合わけは必要なくなるのでフラグをfalseに（Toast処理はリスナーメソッドにて処理）
            sLevelOverFlg = false;
        }

        this.settingMemoList();

    }

    /**
     * (処理内容)
     * <p>
     * アクティブを検査してアクティブメモを返すメソッド
     * </p>
     *
     * @return
     */
    public Memo getActiveMemo() {

        Memo activeMemo = null;

        synchronized (mMemoList) {
            // Depth-first in list order; returns the first active memo, or null when none is
            // active.
            for (Memo memo : mMemoList) {
                if (memo.isActive()) {
                    activeMemo = memo;
                    break;
                } else {
                    activeMemo = memo.getActiveMemo();
                    if (activeMemo != null) {
                        break;
                    }
                }
            }
        }
        return activeMemo;
    }

    /**
     * Returns the live list, so callers that change it must re-run settingMemoList to keep the
     * layout current.
     */
    public List<Memo> getMemoList() {
        return mMemoList;
    }

    public void setMemoList(List<Memo> memoList) {
        mMemoList = memoList;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        mScreenHeight = screenHeight;
    }

    public int getTotalCanvasHeight() {
        return mTotalCanvasHeight;
    }

    public void setTotalCanvasHeight(int totalCanvasHeight) {
        mTotalCanvasHeight = totalCanvasHeight;
    }

    /**
     * (処理内容)
     * <p>
     * 条件レベルオーバー
     * </p>
     */
    @Override
    public void onInsertMemoLevelOverSet() {
        // Memo calls this while an add is running; the adding method checks the flag right after
        // its Memo calls.
        sLevelOverFlg = true;
        showLevelOverToast();

    }

    /**
     * (処理内容)
     * <p>
     * 条件レベルオーバーコールバックを受け取った際のメソッド
     * (条件レベルオーバーのToastを表示)
     * </p>
     */
    public void showLevelOverToast() {
        Toast.makeText(mContext, mContext.getResources().getString(R.string.toast_memolevel_over), Toast.LENGTH_SHORT).show();
    }


    /**
     * (処理内容)
     * <p>
     * 外からアクティブにするメモのIDを取得して当該メモを返すメソッド
     * </p>
     */
    public Memo getActiveMemoById(long id) {

        Memo actMemo = null;

        synchronized (mMemoList) {
            for (Memo memo : mMemoList) {
                // Memos with a null id never match directly, but their children are still
                // searched.
                if(memo.getId() != null && (memo.getId().longValue() == id)) {
                    actMemo = memo;
                    break;
                } else {
                    Memo childMemo = memo.getActiveMemoByIdToChild(id);
                    if (childMemo != null) {
                        actMemo = childMemo;
                        break;
                    }
                }
            }
        }

        if (actMemo != null) {
            actMemo.setActive(true);
        }

        // The found memo becomes the pick for a later removeByMemoList; if no memo matches, the
        // pick is cleared to null.
        mNowMoveMemo = actMemo;

        return actMemo;
    }
}
