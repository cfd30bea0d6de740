/*
 * Image grid: the shown images (preview URLs, with their OSS keys) and an add cell while fewer
 * than selectMax; deleting an image removes it and the key of its file name.
 */
package com.bellevex.jpktapp.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellevex.jpktapp.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for an image grid. It shows the images in previewList through Glide and,
 * while fewer than selectMax are shown, one trailing add cell whose tap calls onAddPicClick.
 * keyList runs beside previewList but is matched only by last path segment, so the two lists may
 * be in different orders. An image's delete button removes the preview and the first key with the
 * same file name, then redraws the whole grid. setList keeps the caller's list objects, so the
 * caller and the adapter share them.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private final LayoutInflater inflater;
    private final onAddPicClickListener mOnAddPicClickListener;
    private List<String> previewList = new ArrayList<>();
    private List<String> keyList = new ArrayList<>();
    /**
     * Default cap of 9 images. The add cell disappears once previewList reaches this size.
     */
    private int selectMax = 9;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public int getSelectMax() {
        return selectMax;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<String> previewList, List<String> keyList) {
        this.previewList = previewList;
        this.keyList = keyList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three images give 4 cells, the last being the add cell. Nine images
        // give 9 cells and no add cell.
        return previewList.size() < selectMax ? previewList.size() + 1 : previewList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell sits at index previewList.size(). When the list is full, getItemCount ends
        // before that index, so the add cell is not shown.
        return position == previewList.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.drawable.views_ic_add_image);
            holder.image.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            // INVISIBLE hides the delete icon on the add cell but keeps its layout space.
            holder.delete.setVisibility(View.INVISIBLE);
            return;
        }
        Glide.with(holder.itemView.getContext()).load(previewList.get(position)).centerCrop().into(holder.image);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(v -> {
            // The position is read when the button is tapped, not when the row is bound, because
            // earlier deletions shift the rows. NO_POSITION or an index past the list does
            // nothing.
            int index = holder.getBindingAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < previewList.size()) {
                // Previews fill in reply order and keys in upload order: remove the key of this file.
                String name = Uri.parse(previewList.remove(index)).getLastPathSegment();
                // Only the first key with a matching file name is removed. If no key matches,
                // keyList stays as it was.
                for (int i = 0; i < keyList.size(); i++) {
                    if (name.equals(Uri.parse(keyList.get(i)).getLastPathSegment())) {
                        keyList.remove(i);
                        break;
                    }
                }
                // The whole grid is redrawn, because removing one image shifts every later
                // position and can bring back the add cell.
                notifyDataSetChanged();
            }
        });
        // An image tap passes its current adapter position to the item listener. Nothing happens
        // when no listener is set.
        holder.image.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(holder.getBindingAdapterPosition(), v);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.gridImageIv);
            delete = view.findViewById(R.id.gridImageDeleteIv);
        }
    }
}
