/*
 * Hand-written view binding for Walkthrough in ButterKnife's style. It finds the Twitter button,
 * Next button, pager and indicator under a root view and stores them in the activity's fields. It
 * also wires Next clicks to nextPageViewPager through a debouncing listener. unbind clears those
 * fields and the listener, and refuses to run twice.
 */
package com.pelleria.gettweak.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelleria.gettweak.R;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.viewpagerindicator.CirclePageIndicator;

public class Walkthrough_ViewBinding implements Unbinder {
  private Walkthrough target;

  private View btnNextView;

  @UiThread
  public Walkthrough_ViewBinding(Walkthrough target) {
    // With no root given, the window's decor view is searched, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Walkthrough_ViewBinding(final Walkthrough target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the given description if the id is not in the layout.
    target.twitter_login_button = Utils.findRequiredViewAsType(source, R.id.twitter_login_button, "field 'twitter_login_button'", TwitterLoginButton.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'nextPageViewPager'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", ImageButton.class);
    // Kept so unbind can remove the click listener later.
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextPageViewPager();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.circlePageIndicator, "field 'circlePageIndicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Walkthrough target = this.target;
    // The target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.twitter_login_button = null;
    target.btnNext = null;
    target.viewPager = null;
    target.circlePageIndicator = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
