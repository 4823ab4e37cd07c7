/*
 * Binds WalkthroughFour's GIF view: the constructor finds it by id and stores it in the fragment's
 * field, and unbind nulls that field, which is allowed only once per binding.
 */
package com.pelleria.gettweak.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelleria.gettweak.R;

import pl.droidsonroids.gif.GifImageView;

public class WalkthroughFour_ViewBinding implements Unbinder {
  private WalkthroughFour target;

  @UiThread
  public WalkthroughFour_ViewBinding(WalkthroughFour target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a GifImageView.
    target.imgLoadGifFour = Utils.findRequiredViewAsType(source, R.id.imgLoadGifFour, "field 'imgLoadGifFour'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkthroughFour target = this.target;
    // A repeated unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLoadGifFour = null;
  }
}
