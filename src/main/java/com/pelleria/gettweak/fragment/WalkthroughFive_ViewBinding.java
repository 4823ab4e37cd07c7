/*
 * Wires WalkthroughFive to its layout. The constructor finds the three progress bars by id and
 * stores them in the fragment's fields, then attaches click listeners to the four buttons that
 * forward to the fragment's handler methods. The button views are kept so unbind can later detach
 * those listeners and null the fragment's fields. unbind may run only once per binding. The
 * ButterKnife debouncing listener drops a tap that arrives before the previous one has been
 * handled.
 */
package com.pelleria.gettweak.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelleria.gettweak.R;

public class WalkthroughFive_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; that null state is what marks the binding as cleared.
   */
  private WalkthroughFive target;

  /**
   * Kept only so unbind can remove each button's listener.
   */
  private View twitterButtonView;
  private View faceBookButtonView;
  private View linkedInButtonView;
  private View goToMainClassView;

  @UiThread
  public WalkthroughFive_ViewBinding(final WalkthroughFive target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type, naming the field in
    // the message, so a layout mismatch fails at bind time.
    target.progressBarFaceBook = Utils.findRequiredViewAsType(source, R.id.progressBarFaceBook, "field 'progressBarFaceBook'", ProgressBar.class);
    target.progressBarTwitter = Utils.findRequiredViewAsType(source, R.id.progressBarTwitter, "field 'progressBarTwitter'", ProgressBar.class);
    target.progressBarLinkedin = Utils.findRequiredViewAsType(source, R.id.progressBarLinkedin, "field 'progressBarLinkedin'", ProgressBar.class);
    // The description string names the handler, and it appears in the error if this button id is
    // absent from the layout.
    view = Utils.findRequiredView(source, R.id.imgTwitterButton, "method 'OpenSessionForTwitter'");
    twitterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenSessionForTwitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgFaceBookButton, "method 'OpenSessionForFaceBook'");
    faceBookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenSessionForFaceBook();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgLinkedInButton, "method 'OpenSessionForLinkedIn'");
    linkedInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenSessionForLinkedIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoToMainClass, "method 'goToMainClass'");
    goToMainClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToMainClass();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkthroughFive target = this.target;
    // A second call fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarFaceBook = null;
    target.progressBarTwitter = null;
    target.progressBarLinkedin = null;

    // Removing the listeners drops the anonymous classes' hold on the target, so views that
    // outlive the fragment do not keep it alive.
    twitterButtonView.setOnClickListener(null);
    twitterButtonView = null;
    faceBookButtonView.setOnClickListener(null);
    faceBookButtonView = null;
    linkedInButtonView.setOnClickListener(null);
    linkedInButtonView = null;
    goToMainClassView.setOnClickListener(null);
    goToMainClassView = null;
  }
}
