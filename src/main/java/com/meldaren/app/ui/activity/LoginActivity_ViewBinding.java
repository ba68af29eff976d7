/*
 * Binds the username and password EditTexts of a LoginActivity with Butter Knife and routes clicks
 * on the submit button to its cliclSubmit method. unbind reverses all of it. The button view is
 * kept in a field so unbind can detach its click listener.
 */
package com.meldaren.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldaren.app.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Holds the submit button only so unbind can remove its click listener.
     */
    private View view2131689671;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.etUsername = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'etUsername'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'cliclSubmit'");
        view2131689671 = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a burst of taps does not
        // call cliclSubmit several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cliclSubmit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws instead of passing silently, because target was set to null on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUsername = null;
        target.etPassword = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        view2131689671.setOnClickListener(null);
        view2131689671 = null;
    }
}
