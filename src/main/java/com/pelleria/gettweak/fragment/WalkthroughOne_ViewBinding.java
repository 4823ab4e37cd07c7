/*
 * Binds WalkthroughOne's GIF view by id into the fragment's field; unbind nulls it and may be
 * called only once.
 */
package com.pelleria.gettweak.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelleria.gettweak.R;

import pl.droidsonroids.gif.GifImageView;

public class WalkthroughOne_ViewBinding implements Unbinder {
  private WalkthroughOne target;

  @UiThread
  public WalkthroughOne_ViewBinding(WalkthroughOne target, View source) {
    this.target = target;

    // Fails at bind time if the id is missing or is not a GifImageView, naming the field in the
    // error.
    target.imgLoadGifOne = Utils.findRequiredViewAsType(source, R.id.imgLoadGifOne, "field 'imgLoadGifOne'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkthroughOne target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLoadGifOne = null;
  }
}
