/*
 * Binds the two banner views of a GuideAty to its fields by resource id and clears them again on
 * unbind. The one-argument constructor looks the views up in the window's decor view. unbind can
 * be called only once, because the target reference is dropped before the fields are cleared.
 */
package com.meldaren.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldaren.app.R;
import com.zwy.kutils.widget.guide.BGABanner;

public class GuideAty_ViewBinding implements Unbinder {
    private GuideAty target;

    @UiThread
    public GuideAty_ViewBinding(GuideAty target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuideAty_ViewBinding(GuideAty target, View source) {
        this.target = target;
        
        // findRequiredViewAsType throws if the id is missing or the view is not a BGABanner, so a
        // layout lacking either banner fails here at construction.
        target.mBannerGuideBackground = Utils.findRequiredViewAsType(source, R.id.banner_guide_background, "field 'mBannerGuideBackground'", BGABanner.class);
        target.mBannerGuideForeground = Utils.findRequiredViewAsType(source, R.id.banner_guide_foreground, "field 'mBannerGuideForeground'", BGABanner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideAty target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.mBannerGuideBackground = null;
        target.mBannerGuideForeground = null;
    }
}
