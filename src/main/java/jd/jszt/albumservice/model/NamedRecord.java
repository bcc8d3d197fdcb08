/*
 * A BaseRecord with an extra label whose setter and getter are private, so only this class can
 * reach it.
 */
package jd.jszt.albumservice.model;

public final class NamedRecord extends BaseRecord {

    private String label;

    private void setLabel(String label) {
        this.label = label;
    }

    private String getLabel() {
        return label;
    }

}
