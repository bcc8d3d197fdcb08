/*
 * Compares two message lists for DiffUtil so that MessageListLiveData can update the list view in
 * place. Items match on message id plus type, and contents match only when both slots hold the
 * same object. For matched items whose object was replaced, a Bundle lists just the fields that
 * changed, under the keys in MessageListResult.PayloadKeys.
 */
package chat;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import jd.jszt.chatmodel.data.CardContent;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.CardMessage;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.chatmodel.bean.ConsultSendRequest;
import jd.jszt.chatmodel.bean.VideoBean;
import chat.MessageListResult.PayloadKeys;

final class MessageDiffCallback extends DiffUtil.Callback {
    final MessageListLiveData owner;
    final List oldList;
    final List newList;

    MessageDiffCallback(MessageListLiveData owner, List oldList, List newList) {
        this.owner = owner;
        this.oldList = oldList;
        this.newList = newList;
    }

    /**
     * A null list counts as empty, so diffing from a null old list reports every new item as
     * inserted.
     */
    public final int getOldListSize() {
        List list = this.oldList;
        if (list != null) return list.size();
        return 0;
    }

    public final int getNewListSize() {
        List list = this.newList;
        if (list != null) return list.size();
        return 0;
    }

    public final boolean areItemsTheSame(int oldPos, int newPos) {
        ChatMessage oldChatMessage = (ChatMessage) this.oldList.get(oldPos);
        ChatMessage newChatMessage = (ChatMessage) this.newList.get(newPos);
        // The same id with a different type counts as a different item, so it is removed and
        // inserted rather than changed.
        return TextUtils.equals(oldChatMessage.info.msgId, newChatMessage.info.msgId) && oldChatMessage.info.type == newChatMessage.info.type;
    }

    public final boolean areContentsTheSame(int oldPos, int newPos) {
        ChatMessage oldChatMessage = (ChatMessage) this.oldList.get(oldPos);
        ChatMessage newChatMessage = (ChatMessage) this.newList.get(newPos);
        // Identity, not equality: a new object with identical fields still counts as changed and
        // gets a payload, while an object edited in place compares equal to itself and is not
        // reported.
        return oldChatMessage == newChatMessage;
    }

    /**
     * Each check stores only the new value of a field that differs; for example, a mid change from
     * 5 to 9 puts 9 under keyMid.
     */
    @Nullable
    public final Object getChangePayload(int oldPos, int newPos) {
        ChatMessage oldChatMessage = (ChatMessage) this.oldList.get(oldPos);
        ChatMessage newChatMessage = (ChatMessage) this.newList.get(newPos);
        Bundle bundle = new Bundle();
        if (oldChatMessage.info.mid != newChatMessage.info.mid) {
            bundle.putLong(PayloadKeys.keyMid, newChatMessage.info.mid);
        }
        if (oldChatMessage.info.state != newChatMessage.info.state) {
            bundle.putInt(PayloadKeys.keyMsgState, newChatMessage.info.state);
        }
        if (oldChatMessage.info.transferState != newChatMessage.info.transferState) {
            bundle.putInt(PayloadKeys.keyTransferState, newChatMessage.info.transferState);
        }
        if (oldChatMessage.info.readState != newChatMessage.info.readState) {
            bundle.putInt(PayloadKeys.keyReadState, newChatMessage.info.readState);
        }
        // Each type-specific check runs only when both the old and the new message are of that
        // type.
        if (oldChatMessage instanceof ContentMessage && newChatMessage instanceof ContentMessage) {
            ContentMessage oldContent = (ContentMessage) oldChatMessage;
            ContentMessage newContent = (ContentMessage) newChatMessage;
            if (!TextUtils.equals(oldContent.text, newContent.text)) {
                bundle.putCharSequence(PayloadKeys.keyTxtTranslateContent, newContent.text);
            }
            if (oldContent.translateState != newContent.translateState) {
                bundle.putInt(PayloadKeys.keyTxtTranslateState, newContent.translateState);
            }
        }
        if (oldChatMessage instanceof FileContent && newChatMessage instanceof FileContent) {
            FileContent oldFile = (FileContent) oldChatMessage;
            FileContent newFile = (FileContent) newChatMessage;
            if (!TextUtils.equals(oldFile.thumbPath, newFile.thumbPath)) {
                bundle.putString(PayloadKeys.keyThumbPath, newFile.thumbPath);
            }
            if (oldFile.uploadProgress != newFile.uploadProgress) {
                bundle.putInt(PayloadKeys.keyUploadProgress, newFile.uploadProgress);
            }
        }
        // Video upload progress shares keyUploadProgress with file upload progress.
        if (oldChatMessage instanceof VideoBean && newChatMessage instanceof VideoBean) {
            int oldProgress = ((VideoBean) oldChatMessage).uploadProgress;
            VideoBean newVideo = (VideoBean) newChatMessage;
            if (oldProgress != newVideo.uploadProgress) {
                bundle.putInt(PayloadKeys.keyUploadProgress, newVideo.uploadProgress);
            }
        }
        if (oldChatMessage instanceof CardMessage && newChatMessage instanceof CardMessage) {
            CardContent oldPortalData = ((CardMessage) oldChatMessage).card;
            CardMessage newPortalMessage = (CardMessage) newChatMessage;
            // Card content is compared by reference, so a rebuilt but equal card still goes into
            // the payload.
            if (oldPortalData != newPortalMessage.card) {
                bundle.putSerializable(PayloadKeys.keyPortalData, newPortalMessage.card);
            }
        }
        // Avatar and nickname are checked for every message type.
        if (!TextUtils.equals(oldChatMessage.info.avatar, newChatMessage.info.avatar)) {
            bundle.putString(PayloadKeys.keyAvatar, newChatMessage.info.avatar);
        }
        if (!TextUtils.equals(oldChatMessage.info.nickname, newChatMessage.info.nickname)) {
            bundle.putString(PayloadKeys.keyName, newChatMessage.info.nickname);
        }
        if (oldChatMessage instanceof ConsultSendRequest && newChatMessage instanceof ConsultSendRequest) {
            ConsultSendRequest oldSkillGroup = (ConsultSendRequest) oldChatMessage;
            ConsultSendRequest newSkillGroup = (ConsultSendRequest) newChatMessage;
            // A change in either flag or detail stores only the new flag.
            if (oldSkillGroup.flag != newSkillGroup.flag || !TextUtils.equals(oldSkillGroup.detail, newSkillGroup.detail)) {
                bundle.putBoolean(PayloadKeys.keySkillGroupInvalid, newSkillGroup.flag);
            }
        }
        // An empty Bundle becomes null, which DiffUtil passes on as a change with no payload, so
        // the item is fully rebound.
        return bundle.isEmpty() ? null : bundle;
    }
}
