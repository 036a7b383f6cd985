package jp.qualevel.pocketmemo_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.qualevel.pocketmemo_free.data.Folder;
import jp.qualevel.pocketmemo_free.widget.MemoFolderSettingDialog;
import jp.qualevel.pocketmemo_free.widget.MemoFolderView;

/** Touches, looper and screen changes as a person drives them, shared by the screen tests. */
final class TestSupport {
    private TestSupport() {
    }

    /** The save tasks run in place; their results still reach the screen through the looper. */
    static void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs the save tasks on threads of their own, so that a screen can close while one saves. */
    static final class SaveThreads {
        private final List<Thread> mThreads = new ArrayList<Thread>();
        private final Semaphore mReached = new Semaphore(0);
        private final Semaphore mGate = new Semaphore(0);

        SaveThreads() {
            ShadowPausedAsyncTask.overrideExecutor(task -> {
                Thread thread = new Thread(task);
                mThreads.add(thread);
                thread.start();
            });
        }

        /** Called where a save reads its data: holds the save's thread there until the screen is closed. */
        void hold() {
            if (Looper.myLooper() == null) {
                mReached.release();
                mGate.acquireUninterruptibly();
                mGate.release();
            }
        }

        void awaitHeld() throws InterruptedException {
            mReached.acquire();
        }

        /** Waits until the first save sleeps, as the memo editor's does before it writes. */
        void awaitSleeping() {
            Thread thread = mThreads.get(0);
            while (thread.isAlive() && thread.getState() != Thread.State.TIMED_WAITING) {
                Thread.yield();
            }
        }

        /** Closes the screen, as turning the device does, while its save works; then lets the save end. */
        void closeScreen(ActivityController<?> screen) throws InterruptedException {
            screen.pause().stop().destroy();
            mGate.release();
            for (Thread thread : mThreads) {
                thread.join();
            }
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void touch(View view, int action, float x, float y, long downTime) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    private static void press(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, down);
        touch(view, MotionEvent.ACTION_UP, x, y, down);
    }

    static void tap(View view, float x, float y) {
        press(view, x, y);
        idleFor(ViewConfiguration.getDoubleTapTimeout() + 50);
    }

    static void doubleTap(View view, float x, float y) {
        press(view, x, y);
        idleFor(100);
        tap(view, x, y);
    }

    static void longPress(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, down);
        idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        touch(view, MotionEvent.ACTION_UP, x, y, down);
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY, down);
        for (int step = 1; step <= 4; step++) {
            idleFor(20);
            touch(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 4, fromY + (toY - fromY) * step / 4, down);
        }
        touch(view, MotionEvent.ACTION_UP, toX, toY, down);
        idleFor(ViewConfiguration.getDoubleTapTimeout() + 50);
    }

    static MemoFolderView folderView(MemoFolderActivity activity) {
        return activity.findViewById(R.id.viewMemoFolder);
    }

    /** New Folder, then the dialog filled in and OK; returns the folder that was added. */
    static Folder createFolder(MemoFolderActivity activity, String title, int radioId) {
        activity.findViewById(R.id.imgButtonNewFolder).performClick();
        fillFolderDialog(ShadowDialog.getLatestDialog(), title, radioId);
        List<Folder> list = folderView(activity).getFolderList();
        return list.get(list.size() - 1);
    }

    static void fillFolderDialog(Dialog dialog, String title, int radioId) {
        assertTrue(dialog instanceof MemoFolderSettingDialog);
        ((EditText) dialog.findViewById(R.id.editTextDialogFolderTtitle)).setText(title);
        ((RadioGroup) dialog.findViewById(R.id.radioGaroupFolderColor)).check(radioId);
        dialog.findViewById(R.id.buttonOk).performClick();
        idle();
    }

    /** From the folder screen: a new folder, selected and opened. */
    static MemoListActivity openNewFolder(String title) {
        MemoFolderActivity folders = Robolectric.setupActivity(MemoFolderActivity.class);
        Folder folder = createFolder(folders, title, R.id.radioFolderColorBlue);
        tap(folderView(folders), folder.getFolderRectF().centerX(), folder.getFolderRectF().centerY());
        folders.findViewById(R.id.imgButtonOpenFolder).performClick();
        idle();
        return next(folders, MemoListActivity.class);
    }

    /** Starts the screen that {@code from} asked for, with the intent it gave. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
