/*
 * Lists plain strings so one can be picked. The item equal to selectedItem is drawn blue, bold and
 * at 16sp, and the others at 14sp in the secondary text colour. A click passes the whole list and
 * the clicked string to the listener. The adapter does not change its own selection on click, so
 * the caller moves the highlight with setSelectedItem or setItems.
 */
package com.ixdazo.activity.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdazo.activity.R;
import com.ixdazo.activity.util.ColorHelper;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SinglePickerAdapter extends RecyclerView.Adapter<SinglePickerAdapter.PickerViewHolder> {
    private List<String> items = new ArrayList<>();
    private String selectedItem;
    private OnItemClickListener listener;

    /**
     * Copies the items, so later changes to the caller's list do not reach the adapter; null gives
     * an empty list.
     */
    public SinglePickerAdapter(List<String> items, String selectedItem) {
        if (items != null) {
            this.items.addAll(items);
        }
        this.selectedItem = selectedItem;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PickerViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public PickerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_single_picker, parent, false);
        return new PickerViewHolder(view);
    }

    public void bindItemHolder(PickerViewHolder holder, int position) {
        String item = items.get(position);
        // Selection is by string equality, so if the list holds the same string twice, both rows
        // are highlighted; a null selectedItem highlights none.
        boolean selected = selectedItem != null && selectedItem.equals(item);
        holder.nameText.setText(item);
        holder.nameText.setTextColor(ColorHelper.getColor(selected ? R.color.blue : R.color.text_second));
        holder.nameText.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 16 : 14);
        // throttleFirst passes the first click and drops any further clicks on this view within
        // the next second.
        RxView.clicks(holder.nameText)
                .throttleFirst(1, TimeUnit.SECONDS) // 1秒钟内不允许重复点击
                .subscribe(o -> onItemTextClicked(item, o));
    }

    private void onItemTextClicked(String item, Object o) throws Exception {
        if (listener != null) {
            listener.onItemClick(items, item);
        }
    }

    /**
     * Replaces the items and then sets the selection, whose notifyDataSetChanged redraws the list
     * once for both changes.
     */
    public void setItems(List<String> items, String selectedItem) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        setSelectedItem(selectedItem);
    }

    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, the same object that is handed to the listener.
     */
    public List<String> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(List<String> items, String selectedItem);
    }

    static class PickerViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public PickerViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
