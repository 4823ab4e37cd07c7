/*
 * Drives the launch path end to end. SplashScreen is built from a launcher intent, and the
 * activity it starts is read back from the shadow application and built in its own right. After a
 * short wait the test walks that screen's views for their texts and draws its decor view into a
 * PNG.
 */
package com.pelleria.gettweak;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelleria.gettweak.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (`mvn -B test -Dtest=Start`): runs the app from its launcher in Robolectric with the backend stand-in
 * on 127.0.0.1, prints the screen the launcher opens with its visible texts and saves it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Starting the server also points ApiMethods at it and drops the old client, so the app's
        // first request goes to this local url.
        System.out.println("Backend stand-in serving on " + TestSupport.startBackend().url());
        Activity splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Robolectric records the intent the splash screen starts instead of launching it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class named in the recorded intent is built with that intent, so its extras arrive;
        // visible() attaches the window so the decor view is laid out and can be drawn.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
        // Half a second of real time lets background responses reach the main looper before the
        // screen is read.
        TestSupport.settle(500);

        System.out.println("The launcher " + splash.getClass().getSimpleName() + " opened " + screen.getClass().getSimpleName() + ":");
        printTexts(screen.getWindow().getDecorView());

        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; buttons are printed too, since they are TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
