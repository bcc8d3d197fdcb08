/*
 * Lists the names of an FAQ row's answer items, one inflated row each. A tap reports the row's
 * adapter position, not the item, to the listener set on the adapter.
 */
package jd.jszt.jimui.adapter.leftmessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jd.jszt.chatmodel.bean.ReplyBean;
import jd.jszt.cservice.thlib.R;

/**
 * The answers of an FAQ row; a tap picks one.
 */
final class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.ItemHolder> {
    private final Context context;
    private final List<ReplyBean.Item> items;
    /**
     * Package-visible and read at tap time by ItemHolder, so a listener set after binding still
     * takes effect.
     */
    OnItemSelectedListener listener;

    AnswerAdapter(Context context, List<ReplyBean.Item> items) {
        this.context = context;
        this.items = items;
    }

    void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.jim_ui_ask_answer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // Called only for positions below getItemCount, which is 0 when items is null.
        holder.name.setText(items.get(position).name);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    final class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView name;

        ItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.ask_answer_item_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition returns NO_POSITION (-1) while the row's position is pending,
                // and that value is passed on as is.
                listener.onItemSelected(getAdapterPosition());
            }
        }
    }

    interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
