package jd.jszt.jimcore.core.tracker;

/**
 * Names of the core's tracking events.
 */
public final class TrackerFields {

    private TrackerFields() {
    }

    public enum TrackerKeyEnum {
        TRACKER_ID("tracker_id");

        private final String value;

        TrackerKeyEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum TrackerTypeEnum {
        REQUEST_TRACKER("request_tracker");

        private final String value;

        TrackerTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
