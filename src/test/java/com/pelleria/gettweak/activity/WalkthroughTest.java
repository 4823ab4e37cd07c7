/*
 * Robolectric tests of the walkthrough's five pages, its next button, the fill colour of its page
 * dots and the exit button on the last page. Three static helpers are shared with
 * SocialImportTest: one opens the walkthrough with the isFromSplash extra, one jumps to the last
 * page, and one names the next started screen. The isFromSplash flag decides what the exit does.
 * From the splash it routes to the first missing permission screen or to MainActivity. From the
 * camera screen it only finishes.
 */
package com.pelleria.gettweak.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.pelleria.gettweak.R;
import com.pelleria.gettweak.TestSupport;
import com.pelleria.gettweak.utilitys.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.pelleria.gettweak.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The walkthrough's pages, next button, dots and last-page exit. */
@RunWith(RobolectricTestRunner.class)
public class WalkthroughTest {

    @Before
    public void setUp() {
        TestSupport.initApp();
    }

    static Walkthrough openWalkthrough(boolean fromSplash) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Walkthrough.class)
                .putExtra("isFromSplash", fromSplash);
        return Robolectric.buildActivity(Walkthrough.class, intent).setup().get();
    }

    static void toLastPage(Walkthrough walkthrough) {
        // Index 4 is the fifth and last page; the jump is not animated, and idling the main looper
        // runs any posted work before the caller checks the page.
        walkthrough.viewPager.setCurrentItem(4, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String nextScreen(android.app.Activity activity) {
        // Peeking leaves the intent queued, so several checks see the same screen; the helper
        // returns null when nothing was started.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void nextMovesThroughFivePagesWithTheDotsAndHidesOnTheLast() {
        Walkthrough walkthrough = openWalkthrough(true);
        assertEquals(Color.WHITE, walkthrough.circlePageIndicator.getFillColor());
        // Four presses move from page 0 to page 4, and every step must land on the matching index.
        for (int page = 1; page <= 4; page++) {
            click(walkthrough.btnNext);
            assertEquals(page, walkthrough.viewPager.getCurrentItem());
        }
        assertEquals(View.INVISIBLE, walkthrough.btnNext.getVisibility());
        // The dots are filled dark on the last page and white on the others.
        assertEquals(Color.parseColor("#0e151b"), walkthrough.circlePageIndicator.getFillColor());
        assertTrue(walkthrough.findViewById(R.id.btnGoToMainClass).isShown());

        // Going back one page must restore the next button and the white fill.
        walkthrough.viewPager.setCurrentItem(3, false);
        assertEquals(View.VISIBLE, walkthrough.btnNext.getVisibility());
        assertEquals(Color.WHITE, walkthrough.circlePageIndicator.getFillColor());
        // with no store prices the fourth page shows the $ price
        assertTrue(((android.widget.TextView) walkthrough.findViewById(R.id.txtWalkthroughFour)).getText()
                .toString().startsWith("Each Tweak costs $0.99"));
    }

    @Test
    public void lastPageFromSplashLeadsToTheFirstMissingPermissionOrTheCameraScreen() {
        Walkthrough walkthrough = openWalkthrough(true);
        toLastPage(walkthrough);
        View exit = walkthrough.findViewById(R.id.btnGoToMainClass);

        // With no permissions granted, the exit opens CameraPermission first and keeps the
        // walkthrough open.
        click(exit);
        assertEquals(CameraPermission.class.getName(), nextScreen(walkthrough));
        assertFalse(walkthrough.isFinishing());
        assertTrue(AppPreferences.isNotFirstTimeInApp());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The earlier intent is cleared so nextScreen reports the screen from this press.
        shadowOf(walkthrough).clearNextStartedActivities();
        click(exit);
        assertEquals(GalleryPermission.class.getName(), nextScreen(walkthrough));
        assertFalse(walkthrough.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(walkthrough).clearNextStartedActivities();
        click(exit);
        // With both camera and storage granted, MainActivity starts as a new task that clears the
        // old one, and the walkthrough finishes.
        Intent main = shadowOf(walkthrough).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());
        assertTrue(walkthrough.isFinishing());
    }

    @Test
    public void infoButtonOfTheCameraScreenOpensTheWalkthroughWhoseLastPageClosesIt() throws Exception {
        TestSupport.startBackend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.imgInformation));
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        // The info button uses request code 2.
        assertEquals(2, opened.requestCode);
        // The default here is true, so a false value proves the extra was explicitly set to false.
        assertFalse(opened.intent.getBooleanExtra("isFromSplash", true));

        Walkthrough walkthrough = Robolectric.buildActivity(Walkthrough.class, opened.intent).setup().get();
        toLastPage(walkthrough);
        shadowOf(walkthrough).clearNextStartedActivities();
        click(walkthrough.findViewById(R.id.btnGoToMainClass));
        assertTrue(walkthrough.isFinishing());
        assertNull(nextScreen(walkthrough));
        // Leaving through this path does not mark the first run as done.
        assertFalse(AppPreferences.isNotFirstTimeInApp());
    }
}
