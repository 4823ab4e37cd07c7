/*
 * Connects the two buttons of the camera permission screen to their click methods and releases
 * them again. The one-argument constructor looks the buttons up under the activity window's decor
 * view. Each button gets a debouncing listener that calls EnablePermission or SkipPermission.
 * unbind works once: it clears the target and removes both listeners, and a second call throws.
 */
package com.pelleria.gettweak.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelleria.gettweak.R;

public class CameraPermission_ViewBinding implements Unbinder {
    private CameraPermission target;
    private View view2131230766;
    private View view2131230779;

    @UiThread
    public CameraPermission_ViewBinding(CameraPermission target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CameraPermission_ViewBinding(final CameraPermission target, View source) {
        this.target = target;
        // findRequiredView fails if the id is not under source, and the description names the
        // method in that error.
        View view = Utils.findRequiredView(source, R.id.btnEnablePermission, "method 'EnablePermission'");
        this.view2131230766 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.EnablePermission();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSkipPermission, "method 'SkipPermission'");
        this.view2131230779 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SkipPermission();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind has already run.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.view2131230766.setOnClickListener(null);
        this.view2131230766 = null;
        this.view2131230779.setOnClickListener(null);
        this.view2131230779 = null;
    }
}
