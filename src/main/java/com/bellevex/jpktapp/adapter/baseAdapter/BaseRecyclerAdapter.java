/*
 * Generic RecyclerView adapter over its own copy of a collection. It inflates the same layout for
 * every row into a SmartViewHolder, which forwards row taps to an AdapterView.OnItemClickListener.
 * Subclasses fill each row in the three-argument onBindViewHolder, which receives the model for
 * that position. refresh replaces the contents and redraws all rows.
 */
package com.bellevex.jpktapp.adapter.baseAdapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    private final int mLayoutId;
    private final List<T> mList;
    private final AdapterView.OnItemClickListener mListener;

    public BaseRecyclerAdapter(Collection<T> collection, @LayoutRes int layoutId, AdapterView.OnItemClickListener listener) {
        // A null collection gives an empty list. The copy means later changes to the caller's
        // collection do not reach the adapter.
        this.mList = collection == null ? new ArrayList<>() : new ArrayList<>(collection);
        this.mLayoutId = layoutId;
        this.mListener = listener;
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        // A position past the end of the list passes a null model instead of throwing.
        onBindViewHolder(holder, position < mList.size() ? mList.get(position) : null, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * A null collection empties the adapter. The method returns this so calls can be chained.
     */
    public BaseRecyclerAdapter<T> refresh(Collection<T> collection) {
        List<T> copy = collection == null ? new ArrayList<>() : new ArrayList<>(collection);
        mList.clear();
        mList.addAll(copy);
        notifyDataSetChanged();
        return this;
    }
}
