package com.pelleria.gettweak.custom;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

/**
 * Shows a loading step's text by fading it in.
 */
public class AnimateTextView {

    /**
     * Fades the text in once; a text that is already shown is left as it is, so repeated calls
     * while polling do not restart the animation.
     */
    public static void startAnimationTextView(TextView textView) {
        if (textView.getVisibility() == View.VISIBLE) {
            return;
        }
        textView.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(500);
        textView.startAnimation(fadeIn);
    }
}
