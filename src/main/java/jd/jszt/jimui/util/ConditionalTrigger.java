/*
 * Arms a condition once: the first trigger(true) sets pending and checks at once, and later
 * checkCondition calls retry the callable until it returns true.
 */
package jd.jszt.jimui.util;

import java.util.concurrent.Callable;

public final class ConditionalTrigger {

    private final Callable<Boolean> condition;
    private boolean firstTrigger = true;
    private boolean pending = false;

    public ConditionalTrigger(Callable<Boolean> cond) {
        this.condition = cond;
    }


    public final void trigger(boolean shouldTrigger) {
        if (firstTrigger && shouldTrigger) {
            firstTrigger = false;
            pending = true;
            checkCondition();
        }
    }


    public final void checkCondition() {
        if (pending) {
            try {
                // An exception or a null result keeps the check pending for the next call.
                if (condition.call()) pending = false;
            } catch (Exception e) {
            }
        }
    }

}
