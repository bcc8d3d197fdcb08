/*
 * Widens the tappable area of several child views by installing one composite touch delegate on
 * their container. expandTouchArea creates an ExpandedTouchDelegate, sets it on the target view,
 * and registers one shared TouchAreaUpdater on each child, so every layout pass records that
 * child's widened rectangle. At touch time the composite delegate picks, on the down event, a
 * visible child whose rectangle holds the point. It then forwards the rest of that gesture to a
 * per-child TouchDelegate.
 */
package jd.jszt.im.widget.evaluate;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import androidx.annotation.DimenRes;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TouchDelegateHelper{
    static void expandTouchArea(View targetView, List<View> views, @DimenRes int expandX){

        ExpandedTouchDelegate expandedTouchDelegate = new ExpandedTouchDelegate(targetView);
        targetView.setTouchDelegate(expandedTouchDelegate);
        // expandX is a dimension resource id, converted to whole pixels with the target's
        // resources.
        int expandDpToPx = targetView.getResources().getDimensionPixelSize(expandX);
        TouchAreaUpdater touchAreaUpdater = new TouchAreaUpdater(expandedTouchDelegate, targetView, expandDpToPx);
        // Rectangles are recorded only once a child has been laid out. Until then rectMap is empty
        // and onTouchEvent returns false for every event.
        for (Iterator localIterator = views.iterator(); localIterator.hasNext();) {
            View view = (View)localIterator.next();
            view.addOnLayoutChangeListener(touchAreaUpdater);
        }
    }

    private TouchDelegateHelper(){

    }

    final static class ExpandedTouchDelegate extends TouchDelegate{
        private final Map<View, Rect> rectMap = new IdentityHashMap();
        private final Map<View, TouchDelegate> delegateMap = new IdentityHashMap();
        private TouchDelegate touchDelegate;

        ExpandedTouchDelegate(View targetView){

            // The base class gets an empty bounds rectangle; hit testing is done by the per-child
            // delegates kept in delegateMap.
            super(new Rect(), targetView);
        }

        @Override
        public final boolean onTouchEvent(MotionEvent event){

            final int x = (int) event.getX();
            final int y = (int) event.getY();
            // 0 is ACTION_DOWN. The delegate is chosen once per gesture and kept, so later move
            // and up events go to the same child even outside its rectangle.
            if (event.getAction() == 0) {
                this.touchDelegate = null;
                for (final View view : this.rectMap.keySet()) {
                    // 0 is View.VISIBLE. IdentityHashMap iteration order is unspecified, so when
                    // rectangles overlap, which child receives the gesture is not fixed.
                    if (view.getVisibility() == 0 && (this.rectMap.get(view)).contains(x, y)) {
                        this.touchDelegate = ( this.delegateMap).get(view);
                        break;
                    }
                }
            }
            if (this.touchDelegate != null) {
                return this.touchDelegate.onTouchEvent(event);
            }
            return false;
        }

        /**
         * Runs on every layout change of the view. put replaces that view's previous rectangle and
         * delegate, and views are matched by identity, not equals.
         */
        final void addArea(View view, Rect r){
            this.rectMap.put(view, r);
            this.delegateMap.put(view, new TouchDelegate(r, view));
        }

        /**
         * Performs the same search as the down-event branch of onTouchEvent: the first visible
         * view whose rectangle contains the point, or null.
         */
        private TouchDelegate findDelegateAt(int x, int y){
            Set<View>viewSet=rectMap.keySet();
            for(View view : viewSet){
                if(view.getVisibility()==View.VISIBLE && rectMap.get(view).contains(x,y)){
                    return delegateMap.get(view);
                }
            }
            return null;
        }
    }
}
