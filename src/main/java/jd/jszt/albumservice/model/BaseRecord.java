/*
 * A serializable holder for one record: a name, an integer status, an enabled flag, a timestamp
 * and an end time as longs, and free text. Every accessor is final. The subclasses DefaultRecord,
 * NamedRecord and TimedRecord can therefore add fields of their own but cannot change how these
 * fields are stored or read.
 */
package jd.jszt.albumservice.model;

import java.io.Serializable;

public class BaseRecord implements Serializable {
    private String name;
    private int status;
    private boolean enabled;
    private long timestamp;
    private long endTime;
    private String text;

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return status;
    }

    public final void setEnabled(boolean z) {
        enabled = z;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setTimestamp(long j) {
        timestamp = j;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setEndTime(long j) {
        endTime = j;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }
}
