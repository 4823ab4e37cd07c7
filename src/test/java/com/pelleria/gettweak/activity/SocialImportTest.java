/*
 * Robolectric tests of importing a profile picture through the walkthrough's last page. A local
 * MockWebServer serves a generated 40x30 PNG at /me.png and answers 404 to every other path. setUp
 * prepares the app, the backend, external storage and the package signature before it starts that
 * server, and tearDown stops it. One test drives the social buttons through the storage permission
 * prompt and their failure toasts. The other two call the walkthrough's success callbacks with
 * Facebook-shaped and LinkedIn-shaped JSON. They then check the picture landing in the static
 * PictureUtils.cachedBitmap and the next screen opened from the splash path and from the camera
 * path.
 */
package com.pelleria.gettweak.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Environment;
import android.provider.Settings;

import com.pelleria.gettweak.R;
import com.pelleria.gettweak.TestSupport;
import com.pelleria.gettweak.fragment.WalkthroughFive;
import com.pelleria.gettweak.utilitys.AppPreferences;
import com.pelleria.gettweak.utilitys.PictureUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static com.pelleria.gettweak.TestSupport.click;
import static com.pelleria.gettweak.activity.WalkthroughTest.nextScreen;
import static com.pelleria.gettweak.activity.WalkthroughTest.openWalkthrough;
import static com.pelleria.gettweak.activity.WalkthroughTest.toLastPage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Importing the profile picture from a social network on the walkthrough's last page. */
@RunWith(RobolectricTestRunner.class)
public class SocialImportTest {
    /**
     * JUnit builds a new test instance for every test, so each test gets its own server, started
     * in setUp and shut down in tearDown.
     */
    MockWebServer pictures = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        TestSupport.initApp();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "client-6"); // the client id the upload sends
        TestSupport.startBackend(); // the import uploads the picture as the original
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // where the picture is cached
        // a phone's package has its signing certificate (the LinkedIn login logs its hash)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature("0102")};
        // The 40x30 size is what the tests later read back from PictureUtils.cachedBitmap, which
        // shows that the downloaded bytes were decoded.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final Buffer body = new Buffer().write(png.toByteArray());
        pictures.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Reading an okio Buffer drains it, so each response gets a clone; without it a
                // second request for /me.png would receive an empty body.
                return request.getPath().equals("/me.png")
                        ? new MockResponse().setHeader("Content-Type", "image/png").setBody(body.clone())
                        : new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system pick a free port, and pictures.url() builds the picture URLs from
        // whatever port was bound.
        pictures.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        pictures.shutdown();
    }

    @Test
    public void socialButtonAsksForStorageAndThenReportsThatSignInIsUnavailable() {
        Walkthrough walkthrough = openWalkthrough(true);
        toLastPage(walkthrough);
        // With no permission granted, the first press only asks for WRITE_EXTERNAL_STORAGE and
        // starts no sign-in.
        click(walkthrough.findViewById(R.id.imgFaceBookButton));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(walkthrough).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This clears anything started so far, so the null check at the end covers only what
        // happens after the grant.
        shadowOf(walkthrough).clearNextStartedActivities();
        click(walkthrough.findViewById(R.id.imgFaceBookButton));
        assertEquals("On error has occurred", ShadowToast.getTextOfLatestToast());
        // After the failed attempt the Facebook button must be enabled again, or the user could
        // not retry.
        assertTrue(WalkthroughFive.walkthroughFive.isFacebookButtonEnabled);

        click(walkthrough.findViewById(R.id.imgTwitterButton));
        // The count is 2 because the Facebook failure showed one toast and Twitter adds one more.
        assertEquals(2, ShadowToast.shownToastCount());

        // LinkedIn's auth error reaches Walkthrough as onApiError(null), which the app shows no toast for
        click(walkthrough.findViewById(R.id.imgLinkedInButton));
        assertEquals(2, ShadowToast.shownToastCount());
        // None of the three failed sign-ins may move on to another screen.
        assertNull(nextScreen(walkthrough));
    }

    @Test
    public void facebookSuccessFromSplashOpensTheCameraScreenThenTheEditorWithThePicture() throws Exception {
        Robolectric.buildActivity(SplashScreen.class).setup(); // a first run starts at the launcher
        final Walkthrough walkthrough = openWalkthrough(true);
        toLastPage(walkthrough);
        shadowOf(walkthrough).clearNextStartedActivities();
        // The Facebook-style result carries the picture address at data.url; the second argument
        // is null and the token is arbitrary.
        walkthrough.onSuccess(new JSONObject().put("data", new JSONObject().put("url", pictures.url("/me.png"))),
                null, "token");
        // The download runs off the test thread, so this polls for up to 10000 ms until the
        // walkthrough starts a screen.
        assertTrue(TestSupport.waitFor(() -> shadowOf(walkthrough).peekNextStartedActivity() != null, 10000));
        Intent main = shadowOf(walkthrough).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(40, PictureUtils.cachedBitmap.getWidth());
        assertEquals(30, PictureUtils.cachedBitmap.getHeight());
        // Finishing the import from the splash path also marks the first run as done.
        assertTrue(AppPreferences.isNotFirstTimeInApp());

        // Building MainActivity from the walkthrough's intent is enough to make it open the editor
        // for the imported picture.
        Activity camera = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(EditPhoto.class.getName(), nextScreen(camera));
    }

    @Test
    public void linkedinSuccessFromTheCameraScreenReturnsThePictureToIt() throws Exception {
        MainActivity camera = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(camera.findViewById(R.id.imgInformation));
        // The info button starts the walkthrough for a result, and this intent is reused so the
        // walkthrough runs in its non-splash mode.
        Intent opened = shadowOf(camera).getNextStartedActivityForResult().intent;
        final Walkthrough walkthrough = Robolectric.buildActivity(Walkthrough.class, opened).setup().get();
        toLastPage(walkthrough);
        // The LinkedIn-style profile carries the picture address as the first entry of
        // pictureUrls.values.
        JSONObject profile = new JSONObject().put("pictureUrls",
                new JSONObject().put("values", new org.json.JSONArray().put(pictures.url("/me.png"))));
        walkthrough.onApiSuccess(profile);
        // On this path the walkthrough finishes with RESULT_OK instead of starting a screen, so
        // the test waits for it to finish.
        assertTrue(TestSupport.waitFor(() -> walkthrough.isFinishing(), 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(walkthrough).getResultCode());
        assertEquals(40, PictureUtils.cachedBitmap.getWidth());

        // Handing the result back with the original intent lets the camera screen match the
        // request and open EditPhoto.
        shadowOf(camera).receiveResult(opened, Activity.RESULT_OK, new Intent());
        assertEquals(EditPhoto.class.getName(), nextScreen(camera));
    }
}
