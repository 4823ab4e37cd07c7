/*
 * Binds WalkthroughTwo's GIF view by id into the fragment's field; unbind nulls it and may run
 * only once.
 */
package com.pelleria.gettweak.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelleria.gettweak.R;

import pl.droidsonroids.gif.GifImageView;

public class WalkthroughTwo_ViewBinding implements Unbinder {
  private WalkthroughTwo target;

  @UiThread
  public WalkthroughTwo_ViewBinding(WalkthroughTwo target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a GifImageView, naming the field.
    target.imgLoadGifTwo = Utils.findRequiredViewAsType(source, R.id.imgLoadGifTwo, "field 'imgLoadGifTwo'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkthroughTwo target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLoadGifTwo = null;
  }
}
