/*
 * Binds WalkthroughThree's GIF view: the constructor fetches it by id into the fragment's field,
 * and unbind clears that field, once only.
 */
package com.pelleria.gettweak.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelleria.gettweak.R;

import pl.droidsonroids.gif.GifImageView;

public class WalkthroughThree_ViewBinding implements Unbinder {
  private WalkthroughThree target;

  @UiThread
  public WalkthroughThree_ViewBinding(WalkthroughThree target, View source) {
    this.target = target;

    // Throws at bind time if the view is absent or not a GifImageView.
    target.imgLoadGifThree = Utils.findRequiredViewAsType(source, R.id.imgLoadGifThree, "field 'imgLoadGifThree'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkthroughThree target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLoadGifThree = null;
  }
}
