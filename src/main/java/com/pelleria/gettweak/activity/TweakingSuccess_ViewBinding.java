/*
 * Binds the profile image view from the layout into TweakingSuccess's imgArtistProfilePic field,
 * and unbind() later clears that field.
 */
package com.pelleria.gettweak.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelleria.gettweak.R;

public class TweakingSuccess_ViewBinding implements Unbinder {
  private TweakingSuccess target;

  @UiThread
  public TweakingSuccess_ViewBinding(TweakingSuccess target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TweakingSuccess_ViewBinding(TweakingSuccess target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it is not an ImageView.
    target.imgArtistProfilePic = Utils.findRequiredViewAsType(source, R.id.imgArtistProfilePic, "field 'imgArtistProfilePic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TweakingSuccess target = this.target;
    // A second unbind() call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgArtistProfilePic = null;
  }
}
