/*
 * When run, asks the owner's target to lay itself out again through requestLayout.
 */
package jd.jszt.jimui.widget;

final class RequestLayoutRunnable implements Runnable {

    final LayoutRequestHelper owner;

    RequestLayoutRunnable(LayoutRequestHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.target.requestLayout();
    }
}
