/*
 * Runs the order flow, the jobs list, the designer dialog and push handling against
 * BackendStandIn, which TestSupport.startBackend starts. A test can add jobs to it, accept them
 * and deliver edited photos, and can read its recorded requests by endpoint. sendOrder builds the
 * state that the camera and editor would leave in PictureUtils and the cache, taps Send to Artist
 * and lets Loading upload and poll. The other tests seed jobs for client "client-1" and open
 * MainActivity, ProgressJobsActivity, DialogActivity or Loading. Replies come back asynchronously,
 * so run and waitForStart mix short real sleeps with main-looper idling until a condition holds or
 * time runs out.
 */
package com.pelleria.gettweak.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.pelleria.gettweak.R;
import com.pelleria.gettweak.TestSupport;
import com.pelleria.gettweak.adapter.ProcessingJobsAdapter;
import com.pelleria.gettweak.backend.ApiMethods;
import com.pelleria.gettweak.backend.BackendStandIn;
import com.pelleria.gettweak.backend.models.ProcessingJobs;
import com.pelleria.gettweak.fcm.MyFirebaseMessagingService;
import com.pelleria.gettweak.utilitys.PictureUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.pelleria.gettweak.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order, the jobs in progress and the push message, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderJobsPushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The backend is kept so tests can seed jobs and read the requests it recorded.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() {
        TestSupport.initApp();
        backend = TestSupport.startBackend();
        // The camera screen sends the device's ANDROID_ID as the client id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "client-1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // where the photos are cached
    }

    @Test
    public void anOrderSentFromTheFreePreviewEndsOnTheArtistAndTheEstimate() throws Exception {
        Activity loading = sendOrder();
        // The job this order created. Its stored fields show what Loading sent: the remove
        // description as set, and the price without its $ sign.
        int jobId = backend.lastJobId();
        BackendStandIn.Job job = backend.job(jobId);
        assertEquals("remove the lamp", job.descriptionRemove);
        assertEquals("2.99", job.price);
        assertNotNull(job.editingPhoto);

        // An artist takes the job with a 90-minute estimate while Loading polls.
        backend.acceptJob(jobId, "Ana", 90, BackendStandIn.picture(Color.RED));
        Intent success = waitForStart(TweakingSuccess.class);
        // 90 minutes arrive as 5,400,000 ms in EstimatedTime.
        assertEquals(90 * 60000L, success.getLongExtra("EstimatedTime", 0));
        assertTrue(loading.isFinishing());
        // The push token is sent for the new job id with device_type 0.
        Map<String, String> token = backend.recorded("send_token").get(0);
        assertEquals(String.valueOf(jobId), token.get("job_id"));
        assertEquals("0", token.get("device_type"));

        TweakingSuccess screen = Robolectric.buildActivity(TweakingSuccess.class, success).setup().get();
        assertEquals("Ana", text(screen, R.id.txtNameArtist));
        // The 90-minute estimate is shown as hours and minutes.
        assertEquals("1 h 30 min", text(screen, R.id.txtEstimatedTime));
        // The profile picture loads asynchronously, so the test waits for it.
        assertTrue(TestSupport.waitFor(() -> screen.imgArtistProfilePic.getDrawable() != null, 10000));
        click(screen.findViewById(R.id.btnGoToMainClass));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOrderNobodyTakesEndsOnTheBusyScreen() throws Exception {
        sendOrder();
        // No artist accepts the job, so 25 s of looper clock runs past the point where Loading
        // gives up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        Intent busy = waitForStart(TweakingArtistBusy.class);
        TweakingArtistBusy screen = Robolectric.buildActivity(TweakingArtistBusy.class, busy).setup().get();
        click(screen.findViewById(R.id.btnGoToMainClass));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The job is still at status 1, waiting.
        assertEquals(1, backend.job(backend.lastJobId()).status);
        // The poll in flight at the time-out is the last one.
        TestSupport.settle(300);
    }

    @Test
    public void theBellListsTheJobsAndACompletedOneOpensItsPreview() throws Exception {
        // Four jobs are added: one waiting, one taken by Ben, and one completed by Ana with an
        // edited photo, all for client-1, plus one for another client that must not be counted.
        backend.addJob("client-1", BackendStandIn.picture(Color.GRAY), BackendStandIn.picture(Color.GRAY), "1.99");
        int tweaking = backend.addJob("client-1", BackendStandIn.picture(Color.GRAY), BackendStandIn.picture(Color.GRAY), "1.99");
        int done = backend.addJob("client-1", BackendStandIn.picture(Color.BLUE), BackendStandIn.picture(Color.GREEN), "4.99");
        backend.addJob("someone-else", BackendStandIn.picture(Color.GRAY), BackendStandIn.picture(Color.GRAY), "1.99");
        backend.acceptJob(tweaking, "Ben", 60, BackendStandIn.picture(Color.RED));
        backend.acceptJob(done, "Ana", 10, BackendStandIn.picture(Color.RED));
        backend.deliverEditedPhoto(done, BackendStandIn.picture(Color.YELLOW));

        MainActivity main = startMain();
        // The bell badge counts only client-1's three jobs.
        assertTrue(TestSupport.waitFor(() -> "3".equals(main.notifyNumber.getText().toString()), 10000));
        click(main.findViewById(R.id.imgBell));
        ProgressJobsActivity jobs = Robolectric.buildActivity(ProgressJobsActivity.class, waitForStart(ProgressJobsActivity.class)).setup().get();
        RecyclerView list = jobs.findViewById(R.id.recycler_view);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3, 10000));
        // Rows exist only after the list has been laid out.
        layOut(list);
        assertEquals("Waiting for a free Designer", rowText(list, 0, R.id.jobDescription));
        assertEquals("Ben is tweaking your photo", rowText(list, 1, R.id.jobDescription));
        // After one second the tweaking row's percentage has been filled in. With a 60-minute
        // estimate that has only just started, it shows 0%.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0%", rowText(list, 1, R.id.percentNumber));
        assertEquals("Ana completed your photo", rowText(list, 2, R.id.jobDescription));
        assertTrue(TestSupport.waitFor(() -> ((android.widget.ImageView) row(list, 2).findViewById(R.id.profilePicture)).getDrawable() != null, 10000));

        // Waiting and tweaking rows do nothing; the completed one downloads its photos and opens Preview.
        row(list, 0).findViewById(R.id.cell).performClick();
        // Tapping a waiting row leaves the spinner hidden.
        assertEquals(View.INVISIBLE, jobs.findViewById(R.id.jobProgressBar).getVisibility());
        row(list, 2).findViewById(R.id.cell).performClick();
        Intent preview = waitForStart(Preview.class);
        assertEquals(done, preview.getIntExtra("JobId", -1));
        assertEquals("4.99", PictureUtils.price);
        // The marked photo fills editedBitmap (green here) and the original originalBitmap.
        assertTrue(Color.green(PictureUtils.editedBitmap.getPixel(5, 5)) > 200);
        // addJob's first picture (blue) ends up in originalBitmap and its second (green) in
        // editedBitmap. The yellow delivered photo ends up in neither.
        assertTrue(Color.blue(PictureUtils.originalBitmap.getPixel(5, 5)) > 200);
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnJobAndTheProgressTickerStopsWithTheScreen() {
        // Ana's job started 20 minutes ago, and its estimate ran out 10 minutes ago.
        long now = System.currentTimeMillis();
        int late = backend.addJob("client-1", BackendStandIn.picture(Color.GRAY), BackendStandIn.picture(Color.GRAY), "1.99");
        backend.acceptJob(late, "Ana", 10, BackendStandIn.picture(Color.RED));
        backend.job(late).startTime = new Date(now - 1200000);
        backend.job(late).estimation = new Date(now - 600000);
        // A waiting job and Ben's 60-minute job follow, in this order.
        backend.addJob("client-1", BackendStandIn.picture(Color.GRAY), BackendStandIn.picture(Color.GRAY), "1.99");
        backend.acceptJob(backend.addJob("client-1", BackendStandIn.picture(Color.GRAY), BackendStandIn.picture(Color.GRAY), "1.99"), "Ben", 60, BackendStandIn.picture(Color.RED));
        // The client id is set directly because no MainActivity runs in this test.
        MainActivity.client_id = "client-1";
        ActivityController<ProgressJobsActivity> screen = Robolectric.buildActivity(ProgressJobsActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3, 10000));
        ProcessingJobsAdapter adapter = (ProcessingJobsAdapter) list.getAdapter();
        // A spare holder, bound by hand so that its reuse can be checked.
        ProcessingJobsAdapter.ViewHolder holder = adapter.onCreateViewHolder(list, 0);

        // A holder that showed Ana's overdue job, reused for the waiting one, keeps the waiting text.
        adapter.onBindViewHolder(holder, 0);
        // The overdue job's updates get one second to start before the holder is rebound, and two
        // more seconds to show whether they still write into it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        adapter.onBindViewHolder(holder, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Waiting for a free Designer", holder.jobDescription.getText().toString());

        // Bound to Ben's job, whose bar ticks, it is left alone once the screen is closed.
        adapter.onBindViewHolder(holder, 2);
        // After destroy the text is cleared and three seconds are given. A ticker still running
        // would write a percentage back.
        screen.pause().stop().destroy();
        holder.percentNumber.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("", holder.percentNumber.getText().toString());
    }

    @Test
    public void aCompletedRowWhosePhotosCannotBeFetchedHidesTheSpinnerAndCanBeTappedAgain() {
        // The server does not know the job and answers 404.
        ProgressJobsActivity jobs = Robolectric.buildActivity(ProgressJobsActivity.class).setup().get();
        // Each tap has to hide the spinner again so the row can be tapped a second time. Both taps
        // must reach the server.
        tapCompletedRowOfJob999(jobs);
        assertTrue(spinnerGoes());
        tapCompletedRowOfJob999(jobs);
        assertTrue(spinnerGoes());
        assertEquals(2, backend.recorded("get_edited_photo").size());

        // No server answers at all.
        TestSupport.pointApiAt("http://127.0.0.1:1/");
        // Port 1 on the local host is expected to refuse the connection, so the request fails with
        // no reply at all.
        ProgressJobsActivity offline = Robolectric.buildActivity(ProgressJobsActivity.class).setup().get();
        tapCompletedRowOfJob999(offline);
        assertTrue(spinnerGoes());
        tapCompletedRowOfJob999(offline);
        assertTrue(spinnerGoes());
    }

    @Test
    public void photosThatDownloadSlowlyLeaveTheMainThreadFreeInTheDialogAndTheJobsList() throws Exception {
        MockWebServer server = new MockWebServer();
        // Images answer after a 1 s body delay, get_edited_photo returns the photo names and a
        // price, and every other path gets 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/image/")) {
                    return new MockResponse().setBody(new Buffer().write(BackendStandIn.picture(Color.RED))).setBodyDelay(1, TimeUnit.SECONDS);
                }
                return request.getPath().startsWith("/get_edited_photo") ? new MockResponse().setBody(
                        "{\"edited_photo\":\"e.jpg\",\"original_photo\":\"o.jpg\",\"editing_photo\":\"g.jpg\",\"price\":\"2.99\"}")
                        : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        try {
            TestSupport.pointApiAt(server.url("/").toString());
            DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, new Intent().putExtra("jobId", 999)).setup().get();
            click(dialog.findViewById(R.id.btnViewNow));
            // No single main-looper turn may take a full second, so the delayed image download
            // cannot be running on the main thread.
            assertTrue(longestTurnUntilPreviewStarts() < 1000);
            tapCompletedRowOfJob999(Robolectric.buildActivity(ProgressJobsActivity.class).setup().get());
            assertTrue(longestTurnUntilPreviewStarts() < 1000);
        } finally {
            // The server is shut down in finally, so a failed assertion does not leave it running.
            server.shutdown();
        }
    }

    @Test
    public void theDesignerDialogStaysUsableWhenTheServerDoesNotKnowTheJobOrCannotBeReached() throws Exception {
        // An unknown job: both requests answer 404, the name stays empty and View Now can be tapped again.
        DialogActivity unknown = Robolectric.buildActivity(DialogActivity.class, new Intent().putExtra("jobId", 999)).setup().get();
        // The spinner goes away once both lookups have failed, and the artist name stays empty.
        assertTrue(TestSupport.waitFor(() -> unknown.progressBar.getVisibility() == View.GONE, 10000));
        assertEquals("", text(unknown, R.id.txtNameArtist));
        for (int taps = 1; taps <= 2; taps++) {
            click(unknown.findViewById(R.id.btnViewNow));
            // taps is copied into an effectively final local for the lambda. Each tap must add one
            // more get_edited_photo call and leave the spinner invisible.
            int sent = taps;
            assertTrue(TestSupport.waitFor(() -> backend.recorded("get_edited_photo").size() == sent
                    && unknown.progressBar.getVisibility() == View.INVISIBLE, 10000));
        }

        // The server is gone when View Now is tapped; tapped again once it is back, the job's Preview opens.
        int jobId = backend.addJob("client-1", BackendStandIn.picture(Color.BLUE), BackendStandIn.picture(Color.GREEN), "2.99");
        backend.acceptJob(jobId, "Ana", 10, BackendStandIn.picture(Color.RED));
        backend.deliverEditedPhoto(jobId, BackendStandIn.picture(Color.YELLOW));
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, new Intent().putExtra("jobId", jobId)).setup().get();
        assertTrue(TestSupport.waitFor(() -> "Ana".equals(text(dialog, R.id.txtNameArtist)), 10000));
        // The API is pointed at a refused port before the first tap, and back at the backend
        // before the second.
        TestSupport.pointApiAt("http://127.0.0.1:1/");
        click(dialog.findViewById(R.id.btnViewNow));
        assertTrue(TestSupport.waitFor(() -> dialog.progressBar.getVisibility() == View.INVISIBLE, 10000));
        TestSupport.pointApiAt(backend.url());
        click(dialog.findViewById(R.id.btnViewNow));
        assertEquals(jobId, waitForStart(Preview.class).getIntExtra("JobId", -1));
    }

    @Test
    public void aPushMessageOpensTheDesignerDialogInTheForegroundAndANotificationOtherwise() throws Exception {
        int jobId = backend.addJob("client-1", BackendStandIn.picture(Color.BLUE), BackendStandIn.picture(Color.GREEN), "2.99");
        backend.acceptJob(jobId, "Ana", 10, BackendStandIn.picture(Color.RED));
        backend.deliverEditedPhoto(jobId, BackendStandIn.picture(Color.YELLOW));
        // The camera screen is opened before the message arrives.
        startMain();
        Map<String, String> data = new HashMap<>();
        data.put("job_id", String.valueOf(jobId));
        // The service is created and set up by Robolectric so that onMessageReceived can be called
        // directly.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // In the foreground the dialog opens at once; View Now opens Preview with the downloaded photos.
        service.onMessageReceived(new RemoteMessage(data));
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, waitForStart(DialogActivity.class)).setup().get();
        assertTrue(TestSupport.waitFor(() -> "Ana".equals(text(dialog, R.id.txtNameArtist))
                && dialog.imgArtistProfilePicDialog.getDrawable() != null, 10000));
        click(dialog.findViewById(R.id.btnViewNow));
        assertEquals(jobId, waitForStart(Preview.class).getIntExtra("JobId", -1));
        assertEquals("2.99", PictureUtils.price);
        assertNotNull(PictureUtils.originalBitmap);

        // In the background a notification is posted; it opens the camera screen, which opens the dialog.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        // The app's process is reported as cached, which the service takes to mean the app is in
        // the background.
        background.processName = app.getPackageName();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        service.onMessageReceived(new RemoteMessage(data));
        // The notification is posted under id 10.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10);
        assertEquals("Your photo is ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent gives the intent wrapped in the notification's PendingIntent.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        DialogActivity fromNotification = Robolectric.buildActivity(DialogActivity.class, waitForStart(DialogActivity.class)).setup().get();
        assertTrue(TestSupport.waitFor(() -> "Ana".equals(text(fromNotification, R.id.txtNameArtist)), 10000));
    }

    @Test
    public void loadingInTryAgainModeFollowsTheJobsStatus() throws Exception {
        // Waiting (1): Loading asks again at once.
        int waiting = backend.addJob("client-1", BackendStandIn.picture(Color.GRAY), BackendStandIn.picture(Color.GRAY), "1.99");
        Robolectric.buildActivity(Loading.class, new Intent(app, Loading.class).putExtra("IsFromTryAgain", true).putExtra("JobId", waiting)).setup();
        // A waiting status keeps Loading polling, so there are more than three check_status calls
        // for that job.
        assertTrue(run(() -> checks(waiting) > 3));

        // Any other status than 1 or 2 (3 here): one check, then no more and nothing opens.
        int done = backend.addJob("client-1", BackendStandIn.picture(Color.GRAY), BackendStandIn.picture(Color.GRAY), "1.99");
        backend.acceptJob(done, "Ana", 10, BackendStandIn.picture(Color.RED));
        backend.deliverEditedPhoto(done, BackendStandIn.picture(Color.YELLOW));
        Robolectric.buildActivity(Loading.class, new Intent(app, Loading.class).putExtra("IsFromTryAgain", true).putExtra("JobId", done)).setup();
        assertTrue(run(() -> checks(done) == 1));
        // Half a second more adds no check, and no activity is started.
        TestSupport.settle(500);
        assertEquals(1, checks(done));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Accepted (2): the success screen opens, and the 20 s busy timer opens nothing over it.
        int accepted = backend.addJob("client-1", BackendStandIn.picture(Color.GRAY), BackendStandIn.picture(Color.GRAY), "1.99");
        backend.acceptJob(accepted, "Ana", 10, BackendStandIn.picture(Color.RED));
        Robolectric.buildActivity(Loading.class, new Intent(app, Loading.class).putExtra("IsFromTryAgain", true).putExtra("JobId", accepted)).setup();
        waitForStart(TweakingSuccess.class);
        // 20 s of looper time runs past the busy timers that each Loading in this test set up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        TestSupport.settle(300);
        int busyScreens = 0;
        // Drains every start recorded since, counting the busy screens among them.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            busyScreens += next.getComponent().getClassName().equals(TweakingArtistBusy.class.getName()) ? 1 : 0;
        }
        assertEquals(2, busyScreens); // the waiting and the done job's
    }

    @Test
    public void anOriginalUploadAnsweredWithAnErrorIsNotTakenAsUploaded() throws Exception {
        MockWebServer server = new MockWebServer();
        // The only queued reply is a 500.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        try {
            TestSupport.pointApiAt(server.url("/").toString());
            File file = new File(app.getCacheDir(), "original.jpg");
            FileOutputStream out = new FileOutputStream(file);
            out.write(BackendStandIn.picture(Color.BLUE));
            out.close();
            // The flag is cleared first, so only this upload could set it.
            PictureUtils.isOriginalImageUploaded = false;
            ApiMethods.getInstance().uploadFile(app, "client-1", file);
            assertTrue(TestSupport.waitFor(() -> server.getRequestCount() == 1, 5000));
            // Once the request has arrived, 300 ms let the response be handled before the flag is
            // read.
            TestSupport.settle(300);
            assertFalse(PictureUtils.isOriginalImageUploaded);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void timeEstimatedIsTheGapBetweenTheTwoTimesOrMinusOne() {
        Loading loading = new Loading();
        // Times are MM-dd-yyyy HH:mm:ss, so 10:00 to 10:30 on the same day is 1,800,000 ms.
        assertEquals(1800000, loading.TimeEstimated("01-02-2024 10:00:00", "01-02-2024 10:30:00"));
        // From 23:00 on January 31 to midnight at the start of February 2 is 25 hours, or
        // 90,000,000 ms.
        assertEquals(90000000, loading.TimeEstimated("01-31-2024 23:00:00", "02-02-2024 00:00:00"));
        // A null or unparsable time gives -1.
        assertEquals(-1, loading.TimeEstimated(null, "01-02-2024 10:30:00"));
        assertEquals(-1, loading.TimeEstimated("01-02-2024 10:00:00", "soon"));
    }

    @Test
    public void percentForProgressIsTheShareOfTheEstimateThatHasPassed() {
        ProcessingJobsAdapter adapter = new ProcessingJobsAdapter(app, new ArrayList<>(), null);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // The job started 5 minutes ago and ends in 5, so half the time has passed. 49 is also
        // accepted, since the clock moves between now and the call.
        int half = adapter.PercentForProgress(format.format(new Date(now - 300000)), format.format(new Date(now + 300000)));
        assertTrue(half == 50 || half == 49);
        // An estimate that is already over gives 100.
        assertEquals(100, adapter.PercentForProgress(format.format(new Date(now - 900000)), format.format(new Date(now - 300000))));
        // A start in the future gives a negative share.
        assertTrue(adapter.PercentForProgress(format.format(new Date(now + 300000)), format.format(new Date(now + 900000))) < 0);
        // An unparsable start, or a span of zero length, gives -1.
        assertEquals(-1, adapter.PercentForProgress("soon", "2024-01-02 10:10:00"));
        assertEquals(-1, adapter.PercentForProgress("2024-01-02 10:00:00", "2024-01-02 10:00:00"));
    }

    @Test
    public void theBadgeShowsNothingTheCountOrNinePlus() {
        MainActivity main = startMain();
        TestSupport.settle(300);
        // With no jobs, the badge is invisible.
        assertEquals(View.INVISIBLE, main.notifyNumber.getVisibility());
        for (int i = 0; i < 8; i++) {
            backend.addJob("client-1", BackendStandIn.picture(Color.GRAY), BackendStandIn.picture(Color.GRAY), "1.99");
        }
        // getProcessingJobs refreshes the count. Eight jobs show as 8, and nine show as 9+.
        main.getProcessingJobs();
        assertTrue(TestSupport.waitFor(() -> "8".equals(main.notifyNumber.getText().toString()), 10000));
        assertEquals(View.VISIBLE, main.notifyNumber.getVisibility());
        backend.addJob("client-1", BackendStandIn.picture(Color.GRAY), BackendStandIn.picture(Color.GRAY), "1.99");
        main.getProcessingJobs();
        assertTrue(TestSupport.waitFor(() -> "9+".equals(main.notifyNumber.getText().toString()), 10000));
    }

    /** What the camera and the editor leave behind, then Send to Artist on the free preview; returns Loading. */
    private Activity sendOrder() throws Exception {
        // A small blue photo is saved as original.jpg in the cache and uploaded first.
        Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = new File(app.getCacheDir(), "original.jpg");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        MainActivity.client_id = "client-1"; // as the camera screen sets it
        // Both flags are cleared so that Loading has to wait for this upload and for the save
        // below.
        PictureUtils.isOriginalImageUploaded = false;
        PictureUtils.isEditedImageSaved = false;
        ApiMethods.getInstance().uploadFile(app, MainActivity.client_id, file);
        PictureUtils.editedBitmap = photo;
        // The price is set with its $ sign, while the backend ends up storing 2.99.
        PictureUtils.price = "$2.99";
        PictureUtils.description_remove = "remove the lamp";
        PictureUtils.description_slim = "1";
        PictureUtils.description_enhance = "1";
        PictureUtils.description_tan = "";
        FreePreview preview = Robolectric.buildActivity(FreePreview.class).setup().get();
        // The edited photo is written to the cache, with the preview as context, before Send is
        // tapped.
        PictureUtils.saveToCacheFileEdited(preview);
        click(preview.findViewById(R.id.btnSendToArtist));
        Activity loading = Robolectric.buildActivity(Loading.class, waitForStart(Loading.class)).setup().get();
        // Loading waits for the original, then for the edited photo, uploads it and sends the push token.
        assertTrue(run(() -> backend.recorded("send_token").size() == 1));
        return loading;
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    /** Runs the main looper 100 ms of clock time per short real pause until the condition holds (at most 10 s real). */
    private static boolean run(TestSupport.Condition condition) throws InterruptedException {
        // Each pass moves the looper clock on by 100 ms and then sleeps 10 ms of real time so
        // background work can land. The condition is checked after each idle.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.holds()) {
                return true;
            }
        }
        return false;
    }

    /** The next started activity of that class, skipping others; waits for it (fails after 10 s). */
    private Intent waitForStart(Class<? extends Activity> type) throws InterruptedException {
        // A one-slot array, because the lambda cannot assign to a local variable.
        final Intent[] found = new Intent[1];
        assertTrue(type.getSimpleName(), run(() -> {
            // Intents of other classes are consumed and dropped, so later calls cannot find them.
            for (Intent next; found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    private int checks(int jobId) {
        int count = 0;
        // Counts the check_status calls whose job_id parameter equals this job's id as a string.
        for (Map<String, String> call : backend.recorded("check_status")) {
            count += String.valueOf(jobId).equals(call.get("job_id")) ? 1 : 0;
        }
        return count;
    }

    /** Lists a completed job numbered 999 on that screen and taps its row: the spinner shows. */
    private static void tapCompletedRowOfJob999(ProgressJobsActivity jobs) {
        jobs.jobsList.clear();
        // Status 3 makes the row a completed one. Whether job 999 exists depends on the server the
        // test points at.
        jobs.jobsList.add(new Gson().fromJson("{\"job_id\":999,\"status\":3,\"username\":\"Ana\"}", ProcessingJobs.class));
        RecyclerView list = jobs.findViewById(R.id.recycler_view);
        // The list is notified and then laid out so that row 0 exists before it is tapped.
        list.getAdapter().notifyDataSetChanged();
        layOut(list);
        row(list, 0).findViewById(R.id.cell).performClick();
        // jobProgressBar is a static field of ProgressJobsActivity.
        assertEquals(View.VISIBLE, ProgressJobsActivity.jobProgressBar.getVisibility());
    }

    private static boolean spinnerGoes() {
        return TestSupport.waitFor(() -> ProgressJobsActivity.jobProgressBar.getVisibility() == View.INVISIBLE, 10000);
    }

    /** Runs the main looper until Preview starts (at most 15 s) and returns its longest single turn in ms. */
    private long longestTurnUntilPreviewStarts() throws InterruptedException {
        long longest = 0;
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            long start = System.currentTimeMillis();
            // idle runs everything due now, and its real duration is counted as one turn.
            shadowOf(Looper.getMainLooper()).idle();
            longest = Math.max(longest, System.currentTimeMillis() - start);
            // Intents for other activities are consumed while looking for Preview.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(Preview.class.getName())) {
                    return longest;
                }
            }
        }
        throw new AssertionError("Preview did not start");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void layOut(RecyclerView list) {
        // An exact 480 x 800 layout, so that the visible rows are created and bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static View row(RecyclerView list, int position) {
        // Gives no holder for a position that has not been laid out, so callers lay the list out
        // first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
