/*
 * Text chip that flips its own selected flag on each click and reports the new value to an
 * OnTagCheckedListener. It changes nothing about its look, so the listener or the caller has to
 * restyle it to match the flag.
 */
package jd.jszt.im.widget.evaluate;

import jd.jszt.net.DensityUtil;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 评价标签（存在选中和非选中两种状态）
 */
public class EvaluateTagView extends AppCompatTextView implements View.OnClickListener {

  private OnTagCheckedListener tagListener;
  /**
   * Kept apart from View's own selected state; setTagSelected only stores the flag and fires no
   * listener.
   */
  private boolean selected;

  public EvaluateTagView(Context context) {
    this(context, null);
  }

  public EvaluateTagView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER);
    setTextSize(12);
    int horizontalPadding = DensityUtil.dp2px(context, 10);
    int verticalPadding = DensityUtil.dp2px(context, 6);
    setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    setEllipsize(TextUtils.TruncateAt.END);
    // The view listens to itself, so a later setOnClickListener call would replace this toggle.
    setOnClickListener(this);
  }

  public final void setOnTagCheckedListener(OnTagCheckedListener listener) {
    tagListener = listener;
  }

  public final boolean isTagSelected() {
    return selected;
  }

  public final void setTagSelected(boolean selected) {
    this.selected = selected;
  }

  @Override
  public void onClick(View v) {
    // Flips before notifying, so the listener gets the new state.
    selected = !selected;
    if (tagListener != null) {
      tagListener.onTagChecked(this, selected);
    }
  }

  public interface OnTagCheckedListener {

    void onTagChecked(EvaluateTagView view, boolean checked);
  }
}
