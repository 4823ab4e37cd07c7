/*
 * Connects DialogActivity's views to its fields and its click handler. The constructor finds the
 * profile image and the View now button under the given root, which defaults to the window's decor
 * view, and sends the button's clicks to startAnotherActivity. unbind undoes both. Both lookups
 * are required, so a missing id fails while binding.
 */
package com.pelleria.gettweak.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelleria.gettweak.R;

public class DialogActivity_ViewBinding implements Unbinder {
  private DialogActivity target;
  private View viewBtnViewNow;

  @UiThread
  public DialogActivity_ViewBinding(DialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogActivity_ViewBinding(final DialogActivity target, View source) {
    this.target = target;

    target.imgArtistProfilePicDialog = Utils.findRequiredViewAsType(source, R.id.imgArtistProfilePicDialog, "field 'imgArtistProfilePicDialog'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.btnViewNow, "method 'startAnotherActivity'");
    viewBtnViewNow = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so
    // startAnotherActivity is not started twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startAnotherActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgArtistProfilePicDialog = null;
    viewBtnViewNow.setOnClickListener(null);
    viewBtnViewNow = null;
  }
}
