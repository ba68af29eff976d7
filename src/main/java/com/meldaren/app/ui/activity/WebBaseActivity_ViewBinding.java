/*
 * Binds WebBaseActivity's four view fields by id from a source view, which defaults to the
 * window's decor view, and clears them again on unbind.
 */
package com.meldaren.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldaren.app.R;

public class WebBaseActivity_ViewBinding implements Unbinder {
  private WebBaseActivity target;

  @UiThread
  public WebBaseActivity_ViewBinding(WebBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebBaseActivity_ViewBinding(WebBaseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or has another type, so a layout lacking
    // any of these ids breaks binding immediately.
    target.webviewParent = Utils.findRequiredViewAsType(source, R.id.webviewParent, "field 'webviewParent'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'btnRight'", TextView.class);
    target.img_title = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'img_title'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebBaseActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webviewParent = null;
    target.tv_title = null;
    target.btnRight = null;
    target.img_title = null;
  }
}
