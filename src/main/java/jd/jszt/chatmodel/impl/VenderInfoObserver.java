/*
 * Observes contact results for a ConversationPresenter, ignoring any result without a contact or
 * without a view. A contact whose contactType is not 1 goes to the view through onMessageExtra. A
 * type-1 contact is used only when its key equals the open session key. In that case the pending
 * "get_vender_info" message is removed, so PullHandler's key-only session info is not sent. The
 * view then gets onSessionInfo with avatar, name, type and active time.
 */
package jd.jszt.chatmodel.impl;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import jd.jszt.chatmodel.listener.ChatModelListener;
import jd.jszt.contact.model.Contact;
import jd.jszt.contact.model.ContactParams;

final class VenderInfoObserver implements Observer<ContactParams> {
    final ConversationPresenter owner;

    VenderInfoObserver(ConversationPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(@Nullable ContactParams params) {
        Contact contact = params.contact;
        if (contact == null) {
            return;
        }
        ChatModelListener listener = owner.view;
        if (listener == null) {
            return;
        }
        if (1 != contact.contactType) {
            listener.onMessageExtra(contact.pin, contact.appId, contact.avatar, contact.name);
            return;
        }
        // TextUtils.equals treats two nulls as equal and keeps info for a different conversation
        // from reaching the view.
        if (owner.conversationInfo == null || !TextUtils.equals(owner.conversationInfo.sessionKey, contact.key)) {
            return;
        }
        if (owner.handler != null) {
            owner.handler.removeMessages("get_vender_info".hashCode());
        }
        listener.onSessionInfo(contact.key, contact.avatar, contact.name, contact.type, contact.activeTime);
    }

    /**
     * Takes the same steps as onChanged for the given ContactParams.
     */
    private void handleVenderInfo(@Nullable ContactParams r) {
        Contact contact = r.contact;
        if (contact == null) {
            return;
        }
        ChatModelListener listener = owner.view;
        if (listener == null) {
            return;
        }
        if (1 != contact.contactType) {
            listener.onMessageExtra(contact.pin, contact.appId, contact.avatar, contact.name);
            return;
        }
        if (owner.conversationInfo == null || !TextUtils.equals(owner.conversationInfo.sessionKey, contact.key)) {
            return;
        }
        if (owner.handler != null) {
            owner.handler.removeMessages("get_vender_info".hashCode());
        }
        listener.onSessionInfo(contact.key, contact.avatar, contact.name, contact.type, contact.activeTime);
    }
}
