/*
 * Robolectric tests run the Preview, paying, rejecting, unlocking and sharing screens against a
 * local test backend from TestSupport.startBackend, with billing results switched through
 * IabHelper. openPreview adds a job, accepts and delivers it, opens it through DialogActivity's
 * View Now and waits for PictureUtils.cachedBitmap before building Preview. next drains the
 * started activities until one of the wanted class appears. Several statics in IabHelper,
 * PriceToProductConverter and PictureUtils, and the stored preferences, feed these screens. setUp
 * resets them and stores a reject balance of 5, so each test starts from the same point.
 */
package com.pelleria.gettweak.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelleria.gettweak.R;
import com.pelleria.gettweak.TestSupport;
import com.pelleria.gettweak.backend.BackendStandIn;
import com.pelleria.gettweak.object.IAPProduct;
import com.pelleria.gettweak.util.IabHelper;
import com.pelleria.gettweak.utilitys.AppPreferences;
import com.pelleria.gettweak.utilitys.PictureUtils;
import com.pelleria.gettweak.utilitys.PriceToProductConverter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static com.pelleria.gettweak.TestSupport.click;
import static com.pelleria.gettweak.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Preview, paying, rejecting, unlocking and sharing, with the billing and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PreviewPayRejectTest.NoRenderScript.class)
public class PreviewPayRejectTest {

    /**
     * RenderScript has no driver under Robolectric: its calls do nothing, so Blurry's blur would leave the picture
     * sharp. Failing as a device without RenderScript does makes Blurry take its own Java blur.
     */
    @Implements(RenderScript.class)
    public static class NoRenderScript {
        /**
         * Replacing the static factory makes every attempt to create a RenderScript context in
         * these tests throw.
         */
        @Implementation
        protected static RenderScript create(Context context) {
            throw new RSRuntimeException("no RenderScript driver on this host");
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh backend is started for each test, so the jobs and recorded requests belong to that
     * test alone.
     */
    private BackendStandIn backend;
    /**
     * Set by openPreview to the job it added; the intents and backend records are checked against
     * it.
     */
    private int jobId;

    @Before
    public void setUp() {
        TestSupport.initApp();
        // Marks external storage as mounted, because the sharing test expects a saved file under
        // Environment.getExternalStorageDirectory().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend = TestSupport.startBackend();
        // Purchases answer unpaid unless a test switches them to paid.
        IabHelper.setPaidForTests(false);
        PriceToProductConverter.productsList.clear();
        // The product list is emptied and marked unfilled, so prices come from the job unless a
        // test fills the store lists itself.
        PriceToProductConverter.isProductListFilled = false;
        // Cleared so openPreview's wait sees the bitmap of its own job and not one left by an
        // earlier test.
        PictureUtils.cachedBitmap = null;
        // What the launcher writes on the first run.
        AppPreferences.putFirstTimeDate(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS").format(new Date()));
        // Five rejects left, so one reject brings the balance to 4 in the tests below.
        AppPreferences.putRejectBalance(5);
    }

    @Test
    public void previewShowsTheBlurredOriginalTheLensOverTheResultAndThePrice() throws Exception {
        Preview preview = openPreview();
        // With no store prices loaded, the button shows the job's own price of 2.99 with a dollar
        // sign.
        assertEquals("Save the Tweak for $2.99", text(preview, R.id.btnSaveTweak));

        // The original (white left half, black right half) shows blurred: a grey band where the halves meet, about
        // 20 px wide (6 px when only scaled).
        ImageView image = preview.findViewById(R.id.preview_image);
        // The blur finishes later than setup. The test waits up to 5 s until the image is visible
        // and holds a bitmap other than PictureUtils.originalBitmap.
        assertTrue(TestSupport.waitFor(() -> image.getVisibility() == View.VISIBLE
                && ((BitmapDrawable) image.getDrawable()).getBitmap() != PictureUtils.originalBitmap, 5000));
        Bitmap blurred = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int grey = 0;
        // Scans the middle row and counts pixels whose red channel lies between 40 and 215, which
        // are neither near white nor near black. A merely scaled picture gives about 6 such pixels
        // and a blurred one about 20, so a threshold of 12 tells them apart.
        for (int x = 0; x < blurred.getWidth(); x++) {
            int red = Color.red(blurred.getPixel(x, blurred.getHeight() / 2));
            grey += red > 40 && red < 215 ? 1 : 0;
        }
        assertTrue("grey pixels: " + grey, grey > 12);

        // A touch hides the tutorial and the lens shows the result (red) under the finger, nothing far from it.
        View lens = preview.findViewById(R.id.view_sneak_peak);
        // The touch goes to the centre of the lens view.
        int x = lens.getWidth() / 2, y = lens.getHeight() / 2;
        lens.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(View.GONE, preview.findViewById(R.id.tutorial_container).getVisibility());
        // Draws the lens into its own bitmap so single pixels can be read.
        Bitmap shot = Bitmap.createBitmap(lens.getWidth(), lens.getHeight(), Bitmap.Config.ARGB_8888);
        lens.draw(new Canvas(shot));
        int under = shot.getPixel(x, y);
        // The pixel under the finger must be close to the red result, with tolerances rather than
        // exact equality.
        assertTrue(Integer.toHexString(under), Color.red(under) > 200 && Color.green(under) < 60 && Color.blue(under) < 60);
        // A pixel near the bottom edge, away from the finger, must be fully transparent, so the
        // lens draws only around the touch.
        assertEquals(0, Color.alpha(shot.getPixel(x, lens.getHeight() - 2)));
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void onAPhoneTheLensShowsAPortraitResultFittedAsThePreviewFitsIt() {
        // A 30 by 40 portrait picture, with an aspect of 3:4.
        Bitmap portrait = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        portrait.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the exact Color.RED checked below survives encoding.
        portrait.compress(Bitmap.CompressFormat.PNG, 100, png);
        View lens = openPreview(png.toByteArray()).findViewById(R.id.view_sneak_peak);
        // Fitted to the lens's width and centred, the result ends two thirds of that width below the middle.
        int x = lens.getWidth() / 2, edge = lens.getHeight() / 2 + lens.getWidth() * 2 / 3;
        // The touch lands 60 px inside the result's lower edge.
        lens.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, edge - 60, 0));
        Bitmap shot = Bitmap.createBitmap(lens.getWidth(), lens.getHeight(), Bitmap.Config.ARGB_8888);
        lens.draw(new Canvas(shot));
        assertEquals(Color.RED, shot.getPixel(x, edge - 60));
        // 40 px below that edge nothing of the result is drawn.
        assertEquals(0, Color.alpha(shot.getPixel(x, edge + 40)));
    }

    @Test
    public void withTheStoresPricesThePreviewFromThePushDialogShowsThatJobsOwnLocalPrice() throws Exception {
        Map<String, String> prices = new HashMap<String, String>();
        for (int i = 1; i <= 20; i++) {
            // Product editN is priced (N-1),99 €, so edit3, which matches 2.99, reads "2,99 €".
            prices.put("com.pelleria.gettweak.edit" + i, (i - 1) + ",99 €");
        }
        for (String pack : new String[]{"previews5", "previews15", "previews30"}) {
            prices.put("com.pelleria.gettweak." + pack, "3,99 €");
        }
        // These prices serve as the store's prices; the finally block empties them again so later
        // tests do not see them.
        IabHelper.setPricesForTests(prices);
        try {
            Robolectric.buildActivity(SplashScreen.class).setup(); // the launcher fills the store's product lists
            // A price left over from another job must not win over the price mapped from this
            // job's own 2.99.
            PictureUtils.localPrice = "5,99 €"; // another job's, left by the jobs list
            assertEquals("Save the Tweak for 2,99 €", text(openPreview(), R.id.btnSaveTweak));
        } finally {
            IabHelper.setPricesForTests(new HashMap<String, String>());
        }
    }

    @Test
    public void saveTheTweakAnswersUnpaidThenPaidOpensSharingWhichSavesReportsAndShares() throws Exception {
        Preview preview = openPreview();
        // While purchases answer unpaid, saving starts nothing and Preview stays open.
        click(preview.findViewById(R.id.btnSaveTweak));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(preview.isFinishing());

        IabHelper.setPaidForTests(true);
        click(preview.findViewById(R.id.btnSaveTweak));
        // Once paid, sharing opens for the same job id, and Preview finishes.
        Intent sharing = next(SharingActivity.class);
        assertEquals(jobId, sharing.getIntExtra("JobId", -1));
        assertTrue(preview.isFinishing());
        assertFalse(AppPreferences.isFirstTimeBuy());

        // Stores a retry count of 1 for this job, so the wait below can see sharing clear it.
        AppPreferences.putJobRetries("1", String.valueOf(jobId));
        SharingActivity activity = Robolectric.buildActivity(SharingActivity.class, sharing).setup().get();
        // The expected name embeds String.valueOf(PictureUtils.cachedBitmap), the bitmap object's
        // toString. The file must exist and hold data.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Tweak/Image-" + PictureUtils.cachedBitmap + ".jpg").length() > 0);
        // Sharing closes the job on the backend and clears its retry count. Both happen later than
        // setup, hence the wait of up to 5 s.
        assertTrue(TestSupport.waitFor(() -> backend.job(jobId).closed && AppPreferences.getJobRetries(String.valueOf(jobId)).isEmpty(), 5000));
        assertEquals(String.valueOf(jobId), backend.recorded("job_is_done").get(0).get("job_id"));

        // Both share intents must carry the picture saved in the cache file.
        Uri photo = Uri.fromFile(new File(PictureUtils.getCacheFilename(activity)));
        assertTrue(new File(photo.getPath()).length() > 0);
        click(activity.findViewById(R.id.btnShare));
        // The started activity is a chooser; the send intent itself is inside its EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(photo, share.getParcelableExtra(Intent.EXTRA_STREAM));
        click(activity.findViewById(R.id.instagram_share));
        // The instagram_share button aims its send intent at one fixed package.
        Intent instagram = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(photo, instagram.getParcelableExtra(Intent.EXTRA_STREAM));
        // Tweak New goes back to MainActivity and finishes the sharing screen.
        click(activity.findViewById(R.id.btnTweakNew));
        next(MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingWithAReasonLowersTheBalanceAndReturnsToTheCameraScreen() throws Exception {
        Preview preview = openPreview();
        // With 5 rejects left, Reject opens RejectActivity.
        click(preview.findViewById(R.id.btnReject));
        RejectActivity reject = Robolectric.buildActivity(RejectActivity.class, next(RejectActivity.class)).setup().get();
        // The reject screen shows the same bitmap object as PictureUtils.editedBitmap.
        assertEquals(PictureUtils.editedBitmap, ((BitmapDrawable) ((ImageView) reject.findViewById(R.id.imgPreviewReject)).getDrawable()).getBitmap());
        click(reject.findViewById(R.id.btnCancelOrder));
        RejectWithFeedBack feedback = Robolectric.buildActivity(RejectWithFeedBack.class, next(RejectWithFeedBack.class)).setup().get();

        // Sending before a reason is chosen only shows a toast.
        click(feedback.findViewById(R.id.btnSendFeedBack));
        assertEquals("Please click a reason first!", ShadowToast.getTextOfLatestToast());
        click(feedback.findViewById(R.id.rlWhatIWant));
        // Advances the main looper by 600 ms, so work posted after picking the reason has run
        // before the send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tap(feedback.findViewById(R.id.btnSendFeedBack));
        tap(feedback.findViewById(R.id.btnSendFeedBack)); // a double tap sends one rejection
        Intent main = next(MainActivity.class);
        TestSupport.settle(300); // time for a second request to arrive
        assertEquals(1, backend.recorded("job_rejected_designer").size());
        // MainActivity starts with CLEAR_TASK, so the reject screens are gone from the back stack.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // One reject lowers the balance from 5 to 4.
        assertEquals(4, AppPreferences.getRejectBalance());
        // The chosen reason's text is sent as the description, together with the job id.
        assertEquals("It's not what I wanted", backend.recorded("job_rejected_designer").get(0).get("description"));
        assertEquals(String.valueOf(jobId), backend.recorded("job_rejected_designer").get(0).get("job_id"));
    }

    @Test
    public void askingForAnotherArtistWithAReasonPutsTheJobBackAndOpensLoadingToTryAgain() throws Exception {
        Preview preview = openPreview();
        click(preview.findViewById(R.id.btnReject));
        RejectActivity reject = Robolectric.buildActivity(RejectActivity.class, next(RejectActivity.class)).setup().get();
        click(reject.findViewById(R.id.btnFindNewArtist));
        RejectToFindAnotherArtistActivity another = Robolectric.buildActivity(RejectToFindAnotherArtistActivity.class,
                next(RejectToFindAnotherArtistActivity.class)).setup().get();
        Button button = another.findViewById(R.id.btnFindNewArtist);

        // Empty reason: the button stays grey and does nothing.
        assertEquals(app.getDrawable(R.drawable.gray_rounded_button).getConstantState(), button.getBackground().getConstantState());
        // With no reason typed, the click sends nothing even after the wait.
        click(button);
        TestSupport.settle(300);
        assertTrue(backend.recorded("user_reject").isEmpty());

        ((EditText) another.findViewById(R.id.reasonEditTxt)).setText("Softer light please");
        // Typing a reason turns the button black.
        assertEquals(app.getDrawable(R.drawable.black_rounded_button).getConstantState(), button.getBackground().getConstantState());
        tap(button);
        tap(button); // a double tap asks once
        Intent loading = next(Loading.class);
        TestSupport.settle(300); // time for a second request to arrive
        assertEquals(1, backend.recorded("user_reject").size());
        // Loading is told it comes from a retry and gets the same job id.
        assertTrue(loading.getBooleanExtra("IsFromTryAgain", false));
        assertEquals(jobId, loading.getIntExtra("JobId", -1));
        assertEquals("Softer light please", backend.recorded("user_reject").get(0).get("description"));
        assertEquals(1, backend.job(jobId).status);
        // This path also lowers the balance from 5 to 4.
        assertEquals(4, AppPreferences.getRejectBalance());
    }

    @Test
    public void withTheBalanceSpentUnlockCountsDownFromTheBanDateAndItsPacksAnswerUnpaid() throws Exception {
        // One reject left, so this reject spends the balance.
        AppPreferences.putRejectBalance(1);
        Preview preview = openPreview();
        click(preview.findViewById(R.id.btnReject));
        // With the balance spent, Reject opens UnlockActivity, sets the balance to 0 and stores a
        // ban date.
        Intent intent = next(UnlockActivity.class);
        assertEquals(0, AppPreferences.getRejectBalance());
        assertFalse(AppPreferences.getBannDate().isEmpty());

        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class, intent).setup().get();
        // Lets the countdown tick for 1.5 s. A ban that has just started leaves a value between
        // 23:59:00 and 23:59:59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(text(unlock, R.id.countDown24h), text(unlock, R.id.countDown24h).matches("23:59:[0-5]\\d"));
        click(unlock.findViewById(R.id.btnUnlock));
        // Unlocking before a pack is chosen only shows a toast.
        assertEquals("Please click a product first!", ShadowToast.getTextOfLatestToast());

        click(unlock.findViewById(R.id.rlPreviews15));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        click(unlock.findViewById(R.id.btnUnlock));
        // While unpaid, the chosen pack changes neither the balance nor the screen.
        assertEquals(0, AppPreferences.getRejectBalance());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With a test's own "paid", the +15 pack gives 15 previews over the last one.
        IabHelper.setPaidForTests(true);
        click(unlock.findViewById(R.id.btnUnlock));
        next(MainActivity.class);
        assertEquals(16, AppPreferences.getRejectBalance());
        // The pack also marks previews as bought, which gives a balance of 6 on the daily reset,
        // as the next test shows.
        assertTrue(AppPreferences.arePreviewsBuy());
    }

    @Test
    public void rejectBalanceBranchesAndTheDailyReset() {
        PictureUtils.price = "2.99";
        // Preview is fed directly through these statics and a JobId extra of 7, with no backend
        // job.
        PictureUtils.originalBitmap = PictureUtils.cachedBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Preview preview = Robolectric.buildActivity(Preview.class, new Intent().putExtra("JobId", 7)).setup().get();

        // isResetRejectsNeeded: true on the first check and on a new day (storing now), false again the same day.
        assertTrue(preview.isResetRejectsNeeded());
        assertFalse(preview.isResetRejectsNeeded());
        // A check stored exactly one day before now counts as a new day.
        AppPreferences.put24hChecker(new Date().getTime() - 86400000L);
        assertTrue(preview.isResetRejectsNeeded());
        assertFalse(preview.isResetRejectsNeeded());

        // Balance 2 opens RejectActivity and keeps the balance.
        AppPreferences.putRejectBalance(2);
        // With 2 rejects left, Reject opens RejectActivity and leaves the balance alone.
        preview.startRejectActivity();
        assertEquals(RejectActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, AppPreferences.getRejectBalance());
        // Balance 1 with previews bought: on a new day the balance is reset to 6 ...
        AppPreferences.putRejectBalance(1);
        AppPreferences.putArePreviewsBuy(true);
        // A check stored at time zero is far more than a day old, so this reject falls on a new
        // day.
        AppPreferences.put24hChecker(0);
        preview.startRejectActivity();
        assertEquals(RejectActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // With previews bought, the new day resets the balance to 6 instead of spending the last
        // reject.
        assertEquals(6, AppPreferences.getRejectBalance());
        // ... but not twice the same day: the balance is spent and the unlock screen opens.
        AppPreferences.putRejectBalance(1);
        // The same day, the last reject is spent: the balance drops to 0 and UnlockActivity opens.
        preview.startRejectActivity();
        assertEquals(UnlockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, AppPreferences.getRejectBalance());
    }

    @Test
    public void eachRejectCountsARetryForItsJobAndTheLastOneStoresTheBanDate() {
        String job = String.valueOf(backend.addJob("client-1", BackendStandIn.picture(Color.BLUE), BackendStandIn.picture(Color.GREEN), "2.99"));
        AppPreferences.putRejectBalance(2);
        // Built without an intent, because rejectJob takes the job id as an argument.
        RejectWithFeedBack feedback = Robolectric.buildActivity(RejectWithFeedBack.class).setup().get();
        feedback.rejectJob(Integer.parseInt(job), "It does not look good");
        // The balance drops from 2 to 1 after the reply, so the test waits up to 5 s.
        assertTrue(TestSupport.waitFor(() -> AppPreferences.getRejectBalance() == 1, 5000));
        // The first reject stores a retry count of "0" for this job and no ban date.
        assertEquals("0", AppPreferences.getJobRetries(job));
        assertEquals("", AppPreferences.getBannDate());
        // Nothing may be stored under the job id with a 0 appended; the count belongs under the id
        // itself.
        assertEquals("", AppPreferences.getJobRetries(job + "0"));

        feedback.rejectJob(Integer.parseInt(job), "It does not look good");
        assertTrue(TestSupport.waitFor(() -> AppPreferences.getRejectBalance() == 0, 5000));
        assertEquals("1", AppPreferences.getJobRetries(job));
        // The reject that spends the balance stores that screen's formattedDate as the ban date.
        assertEquals(feedback.formattedDate, AppPreferences.getBannDate());
    }

    @Test
    public void bothRejectsTakeAnyTwoHundredReplyWhateverItsReasonPhrase() throws Exception {
        MockWebServer server = new MockWebServer();
        for (int i = 0; i < 2; i++) {
            // Both replies have status 200 with the reason phrase Done rather than OK, so only the
            // status code decides success.
            server.enqueue(new MockResponse().setStatus("HTTP/1.1 200 Done").setBody("{\"message\":\"OK\"}"));
        }
        server.start();
        try {
            // Points the app's API at the mock server for both rejects.
            TestSupport.pointApiAt(server.url("/").toString());
            Robolectric.buildActivity(RejectWithFeedBack.class).setup().get().rejectJob(7, "It does not look good");
            next(MainActivity.class);
            Robolectric.buildActivity(RejectToFindAnotherArtistActivity.class).setup().get().userReject(7, "Softer light please");
            next(Loading.class);
            // Each of the two rejects lowered the balance by 1, from 5 to 3.
            assertEquals(3, AppPreferences.getRejectBalance());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void productIdsAndLocalPricesFollowThePriceOrTheTweakCount() {
        // A price of n.99 maps to edit(n+1), with or without a dollar sign or a space after it.
        assertEquals("com.pelleria.gettweak.edit1", PriceToProductConverter.priceToProduct("$0.99"));
        assertEquals("com.pelleria.gettweak.edit3", PriceToProductConverter.priceToProduct("$ 2.99"));
        assertEquals("com.pelleria.gettweak.edit20", PriceToProductConverter.priceToProduct("19.99"));
        // Prices above 19.99 or of 0.00 map to no product.
        assertEquals("", PriceToProductConverter.priceToProduct("$20.99"));
        assertEquals("", PriceToProductConverter.priceToProduct("$0.00"));

        // A tweak count n maps to edit n only for n from 1 to 20.
        assertEquals("com.pelleria.gettweak.edit1", PriceToProductConverter.nrDrawsToProduct("1"));
        assertEquals("com.pelleria.gettweak.edit20", PriceToProductConverter.nrDrawsToProduct("20"));
        assertEquals("", PriceToProductConverter.nrDrawsToProduct("0"));
        assertEquals("", PriceToProductConverter.nrDrawsToProduct("21"));

        // Index n holds the product priced n.99 (edit n+1), as the launcher fills the list.
        for (int i = 0; i < 20; i++) {
            PriceToProductConverter.productsList.add(new IAPProduct("com.pelleria.gettweak.edit" + (i + 1), i + ",99 €"));
        }
        // For $n.99 the local price is read from the list entry at index n, so $4.99 gives the
        // fifth entry's "4,99 €".
        assertEquals("0,99 €", PriceToProductConverter.priceToLocalPrice("$0.99"));
        assertEquals("4,99 €", PriceToProductConverter.priceToLocalPrice("$4.99"));
        assertEquals("19,99 €", PriceToProductConverter.priceToLocalPrice("19.99"));
    }

    @Test
    public void theCountdownIsTheTimeLeftOfTwentyFourHoursAndItsEndRestoresFiveRejects() {
        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class).setup().get();
        Date now = new Date();
        // TimeEstimated gives one day minus the time since the first date. The same moment gives
        // 86400000 ms, and 23 hours earlier gives 3600000 ms. A null date gives -1.
        assertEquals(86400000L, unlock.TimeEstimated(now, now));
        assertEquals(3600000L, unlock.TimeEstimated(new Date(now.getTime() - 23 * 3600000L), now));
        assertEquals(-1L, unlock.TimeEstimated(null, now));
        assertNotEquals(null, unlock.getCurrentDate());

        // A ban two seconds short of a day ago: the countdown ends, five rejects come back and the camera screen opens.
        AppPreferences.putBannDate(new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(new Date(now.getTime() - 86398000L)));
        AppPreferences.putArePreviewsBuy(true);
        Robolectric.buildActivity(UnlockActivity.class).setup();
        // Four seconds of looper time carries the countdown past its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        next(MainActivity.class);
        assertEquals(5, AppPreferences.getRejectBalance());
        // The end of the countdown also clears the previews-bought flag.
        assertFalse(AppPreferences.arePreviewsBuy());
    }

    /** A job of the backend stand-in, accepted and delivered, opened in Preview the app's way: the dialog's View Now. */
    private Preview openPreview() {
        // Uses a red picture as the delivered result.
        return openPreview(BackendStandIn.picture(Color.RED));
    }

    private Preview openPreview(byte[] result) {
        // The original is the half white, half black photo that the blur test looks at.
        jobId = backend.addJob("client-1", halves(), BackendStandIn.picture(Color.GREEN), "2.99");
        // An artist accepts the job and the job receives its edited photo, as the app would see it
        // before the dialog offers View Now.
        backend.acceptJob(jobId, "Ana", 10, BackendStandIn.picture(Color.BLUE));
        backend.deliverEditedPhoto(jobId, result);
        // DialogActivity reads its id from a lowercase jobId extra, while Preview and the later
        // screens use JobId.
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, new Intent().putExtra("jobId", jobId)).setup().get();
        click(dialog.findViewById(R.id.btnViewNow));
        Intent intent = next(Preview.class);
        // Preview needs the job's picture in PictureUtils.cachedBitmap, which setUp cleared and
        // View Now fills later.
        assertTrue(TestSupport.waitFor(() -> PictureUtils.cachedBitmap != null, 5000));
        return Robolectric.buildActivity(Preview.class, intent).setup().get();
    }

    /** A photo whose left half is white and right half black. */
    private static byte[] halves() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        // Columns 20 to 39 are black, so the two halves meet in the middle of the 40 px row.
        new Canvas(bitmap).drawRect(20, 0, 40, 40, black);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** The next started activity of that class, skipping others; waits for it. */
    private Intent next(Class<?> type) {
        // A one-element array, because the lambda can only capture effectively final variables.
        Intent[] found = new Intent[1];
        assertTrue(type.getSimpleName(), TestSupport.waitFor(() -> {
            // Drains started activities and drops those of other classes. It stops as soon as one
            // matches, so intents after it stay queued.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        }, 10000));
        return found[0];
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
