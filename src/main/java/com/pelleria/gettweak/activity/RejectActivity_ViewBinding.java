/*
 * Connects RejectActivity's annotated members to a view tree. It looks up the preview image and
 * the two buttons, then attaches click listeners that call cancelOrder and sendToArtist. unbind
 * undoes this once: it clears the image field and both listeners, and a second call throws.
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

public class RejectActivity_ViewBinding implements Unbinder {
  private RejectActivity target;

  private View view2131230763;

  private View view2131230767;

  @UiThread
  public RejectActivity_ViewBinding(RejectActivity target) {
    // With no root given, the lookup searches the activity window's decor view, which contains the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RejectActivity_ViewBinding(final RejectActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is not in the tree. The message names the field or method
    // that needed it.
    target.imgPreviewReject = Utils.findRequiredViewAsType(source, R.id.imgPreviewReject, "field 'imgPreviewReject'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnCancelOrder, "method 'cancelOrder'");
    view2131230763 = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // rapid double tap triggers only one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFindNewArtist, "method 'sendToArtist'");
    view2131230767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendToArtist();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RejectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind fails the check above and throws.
    this.target = null;

    target.imgPreviewReject = null;

    // Removing the listeners drops their references to the activity held in the anonymous classes.
    view2131230763.setOnClickListener(null);
    view2131230763 = null;
    view2131230767.setOnClickListener(null);
    view2131230767 = null;
  }
}
