/*
 * Exposes a primary and a secondary label string to whoever holds an implementation.
 */
package jd.jszt.chatmodel.api;

public interface LabelSource {
    String getPrimaryLabel();
    String getSecondaryLabel();
}
