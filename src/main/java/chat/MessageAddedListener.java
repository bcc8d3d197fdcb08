/*
 * A send callback that forwards every non-null message to the view model's messageStore and leaves
 * clear events unhandled.
 */
package chat;

import jd.jszt.chatmodel.service.SendCallback;
import jd.jszt.chatmodel.bean.ChatMessage;

final class MessageAddedListener implements SendCallback {
    final ChatViewModel viewModel;

    MessageAddedListener(ChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onMessage(ChatMessage message) {
        // Null messages are skipped, so the store never receives null.
        if (message != null) {
            this.viewModel.messageStore.updateMessage(message);
        }
    }

    @Override
    public final void onClear() {
    }
}
