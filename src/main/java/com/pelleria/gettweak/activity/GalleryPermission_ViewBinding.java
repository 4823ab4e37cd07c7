/*
 * Wires a GalleryPermission screen's two buttons to its EnableGallery and SkipGallery methods
 * through debouncing click listeners, keeping each button so unbind can detach its listener. The
 * binding is single-use: unbind nulls target and throws if called again.
 */
package com.pelleria.gettweak.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelleria.gettweak.R;

// Generated code from Butter Knife. Do not modify!
public class GalleryPermission_ViewBinding implements Unbinder {
  private GalleryPermission target;

  private View view2131230765;

  private View view2131230778;

  @UiThread
  public GalleryPermission_ViewBinding(GalleryPermission target) {
    // Uses the window's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryPermission_ViewBinding(final GalleryPermission target, View source) {
    this.target = target;

    View view;
    // Fails immediately if btnEnableGallery is not in source rather than binding nothing.
    view = Utils.findRequiredView(source, R.id.btnEnableGallery, "method 'EnableGallery'");
    view2131230765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.EnableGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSkipGallery, "method 'SkipGallery'");
    view2131230778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SkipGallery();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryPermission target = this.target;
    // Guards against a second unbind, which would otherwise hit the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131230765.setOnClickListener(null);
    view2131230765 = null;
    view2131230778.setOnClickListener(null);
    view2131230778 = null;
  }
}
