/*
 * Extends BaseRecord with a start time and a string key, both readable and writable from outside.
 * It also holds a priority and a level whose accessors are private, so only code inside this class
 * can reach them.
 */
package jd.jszt.albumservice.model;

public final class TimedRecord extends BaseRecord {

    private long startTime;
    private String key;
    private int priority;
    private int level;

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }

    private void setPriority(int priority) {
        this.priority = priority;
    }

    private int getPriority() {
        return priority;
    }

    private void setLevel(int level) {
        this.level = level;
    }

    private int getLevel() {
        return level;
    }

}
