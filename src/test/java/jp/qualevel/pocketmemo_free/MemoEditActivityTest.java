package jp.qualevel.pocketmemo_free;

import static jp.qualevel.pocketmemo_free.MemoListActivityTest.find;
import static jp.qualevel.pocketmemo_free.MemoListActivityTest.newMemo;
import static jp.qualevel.pocketmemo_free.MemoListActivityTest.shape;
import static jp.qualevel.pocketmemo_free.MemoListActivityTest.tapMemo;
import static jp.qualevel.pocketmemo_free.MemoListActivityTest.tree;
import static jp.qualevel.pocketmemo_free.TestSupport.idle;
import static jp.qualevel.pocketmemo_free.TestSupport.next;
import static jp.qualevel.pocketmemo_free.TestSupport.openNewFolder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.qualevel.pocketmemo_free.database.DatabaseHelper;

/** Jobs 17-19: the memo editor. */
@RunWith(RobolectricTestRunner.class)
public class MemoEditActivityTest {
    private final TimeZone mTimeZone = TimeZone.getDefault();

    @Before
    public void setUp() {
        TestSupport.runTasksInline();
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(mTimeZone);
    }

    /** Selects the memo and opens it with the Open button. */
    private static MemoEditActivity open(MemoListActivity list, int uniqueMemoId) {
        tapMemo(list, uniqueMemoId);
        list.findViewById(R.id.imgButtonOpenMemo).performClick();
        idle();
        return next(list, MemoEditActivity.class);
    }

    private static String text(MemoEditActivity edit, int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    private static String column(String sql) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();
        return value;
    }

    @Test
    public void editShowsBodyAndLocalUpdatedTime() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        MemoListActivity list = openNewFolder("Ideas");
        int memo = newMemo(list);
        MemoEditActivity edit = open(list, memo);

        // An empty memo opens for editing.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.editTextMemo).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.textViewMemo).getVisibility());
        ((EditText) edit.findViewById(R.id.editTextMemo)).setText("Hello\nworld");
        edit.findViewById(R.id.imgButtonEditFinishMemo).performClick();
        assertEquals(View.GONE, edit.findViewById(R.id.editTextMemo).getVisibility());
        assertEquals("Hello\nworld", text(edit, R.id.textViewMemo));

        String updatedAt = column("select updated_at from memos where unique_memo_id=" + memo);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(utc.parse(updatedAt)), text(edit, R.id.textViewUpdatedAt));

        edit.findViewById(R.id.imgButtonEditMemo).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.editTextMemo).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.imgButtonEditFinishMemo).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.imgButtonEditMemo).getVisibility());

        // A short body is the title as it is, without its line breaks.
        edit.findViewById(R.id.imgButtonGoToList).performClick();
        idle();
        assertEquals("Helloworld", find(tree(next(edit, MemoListActivity.class)).getMemoList(), memo).getTitle());
    }

    @Test
    public void listButtonAndBackSaveTheMemoAndReturnToIt() {
        MemoListActivity list = openNewFolder("Ideas");
        newMemo(list);
        int memo = newMemo(list);
        MemoEditActivity edit = open(list, memo);
        String body = "0123456789012345678901234567890123456789";
        ((EditText) edit.findViewById(R.id.editTextMemo)).setText(body);
        edit.findViewById(R.id.imgButtonGoToList).performClick();
        idle();
        assertEquals(edit.getString(R.string.toast_memoedit_saved), ShadowToast.getTextOfLatestToast());

        MemoListActivity back = next(edit, MemoListActivity.class);
        assertEquals(View.VISIBLE, back.findViewById(R.id.imgButtonOpenMemo).getVisibility());
        assertTrue(find(tree(back).getMemoList(), memo).isActive());
        assertEquals(body.substring(0, 29) + "...", find(tree(back).getMemoList(), memo).getTitle());
        assertEquals(body, column("select body from memos where unique_memo_id=" + memo));

        // Menu Save keeps the screen and saves the text typed; Back with the text cleared saves "Non Title".
        back.findViewById(R.id.imgButtonOpenMemo).performClick();
        idle();
        edit = next(back, MemoEditActivity.class);
        assertEquals(body, text(edit, R.id.textViewMemo));
        edit.findViewById(R.id.imgButtonEditMemo).performClick();
        ((EditText) edit.findViewById(R.id.editTextMemo)).setText("Typed");
        shadowOf(edit).clickMenuItem(R.id.menuSave);
        idle();
        assertEquals(edit.getString(R.string.toast_memo_saved), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("Typed", column("select body from memos where unique_memo_id=" + memo));
        ((EditText) edit.findViewById(R.id.editTextMemo)).setText("");
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(edit.isFinishing());
        assertEquals("Non Title", find(tree(next(edit, MemoListActivity.class)).getMemoList(), memo).getTitle());
    }

    @Test
    public void memoSavedAsTheScreenClosesIsKept() throws Exception {
        MemoListActivity list = openNewFolder("Ideas");
        int memo = newMemo(list);
        tapMemo(list, memo);
        list.findViewById(R.id.imgButtonOpenMemo).performClick();
        idle();
        ActivityController<MemoEditActivity> screen = Robolectric.buildActivity(MemoEditActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        TestSupport.SaveThreads saves = new TestSupport.SaveThreads();
        ((EditText) screen.get().findViewById(R.id.editTextMemo)).setText("Kept");
        screen.get().findViewById(R.id.imgButtonGoToList).performClick();
        saves.awaitSleeping();
        saves.closeScreen(screen);

        assertEquals("Kept", column("select body from memos where unique_memo_id=" + memo));
    }

    @Test
    public void deleteRemovesTheMemoAndItsChildren() {
        MemoListActivity list = openNewFolder("Ideas");
        int keep = newMemo(list);
        int memo = newMemo(list);
        tapMemo(list, memo);
        int child = newMemo(list);
        MemoEditActivity edit = open(list, memo);

        shadowOf(edit).clickMenuItem(R.id.menuDelete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(R.string.dialog_delete_confirm), shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(String.valueOf(keep), shape(tree(next(edit, MemoListActivity.class)).getMemoList()));
        assertEquals("0", column("select count(*) from memos where unique_memo_id in (" + memo + "," + child + ")"));
    }
}
