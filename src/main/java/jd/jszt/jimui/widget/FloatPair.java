/*
 * Holds two float values fixed at construction and exposed through read-only getters.
 */
package jd.jszt.jimui.widget;

public final class FloatPair {

    private float first;
    private float second;

    public FloatPair(float first, float second) {
        this.first = first;
        this.second = second;
    }

    public final float getFirst() {
        return first;
    }

    public final float getSecond() {
        return second;
    }
}
