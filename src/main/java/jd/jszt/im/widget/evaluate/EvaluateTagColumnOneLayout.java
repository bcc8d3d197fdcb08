/*
 * Stacks tag views in a single full-width column, with the divider drawable drawn only between
 * neighbours and not above the first or below the last.
 */
package jd.jszt.im.widget.evaluate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import jd.jszt.cservice.thlib.R;

/**
 * 评价标签布局（单列）
 */
public class EvaluateTagColumnOneLayout extends LinearLayout {

  public EvaluateTagColumnOneLayout(Context context) {
    this(context, null);
  }

  public EvaluateTagColumnOneLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.jim_eva_divider_8dp));
    setShowDividers(SHOW_DIVIDER_MIDDLE);
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    // Children added without their own params fill the column width and wrap their height.
    return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  }
}
