/*
 * Stores a voice message as kind 3, with orientation 1 when the sender's pin and app id match the
 * current account and 2 otherwise.
 */
package jd.jszt.chatmodel.builder;

import android.text.TextUtils;

import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;

public final class VoiceMessageBuilder extends MessageBuilder {
    public VoiceMessageBuilder(ChatMessage source) {
        super(source);
    }

    @Override
    final void fillType() {
        int msgOrientation;
        if (TextUtils.equals(AccountInfo.getPin(), result.sender) && TextUtils.equals(AccountInfo.getAppId(), result.senderApp)) {
            msgOrientation = 1;
        } else {
            msgOrientation = 2;
        }
        result.msgType = MessageTypeUtil.compose(3, msgOrientation);
    }

    /**
     * Voice messages store no content here, so result.msg is left unset.
     */
    @Override
    final void fillContent() {
    }
}
