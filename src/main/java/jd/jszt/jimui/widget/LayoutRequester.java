/*
 * Runnable that asks the given KeepBottomLinearLayoutManager for a new layout pass each time it
 * runs.
 */
package jd.jszt.jimui.widget;

final class LayoutRequester implements Runnable {

    final KeepBottomLinearLayoutManager layoutManager;

    LayoutRequester(KeepBottomLinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public final void run() {
        layoutManager.requestLayout();
    }
}
