/*
 * Row holder for BaseRecyclerAdapter. It reports taps on the whole row to an
 * AdapterView.OnItemClickListener, passing null as the AdapterView, and offers chainable helpers
 * that set text and text color on child views by id. The helpers do nothing when the id does not
 * resolve to a TextView.
 */
package com.bellevex.jpktapp.adapter.baseAdapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final AdapterView.OnItemClickListener mListener;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);
        this.mListener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A row that is being removed reports a negative position, so its tap is dropped.
        int position = getAdapterPosition();
        if (mListener != null && position >= 0) {
            mListener.onItemClick(null, v, position, getItemId());
        }
    }

    /** The view with that id in the row; id 0 gives the row itself. */
    public View findViewById(int id) {
        return id == 0 ? itemView : itemView.findViewById(id);
    }

    /**
     * Returns this, so calls such as text(a, x).textColorId(b, c) can be chained.
     */
    public SmartViewHolder text(int id, CharSequence sequence) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(sequence);
        }
        return this;
    }

    /**
     * colorId is a color resource, resolved against the row's context before it is applied.
     */
    public SmartViewHolder textColorId(int id, @ColorRes int colorId) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), colorId));
        }
        return this;
    }
}
