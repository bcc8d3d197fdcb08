/*
 * Implements LabelSource by returning null for both primary and secondary labels.
 */
package jd.jszt.chatmodel.api;

public final class NullTextSource implements LabelSource {

    @Override
    public final String getPrimaryLabel() {

        return null;
    }

    @Override
    public final String getSecondaryLabel() {

        return null;
    }
}
