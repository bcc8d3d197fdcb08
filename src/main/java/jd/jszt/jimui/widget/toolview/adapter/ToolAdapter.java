/*
 * A grid adapter for one page of the tool panel. It copies its slice of items when built and
 * inflates one cell per item, all sharing a single click listener. On bind it stores the item as
 * the cell's tag so ItemClickListener can recover it, then fills in the icon, title and tip badge.
 * Both image callbacks are handed to the item's icon, which loads it by path or by resource id.
 */
package jd.jszt.jimui.widget.toolview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.cservice.thlib.R;
import jd.jszt.cservice.tool.ToolItem;

/**
 * <p>Description: 工具栏单页适配器</p>
 */
final class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolViewHolder> {

    @NonNull
    private final List<ToolItem> items = new ArrayList<>();
    /**
     * One listener serves every cell. It tells cells apart by the item in each view's tag.
     */
    private final View.OnClickListener clickListener = new ItemClickListener(this);

    /**
     * Copying matters because the caller passes a subList view. That view becomes invalid once
     * ToolPagerAdapter clears its backing list, while this copy survives.
     */
    ToolAdapter(@NonNull List<ToolItem> data) {
        items.clear();
        items.addAll(data);
    }

    @NonNull
    private ToolViewHolder createHolder(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return ToolViewHolder.create(inflater, parent, clickListener);
    }

    private void bindHolder(@NonNull ToolViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public final ToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return createHolder(parent);
    }

    @Override
    public final void onBindViewHolder(@NonNull ToolViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    static final class ToolViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;

        private final TextView label;
        private final ImageView tip;

        static ToolViewHolder create(LayoutInflater inflater, ViewGroup parent, View.OnClickListener listener) {
            View view = inflater.inflate(R.layout.jim_ui_tool_item, parent, false);
            view.setOnClickListener(listener);
            return new ToolViewHolder(view);
        }

        private ToolViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.item_tv_gridview);
            icon = view.findViewById(R.id.item_iv_gridview);
            tip = view.findViewById(R.id.item_tips);
        }

        final void bind(ToolItem item) {
            // The tag is reset on every bind because holders are recycled. A stale tag would make
            // the click report the item previously shown in this cell.
            itemView.setTag(item);
            item.icon.load(new PathImageCallback(this),
                    new ResourceImageCallback(this));
            label.setText(item.title);
            icon.setContentDescription(item.title);
            // GONE removes the tip badge from layout, so it takes no space when hidden.
            tip.setVisibility(item.showTips ? View.VISIBLE : View.GONE);
        }
    }

}
