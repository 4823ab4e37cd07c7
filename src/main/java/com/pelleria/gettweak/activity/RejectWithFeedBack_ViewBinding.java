/*
 * Connects RejectWithFeedBack to its layout. The constructor looks up four required views by id,
 * stores them in the activity's fields, and attaches click listeners that call the matching
 * activity methods, keeping its own reference to each view. unbind reverses this once by nulling
 * the fields and removing the listeners; a second call throws. ButterKnife.bind in the activity's
 * onCreate is what creates it.
 */
package com.pelleria.gettweak.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelleria.gettweak.R;

public class RejectWithFeedBack_ViewBinding implements Unbinder {
  private RejectWithFeedBack target;

  private View doesNotGoodView;
  private View whatIWantView;
  private View dontWantAnswerView;
  private View backView;

  @UiThread
  public RejectWithFeedBack_ViewBinding(RejectWithFeedBack target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RejectWithFeedBack_ViewBinding(final RejectWithFeedBack target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view has another type. A layout change therefore fails at bind time rather than at the first
    // click.
    view = Utils.findRequiredView(source, R.id.rlDoesNotGood, "field 'rlDoesNotGood' and method 'doesNotLookGood'");
    target.rlDoesNotGood = Utils.castView(view, R.id.rlDoesNotGood, "field 'rlDoesNotGood'", RelativeLayout.class);
    doesNotGoodView = view;
    // DebouncingOnClickListener drops a click that follows another debounced click before the
    // reset it posts to the main thread has run, so rapid taps on two rows run only the first
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doesNotLookGood();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlWhatIWant, "field 'rlWhatIWant' and method 'WhatIWant'");
    target.rlWhatIWant = Utils.castView(view, R.id.rlWhatIWant, "field 'rlWhatIWant'", RelativeLayout.class);
    whatIWantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.WhatIWant();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDontWantAnswer, "field 'rlDontWantAnswer' and method 'DontWantAnswer'");
    target.rlDontWantAnswer = Utils.castView(view, R.id.rlDontWantAnswer, "field 'rlDontWantAnswer'", RelativeLayout.class);
    dontWantAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.DontWantAnswer();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBackRejectFeedBack, "field 'rlBackRejectFeedBack' and method 'back'");
    target.rlBackRejectFeedBack = Utils.castView(view, R.id.rlBackRejectFeedBack, "field 'rlBackRejectFeedBack'", RelativeLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RejectWithFeedBack target = this.target;
    // A null target marks a finished unbind, so a second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlDoesNotGood = null;
    target.rlWhatIWant = null;
    target.rlDontWantAnswer = null;
    target.rlBackRejectFeedBack = null;

    // Removing the listeners drops the views' references back to the activity held by the
    // anonymous classes.
    doesNotGoodView.setOnClickListener(null);
    doesNotGoodView = null;
    whatIWantView.setOnClickListener(null);
    whatIWantView = null;
    dontWantAnswerView.setOnClickListener(null);
    dontWantAnswerView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
