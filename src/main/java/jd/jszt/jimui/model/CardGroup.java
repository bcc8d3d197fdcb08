/*
 * Named group of CardRecord items held in a synchronized list. Every accessor is private, so only
 * code inside this class can read or change a group.
 */
package jd.jszt.jimui.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CardGroup {
    private String name;
    private List<CardRecord> items = Collections.synchronizedList(new ArrayList<CardRecord>());

    private void setName(String name) {
        this.name = name;
    }

    private String getName() {
        return name;
    }

    private void addItem(CardRecord record) {
        items.add(record);
    }

    private void addItems(List<CardRecord> items) {
        this.items.addAll(items);
    }

    private int getSize() {
        return items.size();
    }

    /**
     * Returns the live synchronized list, not a copy; iterating it requires synchronizing on the
     * list itself.
     */
    private List<CardRecord> getItems() {
        return items;
    }
}
