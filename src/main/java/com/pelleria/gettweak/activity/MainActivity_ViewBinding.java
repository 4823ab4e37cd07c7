/*
 * Connects MainActivity's bound fields and click methods to views under a given root: each
 * required view is found by id, cast into its field where one exists, and given a
 * DebouncingOnClickListener that calls the matching method. unbind undoes this once, nulling the
 * fields and removing every listener; calling it a second time throws.
 */
package com.pelleria.gettweak.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelleria.gettweak.R;
import com.pelleria.gettweak.custom.TextureViewPortrait;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MainActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View viewBtnCapture;
  private View viewBtnSwitch;
  private View viewImgPhotoGallery;
  private View viewBtnGiveAccess;
  private View viewImgInformation;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btnCapture, "field 'btnCapture' and method 'captureImage'");
    target.btnCapture = Utils.castView(view, R.id.btnCapture, "field 'btnCapture'", ImageButton.class);
    viewBtnCapture = view;
    // Drops a repeat click that arrives before the listener re-enables itself on the main thread,
    // so one tap runs captureImage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.captureImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSwitch, "field 'btnSwitch' and method 'switchCamera'");
    target.btnSwitch = Utils.castView(view, R.id.btnSwitch, "field 'btnSwitch'", ImageButton.class);
    viewBtnSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCamera();
      }
    });
    target.rlCameraPermission = Utils.findRequiredViewAsType(source, R.id.rlCameraPermission, "field 'rlCameraPermission'", RelativeLayout.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", TextureViewPortrait.class);
    view = Utils.findRequiredView(source, R.id.imgPhotoGallery, "field 'imgPhotoGallery' and method 'giveAccessToGallery'");
    target.imgPhotoGallery = Utils.castView(view, R.id.imgPhotoGallery, "field 'imgPhotoGallery'", ImageView.class);
    viewImgPhotoGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.giveAccessToGallery();
      }
    });
    // btnGiveAccess and imgInformation have a click method but no field, so only the view is kept,
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.btnGiveAccess, "method 'giveAccessToCamera'");
    viewBtnGiveAccess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.giveAccessToCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgInformation, "method 'openAppInformation'");
    viewImgInformation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAppInformation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCapture = null;
    target.btnSwitch = null;
    target.rlCameraPermission = null;
    target.surfaceView = null;
    target.imgPhotoGallery = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbind.
    viewBtnCapture.setOnClickListener(null);
    viewBtnCapture = null;
    viewBtnSwitch.setOnClickListener(null);
    viewBtnSwitch = null;
    viewImgPhotoGallery.setOnClickListener(null);
    viewImgPhotoGallery = null;
    viewBtnGiveAccess.setOnClickListener(null);
    viewBtnGiveAccess = null;
    viewImgInformation.setOnClickListener(null);
    viewImgInformation = null;
  }
}
