/*
 * Draws a horizontal row of tappable star images and tracks how many are filled. setStars rebuilds
 * the row and fills the first rating stars with the drawables last passed to setStarDrawables, so
 * the drawables must be set before it for the stars to show. A tap on star i (counted from 0) sets
 * the rating to i + 1, redraws the row and reports that value to the OnStarSelectListener.
 */
package jd.jszt.im.widget.evaluate;

import jd.jszt.net.DensityUtil;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价五角星布局
 */
public class EvaluateStarLayout extends LinearLayout implements View.OnClickListener {

  /**
   * Stars in left-to-right order; a tapped view's index in this list gives its rating.
   */
  private final List<ImageView> starViews = new ArrayList<>();

  private Drawable filledDrawable;
  private Drawable emptyDrawable;

  /**
   * Last rating drawn; it may exceed the star count, in which case every star is filled.
   */
  private int rating;

  private OnStarSelectListener selectListener;

  public EvaluateStarLayout(Context context) {
    this(context, null);
  }

  public EvaluateStarLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
  }

  public final void setStarDrawables(Drawable emptyDrawable, Drawable filledDrawable) {
    this.emptyDrawable = emptyDrawable;
    this.filledDrawable = filledDrawable;
  }

  public final void setStars(int rating, int count) {
    // Clearing both the list and the children keeps list indexes equal to child order.
    starViews.clear();
    removeAllViews();
    for (int i = 0; i < count; i++) {
      ImageView starView = createStarView();
      starView.setOnClickListener(this);
      starViews.add(starView);
      addView(starView);
    }
    updateStars(rating);
  }

  private void updateStars(int rating) {
    this.rating = rating;
    final int size = this.starViews.size();
    for (int i = 0; i < size; i++) {
      ImageView starView = this.starViews.get(i);
      // Example: rating 3 with five stars fills indexes 0 to 2 and leaves 3 and 4 empty.
      if (i < rating) {
        starView.setImageDrawable(filledDrawable);
      } else {
        starView.setImageDrawable(emptyDrawable);
      }
    }
  }

  public final int getRating() {
    return rating;
  }

  public final void setOnStarSelectListener(OnStarSelectListener listener) {
    selectListener = listener;
  }

  private ImageView createStarView() {
    Context context = getContext();
    ImageView starView = new AppCompatImageView(context);
    // 8dp of padding on each side puts 16dp between neighbouring star images.
    int padding = DensityUtil.dp2px(context, 8);
    starView.setPadding(padding, 0, padding, 0);
    return starView;
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }

  @Override
  public void onClick(View v) {
    // A disabled row ignores taps, keeps its rating and notifies no listener.
    if (!isEnabled()) {
      return;
    }
    final int index = starViews.indexOf(v);
    // Clicks from views that setStars did not create are ignored.
    if (index == -1) {
      return;
    }
    final int rating = index + 1;
    updateStars(rating);
    if (selectListener != null) {
      selectListener.onStarSelected(rating);
    }
  }

  public interface OnStarSelectListener {

    void onStarSelected(int rating);
  }
}
