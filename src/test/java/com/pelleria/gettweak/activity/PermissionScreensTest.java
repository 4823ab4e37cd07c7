/*
 * Robolectric tests walk the permission screens and check their callback. The first test follows
 * both ways through each screen. CameraPermission goes on to GalleryPermission whether access is
 * enabled or skipped. GalleryPermission goes on to MainActivity whether access is enabled or
 * skipped. The second test swaps in its own permissionCallBack and records which outcome each
 * answer to onRequestPermissionsResult reports. setUp prepares the app through TestSupport.initApp
 * before every test.
 */
package com.pelleria.gettweak.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pelleria.gettweak.R;
import com.pelleria.gettweak.TestSupport;
import com.pelleria.gettweak.callback.PermissionCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pelleria.gettweak.TestSupport.click;
import static com.pelleria.gettweak.activity.WalkthroughTest.nextScreen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Camera access, then gallery access (enable or skip), then the camera screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionScreensTest {
    static final String CAMERA = Manifest.permission.CAMERA;
    /**
     * Gallery access is requested as write access to external storage, so this is the array the
     * gallery screen must ask for.
     */
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void setUp() {
        TestSupport.initApp();
    }

    @Test
    public void cameraThenGalleryThenCameraScreen() {
        // setup() takes the activity through create, start and resume, so its buttons exist and
        // can be clicked.
        CameraPermission camera = Robolectric.buildActivity(CameraPermission.class).setup().get();
        click(camera.findViewById(R.id.btnEnablePermission));
        // The click must ask for exactly the camera permission, nothing more, as recorded by the
        // shadow activity.
        assertArrayEquals(new String[]{CAMERA}, shadowOf(camera).getLastRequestedPermission().requestedPermissions);
        // The grant is made in the shadow application before the answer is delivered, so the
        // system state agrees with the result passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // The answer is delivered by calling the handler directly with request code 1, the code
        // the screen answers; the second test shows code 2 is ignored.
        camera.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // This intent is kept and later used to build GalleryPermission, so that screen starts
        // with what the camera screen gave it.
        Intent gallery = shadowOf(camera).getNextStartedActivity();
        assertEquals(GalleryPermission.class.getName(), gallery.getComponent().getClassName());
        // Granting finishes the camera screen, while skipping below leaves it open.
        assertTrue(camera.isFinishing());

        CameraPermission skipped = Robolectric.buildActivity(CameraPermission.class).setup().get();
        click(skipped.findViewById(R.id.btnSkipPermission));
        assertEquals(GalleryPermission.class.getName(), nextScreen(skipped));
        assertFalse(skipped.isFinishing()); // back from the gallery step returns here

        GalleryPermission enable = Robolectric.buildActivity(GalleryPermission.class, gallery).setup().get();
        click(enable.findViewById(R.id.btnEnableGallery));
        assertArrayEquals(new String[]{STORAGE}, shadowOf(enable).getLastRequestedPermission().requestedPermissions);
        // Denying while a rationale should still be shown is an ordinary denial, as the second
        // test shows, and the flow still reaches MainActivity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        enable.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        Intent main = shadowOf(enable).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flags must be exactly CLEAR_TASK and NEW_TASK, so MainActivity starts a fresh task
        // without the permission screens beneath it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());

        GalleryPermission skip = Robolectric.buildActivity(GalleryPermission.class).setup().get();
        click(skip.findViewById(R.id.btnSkipGallery));
        assertEquals(MainActivity.class.getName(), nextScreen(skip));
        assertTrue(skip.isFinishing());
    }

    @Test
    public void permissionCallbackReportsEachOfItsFourOutcomes() {
        CameraPermission screen = Robolectric.buildActivity(CameraPermission.class).setup().get();
        final List<String> reported = new ArrayList<String>();
        // The field is replaced after setup, so only the outcomes delivered from here on are
        // recorded.
        screen.permissionCallBack = new PermissionCallBack() {
            public void hasPermission() { reported.add("has"); }
            public void onPermissionAllow() { reported.add("allow"); }
            public void onPermissionDeny() { reported.add("deny"); }
            public void onPermissionNeverAskAgain(String[] permissions) { reported.add("never " + permissions[0]); }
        };
        String[] asked = {CAMERA};
        // Granted is reported as allow.
        screen.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        // Denied while a rationale should be shown is reported as deny.
        screen.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        // Denied with no rationale is reported as never ask again, with the asked permissions
        // passed on.
        screen.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        screen.onRequestPermissionsResult(1, asked, new int[0]); // an interrupted request reports nothing
        screen.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_GRANTED}); // not its code
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // Asking for a permission that is already granted reports has.
        screen.sendRequestForPermission(CAMERA);
        // Exactly four entries in this order show that the empty result and the foreign request
        // code added nothing.
        assertEquals(Arrays.asList("allow", "deny", "never " + CAMERA, "has"), reported);
    }
}
