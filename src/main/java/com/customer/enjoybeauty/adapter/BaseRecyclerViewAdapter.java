/*
 * Inflates one fixed layout per row into a RecyclerViewHolder. Each bind puts a new click handler
 * on the row, holding that row's item, and then passes the holder and item to the subclass's
 * bindDataToItemView. The listener field is read when a click happens, not when a row is bound, so
 * a listener set or cleared later also applies to rows already on screen.
 */
package com.customer.enjoybeauty.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over the caller's own list: one layout per item; a click on an item
 * goes to the listener with that item.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private final Context context;
    /**
     * Held as given, not copied, so changes the caller makes to the list show up after the usual
     * RecyclerView notify call.
     */
    private final List<T> data;
    private final int layoutId;
    private OnItemClickListener<T> listener;

    public BaseRecyclerViewAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        final T item = data.get(position);
        // Replaces any click handler an earlier bind left on this recycled view, so a click always
        // reports the item bound last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v, item);
            }
        });
        bindDataToItemView(holder, item);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    protected abstract void bindDataToItemView(RecyclerViewHolder holder, T item);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }
}
