/*
 * Adapter for the chat list that maps each message to a row kind and builds rows through
 * ViewHolderFactory entries registered in the constructor. getItemViewType checks marker classes
 * first, then the message's main type together with its class and direction, and falls back to
 * TYPE_UNKNOWN. Binding splits by holder family: right-side holders take bind and bindPayload, and
 * all others are treated as BaseMessageViewHolder and take bind and bindWithExtras.
 */
package jd.jszt.jimui.adapter.chat;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jd.jszt.chatmodel.bean.CardMessage;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.ChatSendRequest;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.chatmodel.bean.ReplyBean;
import jd.jszt.chatmodel.bean.VideoBean;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.jimui.adapter.leftmessage.AskAnswerViewHolder;
import jd.jszt.jimui.adapter.leftmessage.BaseMessageViewHolder;
import jd.jszt.jimui.adapter.leftmessage.LeftTextViewHolder;
import jd.jszt.jimui.adapter.leftmessage.LeftTypingViewHolder;
import jd.jszt.jimui.adapter.leftmessage.LeftVideoViewHolder;
import jd.jszt.jimui.adapter.leftmessage.LeftUnknownViewHolder;
import jd.jszt.jimui.adapter.message.ViewHolderFactory;
import jd.jszt.jimui.adapter.preview.VisibleImageProvider;
import jd.jszt.jimui.adapter.rightmsg.BaseRightViewHolder;
import jd.jszt.jimui.adapter.rightmsg.RightCommonCardViewHolder;
import jd.jszt.jimui.adapter.rightmsg.RightGifViewHolder;
import jd.jszt.jimui.adapter.rightmsg.RightImageViewHolder;
import jd.jszt.jimui.adapter.rightmsg.RightTextViewHolder;
import jd.jszt.jimui.model.TimeDivider;
import jd.jszt.jimui.model.TypingMessage;

/**
 * The chat list: one row kind per message kind and direction (the agent's on the left, this
 * user's on the right, time, system and recalled rows in the middle); kinds without a row show
 * the unknown row.
 */
public final class ChatAdapter extends ChatMessageAdapter {
    /**
     * Row kinds double as keys into factories. Every value getItemViewType returns needs a
     * registered factory, or onCreateViewHolder gets null.
     */
    private static final int TYPE_UNKNOWN = 0;
    private static final int TYPE_TIME = 1;
    private static final int TYPE_TYPING = 2;
    private static final int TYPE_SYSTEM = 3;
    private static final int TYPE_REVOKED = 4;
    private static final int TYPE_LEFT_TEXT = 5;
    private static final int TYPE_RIGHT_TEXT = 6;
    private static final int TYPE_ASK_ANSWER = 7;
    private static final int TYPE_RIGHT_CARD = 8;
    private static final int TYPE_RIGHT_GIF = 9;
    private static final int TYPE_LEFT_VIDEO = 10;
    private static final int TYPE_RIGHT_IMAGE = 11;

    private final SparseArray<ViewHolderFactory> factories = new SparseArray<>();
    /**
     * Only the right image row receives it.
     */
    private final VisibleImageProvider previewListener;

    public ChatAdapter(VisibleImageProvider previewListener) {
        this.previewListener = previewListener;
        factories.put(TYPE_UNKNOWN, LeftUnknownViewHolder.createFactory());
        factories.put(TYPE_TIME, TimeDividerViewHolder.create());
        factories.put(TYPE_TYPING, LeftTypingViewHolder.createFactory());
        factories.put(TYPE_SYSTEM, SystemViewHolder.create());
        factories.put(TYPE_REVOKED, RevokedViewHolder.create());
        factories.put(TYPE_LEFT_TEXT, LeftTextViewHolder.createFactory());
        factories.put(TYPE_RIGHT_TEXT, RightTextViewHolder.create());
        factories.put(TYPE_ASK_ANSWER, AskAnswerViewHolder.createFactory());
        factories.put(TYPE_RIGHT_CARD, RightCommonCardViewHolder.create());
        factories.put(TYPE_RIGHT_GIF, RightGifViewHolder.create());
        factories.put(TYPE_LEFT_VIDEO, LeftVideoViewHolder.createFactory());
        factories.put(TYPE_RIGHT_IMAGE, RightImageViewHolder.create(previewListener));
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = getData().get(position);
        // Time dividers and typing markers are recognized by class before message.info is read.
        if (message instanceof TimeDivider) {
            return TYPE_TIME;
        }
        if (message instanceof TypingMessage) {
            return TYPE_TYPING;
        }
        // Direction picks the left or right row. Each case below also checks the message class,
        // and a mismatch gives the unknown row.
        boolean outgoing = MessageTypeUtil.isOutgoing(message.info.type);
        switch (MessageTypeUtil.getMainType(message.info.type)) {
            case 10:
                // Main type 10 always maps to the revoked row, whatever the class or direction.
                return TYPE_REVOKED;
            case 10000:
                // Only a ChatSendRequest becomes a system row.
                return message instanceof ChatSendRequest ? TYPE_SYSTEM : TYPE_UNKNOWN;
            case 1:
                if (!(message instanceof ContentMessage)) {
                    return TYPE_UNKNOWN;
                }
                return outgoing ? TYPE_RIGHT_TEXT : TYPE_LEFT_TEXT;
            case 1011:
                return message instanceof ReplyBean && !outgoing ? TYPE_ASK_ANSWER : TYPE_UNKNOWN;
            case 1010:
                return message instanceof CardMessage && outgoing ? TYPE_RIGHT_CARD : TYPE_UNKNOWN;
            case 8:
                return message instanceof FileContent && outgoing ? TYPE_RIGHT_GIF : TYPE_UNKNOWN;
            case 5:
                return message instanceof VideoBean && !outgoing ? TYPE_LEFT_VIDEO : TYPE_UNKNOWN;
            case 2:
                // For example, main type 2 sent by this user as FileContent gives TYPE_RIGHT_IMAGE
                // (11), and the same message received gives TYPE_UNKNOWN.
                return message instanceof FileContent && outgoing ? TYPE_RIGHT_IMAGE : TYPE_UNKNOWN;
            default:
                return TYPE_UNKNOWN;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Picks the factory by viewType and inflates with the parent's context.
        return factories.get(viewType).create(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatMessage message = getData().get(position);
        // Every holder that is not a BaseRightViewHolder must be a BaseMessageViewHolder, or the
        // cast throws.
        if (holder instanceof BaseRightViewHolder) {
            ((BaseRightViewHolder) holder).bind(message);
        } else {
            ((BaseMessageViewHolder) holder).bind(message);
        }
    }

    /** The changed fields of a message come as one Bundle (MessageDiffCallback). */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload means a full rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        ChatMessage message = getData().get(position);
        // Only the last queued payload is applied, and it must be a Bundle; earlier ones are
        // ignored.
        Bundle payload = (Bundle) payloads.get(payloads.size() - 1);
        if (holder instanceof BaseRightViewHolder) {
            ((BaseRightViewHolder) holder).bindPayload(message, payload);
        } else {
            ((BaseMessageViewHolder) holder).bindWithExtras(message, payload);
        }
    }
}
