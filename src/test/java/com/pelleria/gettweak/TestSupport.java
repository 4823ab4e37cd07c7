package com.pelleria.gettweak;

import android.os.Looper;

import com.amplitude.api.Amplitude;
import com.pelleria.gettweak.backend.ApiMethods;
import com.pelleria.gettweak.backend.BackendStandIn;
import com.pelleria.gettweak.utilitys.AppPreferences;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: fresh preferences, an offline Amplitude client, and waits on the main looper. */
public class TestSupport {

    /** Prepares what the launcher prepares before the first screen, for tests that start at another screen. */
    public static void initApp() {
        AppPreferences.initSharedPreferences(RuntimeEnvironment.getApplication());
        Amplitude.getInstance().setOffline(true);
        // A phone's external storage is mounted (PictureUtils caches photos there); Robolectric's is not.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // ButterKnife takes no click until a posted runnable clears its static flag; a test that ends right after a
        // click drops that runnable with the looper, which would leave every bound button of later tests deaf.
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the backend stand-in (once per class loader, emptied on every call) and points the app's base URL at
     * it; the shared ApiMethods client is dropped so that it is rebuilt with that URL.
     */
    public static BackendStandIn startBackend() {
        BackendStandIn backend = BackendStandIn.start();
        pointApiAt(backend.url());
        return backend;
    }

    /** Points the app's base URL at another server (or at none), dropping the shared ApiMethods client. */
    public static void pointApiAt(String url) {
        ApiMethods.BASE_URL = url;
        try {
            java.lang.reflect.Field instance = ApiMethods.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the paused main looper with short real sleeps until the condition holds or the time is up, so that
     * Retrofit callbacks and Picasso deliveries from background threads arrive. Returns the condition's value.
     */
    public static boolean waitFor(Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.holds()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        } while (System.currentTimeMillis() < end);
        return condition.holds();
    }

    /**
     * Clicks a view the way a user does. ButterKnife's debouncing listeners share one static flag that a click
     * clears and a message on the main looper sets again; idling after the click keeps the next click (in this
     * test or a later one) from being dropped.
     */
    public static void click(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view with a finger's down and up, which a disabled view, unlike performClick, does not take as a click. */
    public static void tap(android.view.View view) {
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work deliver to the main looper for the given real time. */
    public static void settle(long millis) {
        waitFor(() -> false, millis);
    }

    public interface Condition {
        boolean holds();
    }
}
