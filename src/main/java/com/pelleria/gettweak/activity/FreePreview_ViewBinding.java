/*
 * Connects a FreePreview screen to its layout: it looks up the preview image and price text into
 * the screen's fields and routes clicks on three buttons to the screen's sendToArtist,
 * backToPreviewActivity and backToPreviewActivityEdit methods. Every lookup is required, so the
 * constructor must run after the layout is set, and unbind reverses all of it exactly once.
 */
package com.pelleria.gettweak.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelleria.gettweak.R;

// Generated code from Butter Knife. Do not modify!
public class FreePreview_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; unbind sets it to null and uses that null to detect
   * a second call.
   */
  private FreePreview target;

  /**
   * Kept so unbind can detach the click listener from this button; the two sibling fields do the
   * same for the other buttons.
   */
  private View view2131230775;

  private View view2131230953;

  private View view2131230762;

  @UiThread
  public FreePreview_ViewBinding(FreePreview target) {
    // Searches the whole window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreePreview_ViewBinding(final FreePreview target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source or the view is not of the given type, instead of
    // leaving the field null.
    target.imgFreePreview = Utils.findRequiredViewAsType(source, R.id.imgFreePreview, "field 'imgFreePreview'", ImageView.class);
    target.txtFreePreviewPrice = Utils.findRequiredViewAsType(source, R.id.txtFreePreviewPrice, "field 'txtFreePreviewPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSendToArtist, "method 'sendToArtist'");
    view2131230775 = view;
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // runs the re-enable it posts, so a double tap does not call sendToArtist twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendToArtist();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBack, "method 'backToPreviewActivity'");
    view2131230953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToPreviewActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBackToEdit, "method 'backToPreviewActivityEdit'");
    view2131230762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToPreviewActivityEdit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreePreview target = this.target;
    // A second unbind fails here instead of dereferencing the already cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFreePreview = null;
    target.txtFreePreviewPrice = null;

    // Removing each listener releases its reference to target before the view field is dropped.
    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    view2131230953.setOnClickListener(null);
    view2131230953 = null;
    view2131230762.setOnClickListener(null);
    view2131230762 = null;
  }
}
