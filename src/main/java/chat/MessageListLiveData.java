/*
 * Holds the chat message list for the UI as LiveData and applies changes on a dedicated worker
 * HandlerThread. The update methods post a task to that thread. The task edits messages and
 * messagesById, usually through refreshMessage, then calls dispatchRefresh, which limits
 * publishing to one snapshot per 16 ms. publishMessages copies the list into an unmodifiable
 * snapshot, computes a DiffUtil result against the previously published list while observers are
 * active, and posts both to observers. release stops the worker thread.
 */
package chat;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.SpannedString;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.DiffUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.data.CardContent;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimsmiley.ui.SmileyManager;
import jd.jszt.jimui.model.TimeDivider;
import jd.jszt.jimui.util.TextLinkifier;

/**
 * 消息列表LiveData
 */
final class MessageListLiveData extends LiveData<MessageListResult> {

    /**
     * What codes handled by MessageHandlerCallback: a pending MSG_REFRESH means a throttled
     * publish is already scheduled, and a pending MSG_TYPING means the typing entry is still live
     * until it fires.
     */
    static final int MSG_REFRESH = 555;
    static final int MSG_TYPING = 666;
    /**
     * Minimum spacing between published snapshots, about one frame at 60 Hz.
     */
    private static final long FRAME_DELAY_MS = 16;

    // 时间间隔
    static final long GROUP_GAP_MS = TimeUnit.MINUTES.toMillis(3);
    static final long TYPING_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(6);
    /**
     * Offsets back from startOfToday that bound the yesterday and weekday label tiers.
     */
    static final long ONE_DAY_MS = TimeUnit.DAYS.toMillis(1);
    static final long THREE_DAYS_MS = TimeUnit.DAYS.toMillis(3);

    final Context context;
    private final HandlerThread workerThread;
    final Handler handler;
    /**
     * Display order of the entries; messagesById maps msgId to the same objects, so both must
     * change together, as refreshMessage and removeMessageById do. The typing indicator is stored
     * under the key local_typing.
     */
    final List<ChatMessage> messages = new ArrayList<>();
    final Map<String, ChatMessage> messagesById = new HashMap<>();

    /**
     * Set by onActive and onInactive and read on the worker thread; when false, publishMessages
     * skips the diff.
     */
    private volatile boolean active = false;
    /**
     * loading and canLoadMore are only copied into each published result; setting them publishes
     * nothing by itself.
     */
    private volatile boolean loading = false;
    private volatile boolean canLoadMore = true;
    /**
     * Time of the last publish, which dispatchRefresh uses to choose between publishing now and
     * scheduling.
     */
    private long lastPostTime = 0;

    /**
     * Formatters for divider labels in the default locale; the weekday one yields short day names.
     */
    final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
    final DateFormat weekdayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
    final DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    /**
     * Written by UpdateSenderTask on the worker thread; volatile so other threads read the latest
     * value.
     */
    volatile String currentKeyword;

    MessageListLiveData(Context context) {
        this.context = context;
        this.workerThread = new HandlerThread("Message Processor");
        // The thread is started before getLooper is called, because getLooper returns null for a
        // thread that has not started. Plain posted Runnables run directly, while what codes go to
        // the callback.
        this.workerThread.start();
        this.handler = new Handler(workerThread.getLooper(), new MessageHandlerCallback(this));
    }

    final void release() {
        // Quitting the looper drops tasks still queued, so updates posted just before or after
        // release are not applied.
        workerThread.quit();
    }

    void setLoading(boolean loading) {
        this.loading = loading;
    }

    void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * Each update method like this one only wraps its arguments in a task and posts it. Callers on
     * any thread return at once, and the list is changed in posting order on the worker thread.
     */
    void updateMessage(ChatMessage msg) {
        post(new MessageAddTask(this, msg));
    }

    @WorkerThread
    void updateTypingState(int status) {
        // A pending MSG_TYPING is how the code knows the typing entry exists; without one there is
        // nothing to move or remove.
        if (!handler.hasMessages(MSG_TYPING)) return;
        // Outgoing statuses and main type 10000 keep the indicator but move it to the end of the
        // list, after any message added since. Other statuses cancel the timeout and remove it.
        // Neither branch publishes; the change shows only at the next dispatchRefresh.
        if (MessageTypeUtil.isOutgoing(status) || MessageTypeUtil.getMainType(status) == 10000) {
            ChatMessage typingMsg = messagesById.get("local_typing");
            // The map and the pending message are expected to agree, and a missing entry throws.
            if (typingMsg == null) throw new IllegalStateException();
            messages.remove(typingMsg);
            messages.add(typingMsg);
        } else {
            handler.removeMessages(MSG_TYPING);
            ChatMessage removed = messagesById.remove("local_typing");
            if (removed == null) throw new IllegalStateException();
            messages.remove(removed);
        }
    }

    void replaceMessages(List<ChatMessage> msgList, boolean enableDiff) {
        post(new PrependMessagesTask(this, msgList, enableDiff));
    }

    void deleteMessage(String msgId) {
        post(new MessageRemovalTask(this, msgId));
    }

    @WorkerThread
    void removeMessageById(String msgId) {
        // The entry leaves the map first; the list is then scanned from the end by identity, which
        // reaches tail entries such as the typing indicator quickly. An unknown id still triggers
        // a refresh.
        ChatMessage removed = messagesById.remove(msgId);
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i) == removed) {
                messages.remove(i);
                break;
            }
        }
        dispatchRefresh(false);
    }

    void markRead(String msgId) {
        post(new TypingToggleTask(this, msgId));
    }

    /**
     * Returns null when the list is empty; runs on the caller's thread without going through the
     * worker.
     */
    ChatMessage getLastMessage() {
        if (messages.isEmpty()) return null;
        return messages.get(messages.size() - 1);
    }

    /**
     * Adds a TimeDivider when there is no previous message or the gap exceeds GROUP_GAP_MS.
     * Example: 10:00:00 then 10:04:00 is a 240000 ms gap, above 180000, so a divider is added;
     * 10:02:00 would not get one.
     */
    void appendTimeDivider(ChatMessage sourceMessage, ChatMessage targetMessage, long startOfToday, List<ChatMessage> targetList) {
        if (sourceMessage == null || (targetMessage.info.timestamp - sourceMessage.info.timestamp > GROUP_GAP_MS)) {
            long messageTime = targetMessage.info.timestamp;
            Date d = new Date(messageTime);
            String date;
            // Labels by tier relative to local midnight: today shows the time only, the previous
            // day prefixes the yesterday string, one to three days before today shows weekday and
            // time, and older shows short date and time. Example: a message 30 hours before
            // midnight lands in the weekday tier.
            if (messageTime >= startOfToday) {
                date = timeFormat.format(d);
            } else if (messageTime >= startOfToday - ONE_DAY_MS) {
                date = context.getString(R.string.jim_ui_yesterday) + " " + timeFormat.format(d);
            } else if (messageTime >= startOfToday - THREE_DAYS_MS) {
                date = weekdayFormat.format(d) + " " + timeFormat.format(d);
            } else {
                date = dateTimeFormat.format(d);
            }
            targetList.add(new TimeDivider(messageTime, date));
        }
    }

    void updateMessageTime(String msgId, long sentTime, int sendState) {
        post(new MessageStateUpdateTask(this, msgId, sendState, sentTime));
    }

    void retractMessage(String msgId) {
        post(new MessageTransferResetTask(this, msgId));
    }

    void updateMessageStatus(String msgId, int sendState, int readState) {
        post(new MessageStatusUpdateTask(this, msgId, sendState, readState));
    }

    private void updateMessageText(String msgId, String text) {
        post(new ThumbPathUpdateTask(this, msgId, text));
    }

    void updateMessageProgress(String msgId, int progress) {
        post(new UpdateProgressTask(this, msgId, progress));
    }

    void updateMessagesProgress(ArrayList<String> msgIds, int progress) {
        post(new UpdateProgressBatchTask(this, msgIds, progress));
    }

    void updateMessageExtra(String msgId, int progress) {
        post(new UpdateExtraTask(this, msgId, progress));
    }

    void markMessageSent(String msgId, long sendTime) {
        post(new MarkSentTask(this, msgId, sendTime));
    }

    void updateMessageLocation(String msgId, @Nullable CardContent.CardContentDetail cardContentDetail) {
        post(new UpdateLocationTask(this, msgId, cardContentDetail));
    }

    void updateSenderInfo(String senderId, String senderName, String senderAvatar) {
        post(new UpdateSenderTask(this, senderName, senderId, senderAvatar));
    }

    void updateMessageContent(String msgId, String content, String senderName, int status, int contentType) {
        post(new UpdateContentTask(this, msgId, contentType, content, status, senderName));
    }

    void updateMessageInfo(String msgId, String first, String second, String third) {
        post(new MessageStatusUpdater(this, msgId, first, second, third));
    }

    void updateMessageFlag(String msgId, String contentType, boolean reset) {
        post(new ReadFlagUpdater(this, reset, msgId, contentType));
    }

    void updateMessageSource(String msgId, String msnSource) {
        post(new MessageTagUpdater(this, msgId, msnSource));
    }

    void updateMessageAttachment(String msgId, String flag, int result, int action) {
        post(new MessageExtraUpdater(this, msgId, flag, result, action));
    }

    void clearMessagesFrom(String msgId) {
        post(new MessageReadMarker(this, msgId));
    }

    void updateMessageGroup(String msgId, String value, ArrayList<String> ids, int result, boolean enabled) {
        post(new MessageDetailUpdater(this, msgId, value, ids, result, enabled));
    }

    void setTypingVisible(boolean typing) {
        post(new RefreshRunnable(this, typing));
    }

    @Override
    protected final void onActive() {
        super.onActive();
        active = true;
    }

    @Override
    protected final void onInactive() {
        active = false;
        super.onInactive();
    }

    /**
     * Replaces the entry for msgId with the prepared object in both the list and the map and
     * returns it. The caller then edits that object, which the next snapshot will hold, while the
     * last published snapshot still references the earlier one. Returns null when the id is
     * unknown or its object is no longer in the list, and the tasks treat that as nothing to
     * update.
     */
    ChatMessage refreshMessage(String msgId) {
        ChatMessage sourceMessage = messagesById.get(msgId);
        if (sourceMessage == null) return null;

        // indexOf compares with equals, so the first matching element is the one replaced.
        final int index = messages.indexOf(sourceMessage);
        if (index == -1) return null;

        ChatMessage prepared = prepareMessage(sourceMessage);
        messagesById.put(msgId, prepared);
        messages.set(index, prepared);
        return prepared;
    }

    /**
     * Runs on every refresh, so spans are rebuilt each time an entry changes. For textType 1 with
     * empty text, the original content becomes the text before its spans are built.
     */
    ChatMessage prepareMessage(ChatMessage sourceMessage) {
        ChatMessage copy = sourceMessage.copy();
        if (copy instanceof ContentMessage) {
            final ContentMessage contentMessage = (ContentMessage) copy;
            final String originalContent = contentMessage.content;
            contentMessage.contentSpans = buildDisplayText(originalContent);
            if (contentMessage.textType == 1 && TextUtils.isEmpty(contentMessage.text)) {
                contentMessage.text = originalContent;
            }
            contentMessage.textSpans = buildDisplayText(contentMessage.text);
        }
        return copy;
    }

    @Nullable
    final CharSequence buildDisplayText(@Nullable String sourceText) {
        // Returns null for null or blank input and for text with neither smileys nor links, so a
        // non-null result means spans were added. When both occur, smiley spans are added first
        // and the result is then linkified.
        if (sourceText == null || sourceText.trim().length() == 0) {
            return null;
        }
        SmileyManager smileyManager = SmileyManager.getInstance(context);
        boolean containsEmoji = smileyManager.containsSmiley(sourceText);
        boolean containsLink = TextLinkifier.containsLink(sourceText);
        if (containsEmoji && containsLink) {
            return new SpannedString(TextLinkifier.linkify(smileyManager.addSmileySpans(context, sourceText)));
        } else if (containsEmoji) {
            return new SpannedString(smileyManager.addSmileySpans(context, sourceText));
        } else if (containsLink) {
            return new SpannedString(TextLinkifier.linkify(sourceText));
        } else {
            return null;
        }
    }

    /**
     * forceRefresh cancels any scheduled refresh and publishes at once with overwrite set.
     * Otherwise a pending refresh makes this a no-op, since that refresh snapshots the list when
     * it fires. Without one, it publishes now if 16 ms have passed since the last publish, or
     * schedules the remainder. Example: last publish at 1000 and now 1010, so it is queued 6 ms
     * later.
     */
    void dispatchRefresh(boolean forceRefresh) {
        final MessageListResult result = getValue();
        // The list in the current LiveData value is the old side of the diff.
        final List<ChatMessage> sourceMessages = result != null ? result.messages : null;

        if (forceRefresh) {
            handler.removeMessages(MSG_REFRESH);
            publishMessages(sourceMessages, true);
            return;
        }

        if (!handler.hasMessages(MSG_REFRESH)) {
            final long nextPostDelay = System.currentTimeMillis() - lastPostTime;
            if (nextPostDelay >= FRAME_DELAY_MS) {
                publishMessages(sourceMessages, false);
            } else {
                final Message message = Message.obtain(handler, MSG_REFRESH, sourceMessages);
                handler.sendMessageDelayed(message, FRAME_DELAY_MS - nextPostDelay);
            }
        }
    }

    void publishMessages(List<ChatMessage> sourceMessages, boolean overwrite) {
        // Observers receive this copy, so later worker-thread edits to messages do not alter a
        // published list.
        final List<ChatMessage> sourceMessagesCopy = Collections.unmodifiableList(new ArrayList<>(messages));
        // Diffing is skipped while no observer is active, and the result then carries a null diff.
        DiffUtil.DiffResult diffResult = active ? diffMessages(sourceMessages, sourceMessagesCopy) : null;
        postValue(new MessageListResult(sourceMessagesCopy, diffResult, overwrite, loading, canLoadMore));
        // Recorded after postValue, which hands the value to the main thread asynchronously.
        lastPostTime = System.currentTimeMillis();
    }

    private DiffUtil.DiffResult diffMessages(List<ChatMessage> oldList, List<ChatMessage> newList) {
        // false turns off move detection in the diff.
        return DiffUtil.calculateDiff(new MessageDiffCallback(this, oldList, newList), false);
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Same tiered labelling as appendTimeDivider, returning the TimeDivider for one timestamp.
     */
    private TimeDivider buildDividerEntry(long timestamp, long startOfToday) {
        Date d = new Date(timestamp);
        String value;
        if (timestamp >= startOfToday) {
            value = timeFormat.format(d);
        } else if (timestamp >= startOfToday - ONE_DAY_MS) {
            value = context.getString(R.string.jim_ui_yesterday) + " " + timeFormat.format(d);
        } else if (timestamp >= startOfToday - THREE_DAYS_MS) {
            value = weekdayFormat.format(d) + " " + timeFormat.format(d);
        } else {
            value = dateTimeFormat.format(d);
        }
        return new TimeDivider(timestamp, value);
    }

    private String formatTime(long timestamp, long startOfToday) {
        Date d = new Date(timestamp);
        if (timestamp >= startOfToday) {
            return timeFormat.format(d);
        } else if (timestamp >= startOfToday - ONE_DAY_MS) {
            return context.getString(R.string.jim_ui_yesterday) + " " + timeFormat.format(d);
        } else if (timestamp >= startOfToday - THREE_DAYS_MS) {
            return weekdayFormat.format(d) + " " + timeFormat.format(d);
        } else {
            return dateTimeFormat.format(d);
        }
    }

    /**
     * Local midnight of the current day from the default Calendar; it is the boundary of the today
     * tier in the labels.
     */
    static long startOfToday() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(year, month, day, 0, 0, 0);
        return cal.getTimeInMillis();
    }

}
