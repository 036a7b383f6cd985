/*
 * Tests for the splash screen. Left alone, it must start MemoFolderActivity and finish. A click on
 * its content view does the same at once. Back, followed by the surface being destroyed, must
 * start nothing. The timed tests sleep in real time and then idle the main looper, so work the
 * splash posts while they wait gets to run before the check.
 */
package jp.qualevel.pocketmemo_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the splash opens the folder screen when its animation ends, or at once on a tap. */
@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

    @Test
    public void splashOpensFolderScreenAfterAnimation() throws Exception {
        StartUpActivity activity = Robolectric.setupActivity(StartUpActivity.class);
        // Nothing has started right after creation.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Intent next = null;
        // Polls in 50 ms steps for up to 10000 ms, idling the main looper each time, until a
        // started activity appears.
        for (long waited = 0; next == null && waited < 10000; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MemoFolderActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapOpensFolderScreenAtOnce() {
        StartUpActivity activity = Robolectric.setupActivity(StartUpActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Clicking the first child of the content view starts the folder screen without waiting
        // for the animation.
        content.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemoFolderActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNothing() throws Exception {
        StartUpActivity activity = Robolectric.setupActivity(StartUpActivity.class);
        SurfaceView view = (SurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        activity.onBackPressed();
        // The window's surface goes with the screen.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            // Each callback registered on the fake holder is told by hand that the surface is
            // gone.
            callback.surfaceDestroyed(view.getHolder());
        }
        // Half a second with the looper idled afterwards gives any pending start time to appear,
        // and none must.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
