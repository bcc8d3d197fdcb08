/*
 * Holds the message list behind a chat RecyclerView and reports its size; subclasses create and
 * bind the rows.
 */
package jd.jszt.jimui.adapter.chat;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.chatmodel.bean.ChatMessage;

/**
 * A list adapter over the chat's messages.
 */
public abstract class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ChatMessage> data = new ArrayList<>();

    public List<ChatMessage> getData() {
        // Returns the live list, not a copy, so edits made through it change what the adapter
        // counts.
        return data;
    }

    public void setData(List<ChatMessage> data) {
        // Stores the caller's list as is and sends no change notice. Null becomes an empty list,
        // so getItemCount never fails.
        this.data = data != null ? data : new ArrayList<ChatMessage>();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
