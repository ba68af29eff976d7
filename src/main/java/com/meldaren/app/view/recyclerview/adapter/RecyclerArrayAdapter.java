/*
 * List adapter over an in-memory ArrayList: add appends and reports one insertion at the end, and
 * binding passes the item at each position to the holder's setData. Subclasses create holders
 * through OnCreateViewHolder, to which the final onCreateViewHolder forwards.
 */
package com.meldaren.app.view.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<T> mObjects = new ArrayList<T>();

    public RecyclerArrayAdapter(Context context) {
    }

    public void add(T object) {
        mObjects.add(object);
        // Notifies the new last index, e.g. the third add reports position 2.
        notifyItemInserted(mObjects.size() - 1);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }
}
