/*
 * Fills Loading's five view fields from the layout and nulls them again in unbind; no listeners
 * are attached, so it keeps no views of its own. Each lookup checks both presence and type, so a
 * renamed id or a changed widget class fails at bind time rather than as a later
 * NullPointerException or ClassCastException.
 */
package com.pelleria.gettweak.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelleria.gettweak.R;

import pl.droidsonroids.gif.GifImageView;

// Generated code from Butter Knife. Do not modify!
public class Loading_ViewBinding implements Unbinder {
  private Loading target;

  @UiThread
  public Loading_ViewBinding(Loading target) {
    // Binds against the decor view, so it must run after setContentView, as Loading.onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Loading_ViewBinding(Loading target, View source) {
    this.target = target;

    target.rlLoadingParent = Utils.findRequiredViewAsType(source, R.id.rlLoadingParent, "field 'rlLoadingParent'", RelativeLayout.class);
    target.txtUploading = Utils.findRequiredViewAsType(source, R.id.txtUploading, "field 'txtUploading'", TextView.class);
    target.txtEstimatingTime = Utils.findRequiredViewAsType(source, R.id.txtEstimatingTime, "field 'txtEstimatingTime'", TextView.class);
    target.txtSelectedArtist = Utils.findRequiredViewAsType(source, R.id.txtSelectedArtist, "field 'txtSelectedArtist'", TextView.class);
    target.imgLoadGifLoading = Utils.findRequiredViewAsType(source, R.id.imgLoadGifLoading, "field 'imgLoadGifLoading'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Loading target = this.target;
    // Throws on a second call, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLoadingParent = null;
    target.txtUploading = null;
    target.txtEstimatingTime = null;
    target.txtSelectedArtist = null;
    target.imgLoadGifLoading = null;
  }
}
