/*
 * Row holder for RecyclerArrayAdapter: the constructor inflates the given layout against the
 * parent without attaching it, since RecyclerView adds the view itself, and subclasses fill it in
 * setData.
 */
package com.meldaren.app.view.recyclerview.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    public abstract void setData(T data);
}
