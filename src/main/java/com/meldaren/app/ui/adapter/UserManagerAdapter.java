/*
 * Shows a list of User records as single-line rows holding each user's name; RecyclerArrayAdapter
 * handles the list and calls OnCreateViewHolder, whose holder fills its row in setData.
 */
package com.meldaren.app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldaren.app.R;
import com.meldaren.app.db.model.User;
import com.meldaren.app.view.recyclerview.adapter.BaseViewHolder;
import com.meldaren.app.view.recyclerview.adapter.RecyclerArrayAdapter;

public class UserManagerAdapter extends RecyclerArrayAdapter<User> {
    public UserManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets this holder, and the layout's root view is cast
        // straight to TextView, so it must be one.
        return new BaseViewHolder<User>(parent, R.layout.dialogui_popu_option_item) {
            @Override
            public void setData(User object) {
                ((TextView) itemView).setText(object.getName());
            }
        };
    }


}
