/*
 * Connects Preview's annotated fields and click methods to its views. The constructor finds each
 * required view by id, casts it and assigns it to the target, and gives both buttons debouncing
 * click listeners that call startAnotherActivity and startRejectActivity. unbind reverses this and
 * may run only once.
 */
package com.pelleria.gettweak.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelleria.gettweak.R;
import com.pelleria.gettweak.custom.SneakPeakAndroid;

public class Preview_ViewBinding implements Unbinder {
  private Preview target;

  private View btnSaveTweakView;
  private View btnRejectView;

  @UiThread
  public Preview_ViewBinding(Preview target) {
    // Uses the window's decor view as the root, so the ids are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Preview_ViewBinding(final Preview target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing, and the description string names the field and method in the
    // error message.
    view = Utils.findRequiredView(source, R.id.btnSaveTweak, "field 'btnSaveTweak' and method 'startAnotherActivity'");
    target.btnSaveTweak = Utils.castView(view, R.id.btnSaveTweak, "field 'btnSaveTweak'", Button.class);
    btnSaveTweakView = view;
    // A debouncing listener drops a click that comes right after another, so one double tap starts
    // only one purchase flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startAnotherActivity();
      }
    });
    target.preview_image = Utils.findRequiredViewAsType(source, R.id.preview_image, "field 'preview_image'", ImageView.class);
    target.view_sneak_peak = Utils.findRequiredViewAsType(source, R.id.view_sneak_peak, "field 'view_sneak_peak'", SneakPeakAndroid.class);
    target.rlHolderPicture = Utils.findRequiredViewAsType(source, R.id.rlHolderPicture, "field 'rlHolderPicture'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnReject, "method 'startRejectActivity'");
    btnRejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startRejectActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Preview target = this.target;
    // A second unbind throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSaveTweak = null;
    target.preview_image = null;
    target.view_sneak_peak = null;
    target.rlHolderPicture = null;

    // Removing the listeners stops the views from holding the inner classes that refer to the
    // target.
    btnSaveTweakView.setOnClickListener(null);
    btnSaveTweakView = null;
    btnRejectView.setOnClickListener(null);
    btnRejectView = null;
  }
}
