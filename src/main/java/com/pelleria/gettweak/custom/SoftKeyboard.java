/*
 * Registers itself as a global-layout listener in the constructor. On each layout pass it measures
 * how much of the root view's height lies below the visible window frame and compares that with a
 * quarter of the height. Only a change in that verdict reaches the callback. The listener stays
 * attached until unRegisterSoftKeyboardCallback removes it.
 */
package com.pelleria.gettweak.custom;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Watches how much of the window the layout still sees and tells the callback when the soft
 * keyboard comes up (more than a quarter of the screen covered) or goes away.
 */
public class SoftKeyboard implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardChanged {
        void onSoftKeyboardHide();

        void onSoftKeyboardShow();
    }

    private final ViewGroup layout;
    private final InputMethodManager im;
    private SoftKeyboardChanged callback;
    /**
     * Last reported state, starting false; layout passes that keep it unchanged fire nothing.
     */
    private boolean isKeyboardShown = false;

    public SoftKeyboard(ViewGroup layout, InputMethodManager im) {
        this.layout = layout;
        this.im = im;
        // The listener is live from construction, before any callback is set.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setSoftKeyboardCallback(SoftKeyboardChanged callback) {
        this.callback = callback;
    }

    public void closeSoftKeyboard() {
        im.hideSoftInputFromWindow(layout.getWindowToken(), 0);
    }

    public void unRegisterSoftKeyboardCallback() {
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        layout.getWindowVisibleDisplayFrame(visible);
        int screenHeight = layout.getRootView().getHeight();
        // Example: a root height of 1920 and a visible bottom of 1100 leave 820 covered, above
        // 1920/4 = 480, so it counts as shown; a bottom of 1800 leaves 120 and counts as hidden.
        boolean shown = screenHeight - visible.bottom > screenHeight / 4;
        if (shown == isKeyboardShown) {
            return;
        }
        // The state is updated even with no callback, so a callback set later hears only later
        // changes.
        isKeyboardShown = shown;
        if (callback == null) {
            return;
        }
        if (shown) {
            callback.onSoftKeyboardShow();
        } else {
            callback.onSoftKeyboardHide();
        }
    }
}
