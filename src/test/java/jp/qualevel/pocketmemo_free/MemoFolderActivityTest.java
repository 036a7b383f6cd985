/*
 * Robolectric tests of the folder screen. Each test starts MemoFolderActivity and drives its
 * MemoFolderView with taps, long presses, drags and double taps. It then checks the folders'
 * titles, colour numbers and positions, the dialogs and toasts, and the activities started. Saving
 * happens through the menu, the Back key or a trash drop. After a save, a second activity is
 * opened in the same test, and its folder list must match what the first one stored. The colour
 * numbers seen here are red 0, blue 1 and green 2.
 */
package jp.qualevel.pocketmemo_free;

import static jp.qualevel.pocketmemo_free.TestSupport.createFolder;
import static jp.qualevel.pocketmemo_free.TestSupport.doubleTap;
import static jp.qualevel.pocketmemo_free.TestSupport.drag;
import static jp.qualevel.pocketmemo_free.TestSupport.fillFolderDialog;
import static jp.qualevel.pocketmemo_free.TestSupport.folderView;
import static jp.qualevel.pocketmemo_free.TestSupport.idle;
import static jp.qualevel.pocketmemo_free.TestSupport.longPress;
import static jp.qualevel.pocketmemo_free.TestSupport.next;
import static jp.qualevel.pocketmemo_free.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.qualevel.pocketmemo_free.app.Common;
import jp.qualevel.pocketmemo_free.dao.MemoDao;
import jp.qualevel.pocketmemo_free.data.Folder;
import jp.qualevel.pocketmemo_free.data.Memo;
import jp.qualevel.pocketmemo_free.database.DatabaseHelper;
import jp.qualevel.pocketmemo_free.widget.MemoFolderView;

/** Jobs 2-10 and 22: the folder screen. */
@RunWith(RobolectricTestRunner.class)
public class MemoFolderActivityTest {

    /**
     * Runs before every test. The test where the screen closes mid-save calls the same helper
     * again after closing, before it opens a fresh screen.
     */
    @Before
    public void setUp() {
        TestSupport.runTasksInline();
    }

    /**
     * Creates, starts and resumes a new activity. Tests call it a second time to read back what an
     * earlier instance saved.
     */
    private static MemoFolderActivity open() {
        return Robolectric.setupActivity(MemoFolderActivity.class);
    }

    /**
     * The centre of the folder's rectangle is the touch point, so each gesture lands inside that
     * folder.
     */
    private static float centerX(Folder folder) {
        return folder.getFolderRectF().centerX();
    }

    private static float centerY(Folder folder) {
        return folder.getFolderRectF().centerY();
    }

    /**
     * Saves through the options menu and asserts the saved toast, so every caller has also checked
     * that the save finished before it reopens the screen.
     */
    private static void save(MemoFolderActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.menuSave);
        idle();
        assertEquals(activity.getString(R.string.toast_folderlist_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newFoldersTakeFreePlacesAndAreSaved() {
        MemoFolderActivity activity = open();
        // A fresh screen has no folders, and the ad view must sit directly inside its own layout
        // container.
        assertTrue(folderView(activity).getFolderList().isEmpty());
        assertTrue(((View) activity.findViewById(R.id.adView)).getParent() == activity.findViewById(R.id.LinearLayoutAd));

        Folder red = createFolder(activity, "Work", R.id.radioFolderColorRed);
        Folder blue = createFolder(activity, "Home", R.id.radioFolderColorBlue);
        assertEquals("Home", blue.getTitle());
        assertEquals(1, blue.getColorNo());
        // The second folder is given a place that does not overlap the first.
        assertFalse(RectF.intersects(red.getFolderRectF(), blue.getFolderRectF()));
        save(activity);

        // A new activity loads the saved list in creation order, so index 0 is the red folder and
        // index 1 the blue one.
        List<Folder> reloaded = folderView(open()).getFolderList();
        assertEquals(2, reloaded.size());
        assertEquals("Work", reloaded.get(0).getTitle());
        assertEquals(0, reloaded.get(0).getColorNo());
        // The position must come back exactly, with zero tolerance.
        assertEquals(blue.getPoint_x(), reloaded.get(1).getPoint_x(), 0);
        assertEquals(blue.getPoint_y(), reloaded.get(1).getPoint_y(), 0);
        assertEquals(1, reloaded.get(1).getColorNo());
    }

    @Test
    public void fourthFolderAsksForTheFullEdition() {
        MemoFolderActivity activity = open();
        // Fills the free edition's limit. The size check of 3 below ties Common.MAX_MAKE_FOLDER to
        // three folders.
        for (int i = 0; i < Common.MAX_MAKE_FOLDER; i++) {
            createFolder(activity, "F" + i, R.id.radioFolderColorGreen);
        }
        // One click past the limit shows the full-edition dialog instead of a folder dialog, and
        // the list stays at its size.
        activity.findViewById(R.id.imgButtonNewFolder).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_only_not_free_title), shadowOf(dialog).getTitle());
        assertEquals(3, folderView(activity).getFolderList().size());

        // The positive button opens the store page through an ACTION_VIEW intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Common.MARKET_TO_POCKET_MEMO, market.getDataString());
    }

    @Test
    public void longPressEditsFolderAndBackSavesAndCloses() {
        MemoFolderActivity activity = open();
        Folder folder = createFolder(activity, "Old", R.id.radioFolderColorRed);
        // A long press at the folder's centre opens its edit dialog, filled with the current title
        // and colour.
        longPress(folderView(activity), centerX(folder), centerY(folder));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Old", ((EditText) dialog.findViewById(R.id.editTextDialogFolderTtitle)).getText().toString());
        assertEquals(R.id.radioFolderColorRed, ((RadioGroup) dialog.findViewById(R.id.radioGaroupFolderColor)).getCheckedRadioButtonId());
        // The edit changes the same Folder object in place: the list still holds one entry, and
        // the green radio maps to colour 2.
        fillFolderDialog(dialog, "New", R.id.radioFolderColorGreen);
        assertEquals(1, folderView(activity).getFolderList().size());
        assertEquals("New", folder.getTitle());
        assertEquals(2, folder.getColorNo());

        // Back saves before finishing. The reopened screen proves the new title and colour were
        // written.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(activity.isFinishing());
        Folder saved = folderView(open()).getFolderList().get(0);
        assertEquals("New", saved.getTitle());
        assertEquals(2, saved.getColorNo());
    }

    @Test
    public void tapSelectsAndDragMovesFolder() {
        MemoFolderActivity activity = open();
        MemoFolderView view = folderView(activity);
        Folder folder = createFolder(activity, "Move", R.id.radioFolderColorBlue);
        View openButton = activity.findViewById(R.id.imgButtonOpenFolder);
        // The open button stays hidden until a folder is selected.
        assertEquals(View.GONE, openButton.getVisibility());

        tap(view, centerX(folder), centerY(folder));
        assertTrue(folder.isActive());
        assertEquals(View.VISIBLE, openButton.getVisibility());
        // A tap at the bottom centre, away from the folder, clears the selection and hides the
        // button again.
        tap(view, view.getWidth() / 2f, view.getHeight() - 5);
        assertEquals(View.GONE, openButton.getVisibility());

        float startX = folder.getPoint_x();
        float startY = folder.getPoint_y();
        // The folder moves by the pointer's offset of 60 and 40 pixels, within half a pixel.
        drag(view, centerX(folder), centerY(folder), centerX(folder) + 60, centerY(folder) + 40);
        assertEquals(startX + 60, folder.getPoint_x(), 0.5);
        assertEquals(startY + 40, folder.getPoint_y(), 0.5);
        // A drag past the edge keeps the folder inside the view.
        drag(view, centerX(folder), centerY(folder), -500, -500);
        // Both coordinates end at exactly 0, not at the negative drop point.
        assertEquals(0, folder.getPoint_x(), 0);
        assertEquals(0, folder.getPoint_y(), 0);

        save(activity);
        Folder saved = folderView(open()).getFolderList().get(0);
        assertEquals(0, saved.getPoint_x(), 0);
        assertEquals(0, saved.getPoint_y(), 0);
    }

    @Test
    public void folderDroppedOnTrashIsDeletedWithItsMemos() {
        MemoFolderActivity activity = open();
        MemoFolderView view = folderView(activity);
        Folder keep = createFolder(activity, "Keep", R.id.radioFolderColorRed);
        Folder gone = createFolder(activity, "Gone", R.id.radioFolderColorBlue);
        save(activity);
        // Opens the app database directly to write one memo for each folder. The save just above
        // puts the folders in the database before memos are written against their ids.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (Folder folder : new Folder[] {keep, gone}) {
            List<Memo> memos = new ArrayList<Memo>();
            memos.add(new Memo(activity));
            assertTrue(new MemoDao(db, activity, folder.getId()).save(memos));
        }

        // Cancel puts the folder back where it was.
        float x = gone.getPoint_x();
        // The drop point is 5 pixels in from the bottom-right corner, and a drop there asks for
        // confirmation before anything is removed.
        drag(view, centerX(gone), centerY(gone), view.getWidth() - 5, view.getHeight() - 5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(x, gone.getPoint_x(), 0);

        drag(view, centerX(gone), centerY(gone), view.getWidth() - 5, view.getHeight() - 5);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_folder_delete_confirm), shadowOf(dialog).getTitle());
        // Confirming deletes the folder and saves the list at once, so the saved toast appears
        // without a menu save.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(activity.getString(R.string.toast_folderlist_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(1, view.getFolderList().size());
        // Afterwards there is one folder row, no memo rows for the deleted folder, and the other
        // folder's memo is still there.
        assertEquals(1, count(db, "select count(*) from folders"));
        assertEquals(0, count(db, "select count(*) from memos where folder_id=" + gone.getId()));
        assertEquals(1, count(db, "select count(*) from memos where folder_id=" + keep.getId()));
        assertEquals("Keep", folderView(open()).getFolderList().get(0).getTitle());
    }

    /**
     * Reads the int in the first column of the first row, as from count(*), and closes the cursor
     * before returning.
     */
    private static int count(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    @Test
    public void doubleTapOrOpenButtonOpensTheFolder() {
        MemoFolderActivity activity = open();
        createFolder(activity, "First", R.id.radioFolderColorRed);
        Folder folder = createFolder(activity, "Second", R.id.radioFolderColorGreen);

        // The double tap is aimed at the second folder, so the opened list's title shows the
        // gesture picked the folder under the point.
        doubleTap(folderView(activity), centerX(folder), centerY(folder));
        MemoListActivity list = next(activity, MemoListActivity.class);
        assertEquals("Second", ((TextView) list.findViewById(R.id.textViewFolderName)).getText().toString());
        // The folder has an id by the time its memo list is open.
        assertNotEquals(null, folder.getId());

        // The second route: select with a single tap, then press the open button.
        tap(folderView(activity), centerX(folder), centerY(folder));
        activity.findViewById(R.id.imgButtonOpenFolder).performClick();
        idle();
        list = next(activity, MemoListActivity.class);
        assertEquals("Second", ((TextView) list.findViewById(R.id.textViewFolderName)).getText().toString());
    }

    @Test
    public void folderDraggedByPartsOfAPixelStillOpens() {
        MemoFolderActivity activity = open();
        Folder folder = createFolder(activity, "Garden", R.id.radioFolderColorGreen);
        // Offsets with fractions leave the folder at non-integer coordinates, and the double tap
        // must still find it.
        drag(folderView(activity), centerX(folder), centerY(folder), centerX(folder) + 60.3f, centerY(folder) + 40.7f);

        doubleTap(folderView(activity), centerX(folder), centerY(folder));
        MemoListActivity list = next(activity, MemoListActivity.class);
        assertEquals("Garden", ((TextView) list.findViewById(R.id.textViewFolderName)).getText().toString());

        // A folder saved at parts of a pixel, as an earlier build did, opens too.
        folder.setTitle("Pond");
        // Adds another 0.3 so the stored x has a fraction too. The rename lets the reopened list
        // show which record was read.
        folder.setPoint_x(folder.getPoint_x() + 0.3f);
        save(activity);
        activity = open();
        // The hit test then runs on values loaded from storage, not on the object that was
        // dragged.
        folder = folderView(activity).getFolderList().get(0);
        doubleTap(folderView(activity), centerX(folder), centerY(folder));
        list = next(activity, MemoListActivity.class);
        assertEquals("Pond", ((TextView) list.findViewById(R.id.textViewFolderName)).getText().toString());
    }

    @Test
    public void folderSavedAsTheScreenClosesIsKept() throws Exception {
        // Built through a controller so the test can later close this very screen.
        ActivityController<MemoFolderActivity> screen = Robolectric.buildActivity(MemoFolderActivity.class).setup();
        TestSupport.SaveThreads saves = new TestSupport.SaveThreads();
        // getTitle calls saves.hold() before answering. The save's read of the title therefore
        // passes through the SaveThreads helper, which the test waits on and closes the screen
        // against.
        Folder folder = new Folder(screen.get()) {
            @Override
            public String getTitle() {
                saves.hold();
                return super.getTitle();
            }
        };
        folder.setTitle("Kept");
        // Hands the folder to the screen directly, with no dialog.
        screen.get().onSettingFolder(folder);
        shadowOf(screen.get()).clickMenuItem(R.id.menuSave);
        saves.awaitHeld();
        saves.closeScreen(screen);

        TestSupport.runTasksInline();
        // The folder must be in storage even though the screen closed while its save was under
        // way.
        assertEquals("Kept", folderView(open()).getFolderList().get(0).getTitle());
    }

    @Test
    public void otherAppsMenuOpensTheAppsPage() {
        MemoFolderActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.menuOtherApps);
        // No dialog comes first: the very next started activity is the view intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Common.getAtlasAppsUrl(), intent.getDataString());
    }
}
