package com.obvitec.app.wordbang.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvitec.app.wordbang.inter.MyItemClickListener;

/**
 * 行ViewHolder: a row click reports the adapter position (headers of a wrapper included).
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final BaseViewHolder baseViewHolder;

    /**
     * @param listener may be null, then the row is not clickable
     */
    public RecyclerViewHolder(View itemView, final MyItemClickListener listener) {
        // The inner BaseViewHolder caches child views for the life of this holder.
        super(itemView);
        baseViewHolder = new BaseViewHolder(itemView);
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind time. It can be
                    // NO_POSITION while the row is being removed or rebound, and such clicks are
                    // dropped.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    public BaseViewHolder getBaseViewHolder() {
        return baseViewHolder;
    }
}
