/*
 * Holds the outcome of one message list update: the new list, an optional DiffUtil result for
 * in-place updates, and flags for change, more history and emptiness.
 */
package chat;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import jd.jszt.chatmodel.bean.ChatMessage;

public final class MessageListResult {
    public final List<ChatMessage> messages;
    /**
     * This is nullable, so readers must check it before dispatching updates from it.
     */
    @Nullable
    public final DiffUtil.DiffResult diffResult;
    public final boolean changed;
    public final boolean hasMore;
    public final boolean isEmpty;

    /**
     * Keys for Bundle payload during incremental message updates.
     */
    public interface PayloadKeys {
        /**
         * Each key names one Bundle entry that MessageDiffCallback.getChangePayload writes only
         * when that field changed. keyMid holds a long and the state and progress keys hold ints.
         * keyTxtTranslateContent holds a CharSequence, the thumb path, avatar and name keys hold
         * Strings, keyPortalData holds a Serializable and keySkillGroupInvalid holds a boolean.
         */
        public static final String keyMid = "key_mid";
        public static final String keyMsgState = "key_msg_state";
        public static final String keyTransferState = "key_transfer_state";
        public static final String keyReadState = "key_read_state";
        public static final String keyUploadProgress = "key_upload_progress";
        public static final String keyThumbPath = "key_thumb_path";
        public static final String keyPortalData = "key_portal_data";
        public static final String keyAvatar = "key_avatar";
        public static final String keyName = "key_name";
        public static final String keySkillGroupInvalid = "key_skill_group_invalid";
        public static final String keyTxtTranslateState = "key_txt_translate_state";
        public static final String keyTxtTranslateContent = "key_txt_translate_content";
    }

    MessageListResult(List<ChatMessage> messages,
                     @Nullable DiffUtil.DiffResult diffResult,
                     boolean changed,
                     boolean hasMore,
                     boolean isEmpty) {
        this.messages = messages;
        this.diffResult = diffResult;
        this.changed = changed;
        this.hasMore = hasMore;
        this.isEmpty = isEmpty;
    }
}
