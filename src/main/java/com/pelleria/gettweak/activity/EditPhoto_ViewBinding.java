/*
 * Binds EditPhoto's rlParentEditPhoto field to the view with that id and releases it on unbind.
 * The one-argument form searches the activity's decor view, and findRequiredViewAsType fails if
 * that view is absent or is not a RelativeLayout. A second unbind throws, because the target has
 * already been cleared.
 */
package com.pelleria.gettweak.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelleria.gettweak.R;

public class EditPhoto_ViewBinding implements Unbinder {
    private EditPhoto target;

    @UiThread
    public EditPhoto_ViewBinding(EditPhoto target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditPhoto_ViewBinding(EditPhoto target, View source) {
        this.target = target;
        target.rlParentEditPhoto = Utils.findRequiredViewAsType(source, R.id.rlParentEditPhoto, "field 'rlParentEditPhoto'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the field be cleared after this.target has been set to null.
        EditPhoto target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rlParentEditPhoto = null;
    }
}
