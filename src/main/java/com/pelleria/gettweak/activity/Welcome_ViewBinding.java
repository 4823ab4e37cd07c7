/*
 * Click-only view binding for Welcome in ButterKnife's style. It attaches debouncing listeners to
 * three views that call OpenTermsOfServices, OpenPrivacyPolicy and LetsGo. It assigns no fields on
 * the activity, and keeps each view only so unbind can detach its listener.
 */
package com.pelleria.gettweak.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelleria.gettweak.R;

public class Welcome_ViewBinding implements Unbinder {
  private Welcome target;

  private View txtTermsOfServicesView;

  private View txtPrivacyPolicyView;

  private View btnLetsGoView;

  @UiThread
  public Welcome_ViewBinding(Welcome target) {
    // With no root given, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Welcome_ViewBinding(final Welcome target, View source) {
    this.target = target;

    View view;
    // A required lookup fails if the id is absent, so all three views must exist in the layout.
    view = Utils.findRequiredView(source, R.id.txtTermsOfServices, "method 'OpenTermsOfServices'");
    txtTermsOfServicesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenTermsOfServices();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtPrivacyPolicy, "method 'OpenPrivacyPolicy'");
    txtPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLetsGo, "method 'LetsGo'");
    btnLetsGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.LetsGo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Welcome target = this.target;
    // Clearing the target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners drops their references to the activity held by the anonymous
    // handlers.
    txtTermsOfServicesView.setOnClickListener(null);
    txtTermsOfServicesView = null;
    txtPrivacyPolicyView.setOnClickListener(null);
    txtPrivacyPolicyView = null;
    btnLetsGoView.setOnClickListener(null);
    btnLetsGoView = null;
  }
}
