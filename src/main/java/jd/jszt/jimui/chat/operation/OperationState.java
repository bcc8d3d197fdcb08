/*
 * An immutable record of one message operation, built only inside this package and carried to the
 * chat screen by ChatMessageItem.
 */
package jd.jszt.jimui.chat.operation;

/**
 * An operation on a chat message as the view model reports it to the chat screen: the message it
 * acts on (action), what to tell the user and whether to, and the operation's type.
 */
public final class OperationState {
    public final String action;
    public final String toastMessage;
    public final String type;
    public final boolean needToast;

    OperationState(String action, String toastMessage, String type, boolean needToast) {
        this.action = action;
        this.toastMessage = toastMessage;
        this.type = type;
        this.needToast = needToast;
    }
}
