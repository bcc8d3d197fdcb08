package jd.jszt.jimui.chat.operation;

/**
 * An operation on a chat item as the view model reports it: the item, its value and type, and
 * whether the operation starts (true) or ends (false).
 */
public final class OperationState {
    public final String id;
    public final String value;
    public final String type;
    public final boolean started;

    OperationState(String id, String value, String type, boolean started) {
        this.id = id;
        this.value = value;
        this.type = type;
        this.started = started;
    }
}
