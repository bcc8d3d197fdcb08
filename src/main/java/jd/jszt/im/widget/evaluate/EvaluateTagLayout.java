/*
 * Lays tags out in a two-column grid, with the gaps read from XML attributes. onMeasure gives
 * every child the same fixed width, half of the inner width minus the horizontal gap, and the
 * height that the first child wants. onLayout then places child i in row i / 2 and column i % 2,
 * and centres a lone last tag when the count is odd.
 */
package jd.jszt.im.widget.evaluate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import jd.jszt.cservice.thlib.R;

/**
 * 评价标签布局
 */
public class EvaluateTagLayout extends ViewGroup {

  /**
   * Pixel gaps between the two columns and between rows; each is 0 when the attribute is absent.
   */
  private final int horizontalGap;
  private final int verticalGap;

  public EvaluateTagLayout(Context context) {
    this(context, null);
  }

  @SuppressLint("CustomViewStyleable")
  public EvaluateTagLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.jim_eva_EvaluateTagLayout);
    //横向间距
    horizontalGap = typedArray.getDimensionPixelSize(R.styleable.jim_eva_EvaluateTagLayout_jim_etl_horizontal_gap, 0);
    //纵向间距
    verticalGap = typedArray.getDimensionPixelSize(R.styleable.jim_eva_EvaluateTagLayout_jim_etl_vertical_gap, 0);
    typedArray.recycle();
  }

  //双列布局，一个tag消耗的最大宽度
  private int getItemWidth(int parentWidth) {
    return (parentWidth - horizontalGap) / 2;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int count = getChildCount();
    // An empty layout takes no space, whatever the incoming spec.
    if (count == 0) {
      setMeasuredDimension(0, 0);
      return;
    }
    //此处认为tag的高度都是一样的，所以只测量第一个取它的高度
    View child = getChildAt(0);
    // Only the first child is measured freely; every tag is then forced to its height.
    int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    child.measure(spec, spec);
    int childHeight = child.getMeasuredHeight();
    final int horizontalPadding = getPaddingLeft() + getPaddingRight();
    // The spec mode is not checked, so the full spec size always becomes the measured width.
    final int width = MeasureSpec.getSize(widthMeasureSpec);
    final int itemWidthSpec = MeasureSpec.makeMeasureSpec(getItemWidth(width - horizontalPadding), MeasureSpec.EXACTLY);
    final int itemHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
    for (int i = 0; i < count; i++) {
      child = getChildAt(i);
      child.measure(itemWidthSpec, itemHeightSpec);
    }

    // Rounding half up gives the number of rows: 3 tags give round(1.5) = 2, and 1 tag gives
    // round(0.5) = 1.
    final int rows = Math.round(count / 2f);
    //高度 = 所有tag占用高度 + 纵向间距 + 上下padding
    int height = childHeight * rows + (rows - 1) * verticalGap + getPaddingTop() + getPaddingBottom();
    setMeasuredDimension(width, height);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    final int paddingLeft = getPaddingLeft();
    final int paddingRight = getPaddingRight();
    final int paddingTop = getPaddingTop();

    final int count = getChildCount();
    //逐个布局tag
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      int width = child.getMeasuredWidth();
      int height = child.getMeasuredHeight();
      int rows = i / 2;
      int columns = i % 2;
      // Each row steps down by one tag height plus the vertical gap, starting below the top
      // padding.
      int top = rows * (height + verticalGap) + paddingTop;
      int left;
      // Example: width 300, no padding and gap 20 give tags 140 wide; with three tags the third
      // goes on the second row at left (300 - 140) / 2 = 80.
      if (count % 2 == 1 && i + 1 == count) {
        //单个tag，居中对齐
        left = (r - l - paddingLeft - paddingRight - width) / 2;
      } else {
        //双列布局
        left = columns * (width + horizontalGap) + paddingLeft;
      }
      child.layout(left, top, left + width, top + height);
    }
  }
}
