/*
 * Robolectric tests of one folder's memo tree. Each test opens a new folder's MemoListActivity,
 * adds memos with the New Memo button, and selects or moves them by touching MemoTreeView. shape
 * turns the tree into a string of unique ids with children in brackets, so a single assertEquals
 * checks order and nesting together, and find walks the tree for one id. Saved state is read back
 * by building a second activity from the first one's intent. The colour test changes the static
 * Memo.colorSetting, so an After method clears it for the tests that follow.
 */
package jp.qualevel.pocketmemo_free;

import static jp.qualevel.pocketmemo_free.TestSupport.doubleTap;
import static jp.qualevel.pocketmemo_free.TestSupport.drag;
import static jp.qualevel.pocketmemo_free.TestSupport.idle;
import static jp.qualevel.pocketmemo_free.TestSupport.next;
import static jp.qualevel.pocketmemo_free.TestSupport.openNewFolder;
import static jp.qualevel.pocketmemo_free.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.qualevel.pocketmemo_free.data.Memo;
import jp.qualevel.pocketmemo_free.widget.MemoTreeView;

/** Jobs 11-16 and 21: the memo tree of one folder. */
@RunWith(RobolectricTestRunner.class)
public class MemoListActivityTest {

    /**
     * Runs before every test. The colour reset at the end runs after each one.
     */
    @Before
    public void setUp() {
        TestSupport.runTasksInline();
    }

    /**
     * Draws the view twice into a throwaway bitmap of its own size before returning it. Every
     * helper that touches the tree or reads memo positions goes through here first.
     */
    static MemoTreeView tree(MemoListActivity list) {
        MemoTreeView view = list.findViewById(R.id.viewMemoTree);
        // The screen draws the tree before a person can touch it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        view.draw(new Canvas(bitmap));
        return view;
    }

    /** The tree as unique ids, children in brackets: "3[4[5]] 6". */
    static String shape(List<Memo> memos) {
        StringBuilder sb = new StringBuilder();
        for (Memo memo : memos) {
            // Siblings are joined by single spaces, and a memo's children are written recursively
            // right after its id. The first memo of each level therefore gets no leading space.
            sb.append(sb.length() > 0 ? " " : "").append(memo.getUniqueMemoId());
            if (!memo.getChildMemos().isEmpty()) {
                sb.append('[').append(shape(memo.getChildMemos())).append(']');
            }
        }
        return sb.toString();
    }

    static Memo find(List<Memo> memos, int uniqueMemoId) {
        for (Memo memo : memos) {
            // Depth-first, parent before children. Returns null when no memo at any depth has the
            // id.
            Memo found = memo.getUniqueMemoId() == uniqueMemoId ? memo : find(memo.getChildMemos(), uniqueMemoId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A point on the memo's own title strip, inside none of its children. */
    static void tapMemo(MemoListActivity list, int uniqueMemoId) {
        Memo memo = find(tree(list).getMemoList(), uniqueMemoId);
        // The 5-pixel offset from the memo's top-left point keeps the touch on this memo rather
        // than on a child drawn inside it.
        tap(tree(list), memo.getPoint_x() + 5, memo.getPoint_y() + 5);
    }

    static void dragMemo(MemoListActivity list, int uniqueMemoId, float toX, float toY) {
        // Starts from the same point as tapMemo, so the drag picks up this memo and not one of its
        // children.
        Memo memo = find(tree(list).getMemoList(), uniqueMemoId);
        drag(tree(list), memo.getPoint_x() + 5, memo.getPoint_y() + 5, toX, toY);
    }

    /** New Memo; returns the unique id of the memo it added. */
    static int newMemo(MemoListActivity list) {
        // The id string before the click, to compare against the one after it.
        String before = shape(tree(list).getMemoList());
        list.findViewById(R.id.imgButtonNewMemo).performClick();
        idle();
        // Splitting on runs of non-digits yields every id; a bracket at the start gives an empty
        // piece, which is skipped. Both sides are padded with spaces so id 1 cannot match inside
        // 12. For example, a tree of 3 before the click and 4 3 after gives 4.
        for (String id : shape(tree(list).getMemoList()).split("\\D+")) {
            if (!id.isEmpty() && !(" " + before.replaceAll("\\D+", " ") + " ").contains(" " + id + " ")) {
                return Integer.parseInt(id);
            }
        }
        // -1 when no new id appears in the tree.
        return -1;
    }

    private static void save(MemoListActivity list) {
        shadowOf(list).clickMenuItem(R.id.menuSave);
        idle();
        assertEquals(list.getString(R.string.toast_memolist_saved), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A fresh activity with the same intent opens the same folder and loads what was saved.
     */
    private static MemoListActivity reopen(MemoListActivity list) {
        return Robolectric.buildActivity(MemoListActivity.class, list.getIntent()).setup().get();
    }

    @Test
    public void newMemoGoesOnTopOrIntoTheSelectedMemo() {
        MemoListActivity list = openNewFolder("Ideas");
        // New top-level memos go to the front, so second is listed before first.
        int first = newMemo(list);
        int second = newMemo(list);
        assertEquals(second + " " + first, shape(tree(list).getMemoList()));
        // The title a new memo gets by default.
        assertEquals("Non Title", find(tree(list).getMemoList(), second).getTitle());

        // Selecting a memo shows the open button, and the next New Memo becomes that memo's child
        // at level 1.
        tapMemo(list, first);
        assertEquals(View.VISIBLE, list.findViewById(R.id.imgButtonOpenMemo).getVisibility());
        int child = newMemo(list);
        assertEquals(second + " " + first + "[" + child + "]", shape(tree(list).getMemoList()));
        assertEquals(1, find(tree(list).getMemoList(), child).getLevel());
    }

    @Test
    public void savedTreeIsShownNestedWhenTheFolderOpensAgain() {
        MemoListActivity list = openNewFolder("Ideas");
        int top = newMemo(list);
        tapMemo(list, top);
        int child = newMemo(list);
        tapMemo(list, child);
        int grandChild = newMemo(list);
        // A tap 2 pixels in from the bottom-left corner, off every memo, clears the selection, so
        // the last memo goes back to the top level.
        tap(tree(list), 2, tree(list).getHeight() - 2);
        int last = newMemo(list);
        String shape = shape(tree(list).getMemoList());
        assertEquals(last + " " + top + "[" + child + "[" + grandChild + "]]", shape);
        save(list);

        MemoListActivity again = reopen(list);
        List<Memo> memos = tree(again).getMemoList();
        // The reloaded tree has the same nesting and order. The grandchild comes back at level 2
        // with its parent's unique id.
        assertEquals(shape, shape(memos));
        Memo loaded = find(memos, grandChild);
        assertEquals(2, loaded.getLevel());
        assertEquals(child, loaded.getParentUniqueMemoId());
        assertEquals("Ideas", ((android.widget.TextView) again.findViewById(R.id.textViewFolderName)).getText().toString());
    }

    @Test
    public void dragNestsOrReordersMemos() {
        MemoListActivity list = openNewFolder("Ideas");
        int a = newMemo(list);
        int b = newMemo(list);
        int c = newMemo(list);
        assertEquals(c + " " + b + " " + a, shape(tree(list).getMemoList()));

        // Onto a memo: it becomes that memo's child.
        Memo target = find(tree(list).getMemoList(), a);
        // Dropping 40 right and 10 below a's corner lands on a's card. c is nested under a and
        // leaves the top level.
        dragMemo(list, c, target.getPoint_x() + 40, target.getPoint_y() + 10);
        assertEquals(b + " " + a + "[" + c + "]", shape(tree(list).getMemoList()));
        // A tap on a child selects it where it is.
        tapMemo(list, a);
        int d = newMemo(list);
        // Tapping c, now drawn inside a, selects c itself and not its parent.
        tapMemo(list, c);
        assertEquals(b + " " + a + "[" + c + " " + d + "]", shape(tree(list).getMemoList()));
        assertTrue(find(tree(list).getMemoList(), c).isActive());

        // Beside the cards, above the first: the child comes back to the top level there.
        Memo child = find(tree(list).getMemoList(), c);
        // x of 1 is left of every card, and y of -10 is above the first one.
        dragMemo(list, c, 1, -10);
        assertEquals(c + " " + b + " " + a + "[" + d + "]", shape(tree(list).getMemoList()));
        assertEquals(0, find(tree(list).getMemoList(), c).getLevel());
        // The moved memo is laid out at a positive y, not at the drop point above the view.
        assertTrue(child.getPoint_y() > 0);

        // Beside the cards, below the last: moved to the end.
        dragMemo(list, c, 1, find(tree(list).getMemoList(), a).getPoint_y() + 200);
        assertEquals(b + " " + a + "[" + d + "] " + c, shape(tree(list).getMemoList()));
    }

    @Test
    public void sixthLevelIsRefused() {
        MemoListActivity list = openNewFolder("Deep");
        int loose = newMemo(list);
        int parent = newMemo(list);
        // Each pass selects the newest memo and adds one under it. After the loop, parent sits at
        // level MEMO_MAX_LEVEL - 1, the deepest the tree allows. The loose memo stays at the top
        // level for the drag check later.
        for (int level = 1; level < MemoTreeView.MEMO_MAX_LEVEL; level++) {
            tapMemo(list, parent);
            parent = newMemo(list);
        }
        assertEquals(MemoTreeView.MEMO_MAX_LEVEL - 1, find(tree(list).getMemoList(), parent).getLevel());
        String shape = shape(tree(list).getMemoList());

        // Adding under the deepest memo shows the level-over toast and leaves the tree string
        // unchanged.
        tapMemo(list, parent);
        list.findViewById(R.id.imgButtonNewMemo).performClick();
        idle();
        assertEquals(list.getString(R.string.toast_memolevel_over), ShadowToast.getTextOfLatestToast());
        assertEquals(shape, shape(tree(list).getMemoList()));

        // Clears the toast so the next check proves the drag raised its own.
        ShadowToast.reset();
        Memo deepest = find(tree(list).getMemoList(), parent);
        // Dropping the loose memo on the deepest card would nest it one level too deep, and it is
        // refused the same way.
        dragMemo(list, loose, deepest.getPoint_x() + 20, deepest.getPoint_y() + 10);
        assertEquals(list.getString(R.string.toast_memolevel_over), ShadowToast.getTextOfLatestToast());
        assertEquals(shape, shape(tree(list).getMemoList()));

        // The refusal is over: the next New Memo is added.
        int added = newMemo(list);
        // The new memo goes to the top level, ahead of the unchanged tree.
        assertEquals(added + " " + shape, shape(tree(list).getMemoList()));
    }

    @Test
    public void memoDroppedOnTrashIsDeletedWithItsChildren() {
        MemoListActivity list = openNewFolder("Ideas");
        int keep = newMemo(list);
        int gone = newMemo(list);
        // gone gets a child, so the delete can be seen to remove that child too.
        tapMemo(list, gone);
        newMemo(list);
        MemoTreeView view = tree(list);

        // The trash drop point on this screen: 10 pixels in from the right edge and 80 up from the
        // bottom.
        dragMemo(list, gone, view.getWidth() - 10, view.getHeight() - 80);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.dialog_delete_confirm), shadowOf(dialog).getTitle());
        // Confirming removes gone with its child and saves at once, shown by the saved toast and
        // by the reopened tree.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(String.valueOf(keep), shape(tree(list).getMemoList()));
        assertEquals(list.getString(R.string.toast_memolist_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(keep), shape(tree(reopen(list)).getMemoList()));
    }

    @Test
    public void folderButtonAndBackSaveAndReturn() {
        MemoListActivity list = openNewFolder("Ideas");
        int first = newMemo(list);
        // The folder button saves and finishes, as Back does below.
        list.findViewById(R.id.imgButtonGoToFolder).performClick();
        idle();
        assertTrue(list.isFinishing());
        MemoListActivity again = reopen(list);
        assertEquals(String.valueOf(first), shape(tree(again).getMemoList()));

        int second = newMemo(again);
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(again.isFinishing());
        // Both memos survive, newest first.
        assertEquals(second + " " + first, shape(tree(reopen(again)).getMemoList()));
    }

    @Test
    public void memosSavedAsTheScreenClosesAreKept() throws Exception {
        MemoListActivity list = openNewFolder("Ideas");
        // A second screen on the same folder, built through a controller so this test can close
        // it.
        ActivityController<MemoListActivity> screen = Robolectric.buildActivity(MemoListActivity.class, list.getIntent()).setup();
        TestSupport.SaveThreads saves = new TestSupport.SaveThreads();
        // getTitle passes through saves.hold(), which gives the test a point inside the save
        // started by Back at which to close the screen.
        Memo memo = new Memo(screen.get()) {
            @Override
            public String getTitle() {
                saves.hold();
                return super.getTitle();
            }
        };
        memo.setTitle("Kept");
        // Added straight to the tree, without the button.
        tree(screen.get()).addMemo(memo);
        screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        saves.awaitHeld();
        saves.closeScreen(screen);

        // The memo reaches storage although the screen closed mid-save.
        assertEquals("Kept", tree(reopen(list)).getMemoList().get(0).getTitle());
    }

    @Test
    public void doubleTapOrOpenButtonOpensTheMemo() {
        MemoListActivity list = openNewFolder("Ideas");
        int memo = newMemo(list);
        newMemo(list);
        Memo target = find(tree(list).getMemoList(), memo);
        doubleTap(tree(list), target.getPoint_x() + 5, target.getPoint_y() + 5);
        // The intent targets MemoEditActivity with the memo's unique id under unique_memo_id, and
        // the list screen finishes as the edit screen opens.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(MemoEditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(memo, intent.getIntExtra("unique_memo_id", 0));
        assertTrue(list.isFinishing());

        // Reopened because the first list screen has finished.
        MemoListActivity again = reopen(list);
        tapMemo(again, memo);
        again.findViewById(R.id.imgButtonOpenMemo).performClick();
        idle();
        MemoEditActivity edit = next(again, MemoEditActivity.class);
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void shareAsksForTheFullEdition() {
        MemoListActivity list = openNewFolder("Ideas");
        // Sharing is locked in this edition: the dialog names the full edition and gives the
        // not-available message.
        shadowOf(list).clickMenuItem(R.id.menuShareList);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.dialog_only_not_free_title), shadowOf(dialog).getTitle());
        assertEquals(list.getString(R.string.dialog_notuse_share_message), shadowOf(dialog).getMessage());
    }

    /**
     * Native graphics mode renders real pixels, which the pixel checks at the end of this test
     * read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourSettingsAreKeptAndDrawn() {
        MemoListActivity list = openNewFolder("Ideas");
        int parent = newMemo(list);
        tapMemo(list, parent);
        int child = newMemo(list);
        save(list);

        shadowOf(list).clickMenuItem(R.id.menuMemoColorSetting);
        Dialog settings = ShadowDialog.getLatestDialog();
        Button levelTwo = settings.findViewById(R.id.buttonColorBackground_02);
        // Button ids count from 01 while the arrays count from 0, so button 02 shows backColors[1]
        // and text button 05 shows textColors[4].
        assertEquals(Memo.colorSetting.backColors[1], ((ColorDrawable) levelTwo.getBackground()).getColor());
        assertEquals(Memo.colorSetting.textColors[4], ((ColorDrawable) ((Button) settings.findViewById(R.id.buttonColorText_05)).getBackground()).getColor());

        levelTwo.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<View>();
        // The picker is searched by view type. Its SeekBars in layout order are red, green and
        // blue, as the first bar's check and the rgb(10, 200, 30) result show, and the last Button
        // found is used as OK.
        collect(picker.getWindow().getDecorView(), views);
        List<SeekBar> bars = new ArrayList<SeekBar>();
        Button ok = null;
        for (View view : views) {
            if (view instanceof SeekBar) {
                bars.add((SeekBar) view);
            } else if (view instanceof Button) {
                ok = (Button) view;
            }
        }
        assertEquals(Color.red(Memo.colorSetting.backColors[1]), bars.get(0).getProgress());
        bars.get(0).setProgress(10);
        bars.get(1).setProgress(200);
        bars.get(2).setProgress(30);
        ok.performClick();
        int picked = Color.rgb(10, 200, 30);
        // The picker's OK writes the chosen colour back onto the level-2 button.
        assertEquals(picked, ((ColorDrawable) levelTwo.getBackground()).getColor());
        // The settings OK closes the dialog.
        settings.findViewById(R.id.buttonOk).performClick();
        idle();
        assertFalse(settings.isShowing());

        // A new start: the colours come back from the settings, and level-2 memos use them.
        Memo.colorSetting.clear();
        // After the clear, opening the screen again reloads backColors[1] with the picked colour.
        MemoTreeView view = tree(reopen(list));
        assertEquals(picked, Memo.colorSetting.backColors[1]);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Memo memo = find(view.getMemoList(), child);
        // A pixel 30 in and 3 down on the child's card has the picked level-2 background. A pixel
        // 5 in on the parent has the level-1 colour, backColors[0].
        assertEquals(picked, bitmap.getPixel((int) memo.getPoint_x() + 30, (int) memo.getPoint_y() + 3));
        Memo top = find(view.getMemoList(), parent);
        assertEquals(Memo.colorSetting.backColors[0], bitmap.getPixel((int) top.getPoint_x() + 5, (int) top.getPoint_y() + 3));
    }

    /**
     * Lists a view and all its descendants depth-first, each parent before its children.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /**
     * Memo.colorSetting is static and outlives each test, so it is cleared after every one.
     */
    @After
    public void resetColours() {
        Memo.colorSetting.clear();
    }
}
