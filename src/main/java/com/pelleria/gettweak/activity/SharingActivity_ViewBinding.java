/*
 * Connects SharingActivity to its layout. The constructor finds the image and three clickable
 * views by id, fills the activity's fields and wires the clickable ones to the activity's click
 * methods, keeping references to those views. unbind nulls the fields and listeners exactly once;
 * a second call throws.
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

public class SharingActivity_ViewBinding implements Unbinder {
  private SharingActivity target;

  private View shareView;
  private View tweakNewView;
  private View instagramShareView;

  @UiThread
  public SharingActivity_ViewBinding(SharingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharingActivity_ViewBinding(final SharingActivity target, View source) {
    this.target = target;

    View view;
    // The image has no click handler, so it is looked up and typed in one step, and no reference
    // to it is kept for unbind.
    target.imageview_image = Utils.findRequiredViewAsType(source, R.id.imageview_image, "field 'imageview_image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'btnShareClick'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", Button.class);
    shareView = view;
    // Debounced like the other bindings: a second tap before the posted reset runs is ignored, so
    // a double tap cannot open two share flows or start MainActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTweakNew, "field 'btnTweakNew' and method 'btnTweakNewClick'");
    target.btnTweakNew = Utils.castView(view, R.id.btnTweakNew, "field 'btnTweakNew'", Button.class);
    tweakNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnTweakNewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.instagram_share, "field 'instagram_share' and method 'instagram_shareClick'");
    target.instagram_share = Utils.castView(view, R.id.instagram_share, "field 'instagram_share'", RelativeLayout.class);
    instagramShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.instagram_shareClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SharingActivity target = this.target;
    // A cleared target shows that unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageview_image = null;
    target.btnShare = null;
    target.btnTweakNew = null;
    target.instagram_share = null;

    // Removing each listener releases the activity held by that anonymous listener.
    shareView.setOnClickListener(null);
    shareView = null;
    tweakNewView.setOnClickListener(null);
    tweakNewView = null;
    instagramShareView.setOnClickListener(null);
    instagramShareView = null;
  }
}
