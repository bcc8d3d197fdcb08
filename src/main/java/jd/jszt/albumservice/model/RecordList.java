/*
 * Groups BaseRecord entries under a name. The entries are kept in a list wrapped by
 * Collections.synchronizedList, so single adds and size reads may come from several threads.
 */
package jd.jszt.albumservice.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecordList {

    private String name;
    private List<BaseRecord> records = Collections.synchronizedList(new ArrayList<BaseRecord>());

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    @SuppressWarnings("unused")
    public final void addRecord(BaseRecord record) {
        records.add(record);
    }

    @SuppressWarnings({"unused", "unchecked"})
    private void addAllRecords(List list) {
        records.addAll(list);
    }

    public final int getCount() {
        return records.size();
    }

    @SuppressWarnings("unused")
    public final List<BaseRecord> getRecords() {
        // Hands out the live list, not a copy; iterating it while other threads add needs a lock
        // on the list itself, as synchronizedList requires.
        return records;
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public final void setRecords(List<BaseRecord> records) {
        // Swaps in the caller's list as given, so later adds and reads go to that list directly.
        this.records = records;
    }

}
