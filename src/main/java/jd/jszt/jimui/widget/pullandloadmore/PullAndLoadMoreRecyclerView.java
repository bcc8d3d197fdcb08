/*
 * Wraps a RecyclerView and a pull-down header in a FrameLayout: dragging down at the top of the
 * list reveals the header, and releasing animates the header to full height and then calls the
 * LoadMoreListener. The touch, scroll, animator and layout listeners each hold this view and read
 * or change its package-private fields, so the refreshing, loading and touchIntercepted flags are
 * state shared between them. finishLoading must be called once the data has arrived; it resets
 * those flags, hides the header and keeps the previously first item in place.
 */
package jd.jszt.jimui.widget.pullandloadmore;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jd.jszt.cservice.thlib.R;
import jd.jszt.common.log.Logger;

/**
 * 带下拉刷新的加载更多RecyclerView
 */
public class PullAndLoadMoreRecyclerView extends FrameLayout {

  static final String TAG = "PullAndLoadMoreRecyclerView";

  /**
   * 加载更多动画时长ms
   */
  private static final long DURATION_MS = 500;

  /**
   * 是否支持加载更多,默认支持加载更多
   */
  public boolean loadMoreEnabled = true;
  /**
   * 加载更多的状态
   * true:处于加载更多数据
   * false：加载更多结束
   */
  boolean refreshing = false;

  /**
   * 处于刷新中
   */
  private boolean loading = false;

  /**
   * Adapter item count captured when loading starts; finishLoading uses the difference to scroll
   * to where the old first item sits once new items arrive ahead of it.
   */
  private int itemCountBeforeLoad = 0;

  /**
   * 该事件是否被拦截
   */
  boolean touchIntercepted = false;

  /**
   * 插值器
   */
  final DecelerateInterpolator interpolator = new DecelerateInterpolator(5);

  PullRefreshViewHeader header;// 头部View
  RecyclerView recyclerView;// 内部持有recyclerView

  /**
   * 头部View的高度
   */
  int headerHeight;
  int measuredHeight; // 总高度，超过这个高度不在拖动

  private LoadMoreListener loadMoreListener;

  // 退出头部状态的动画
  ValueAnimator animator;

  // 自定义加载更多接口
  public interface LoadMoreListener {
    void onLoadMore();
  }

  /**
   * 设置加载更多监听
   *
   * @param listener 具体实现
   */
  public final void setLoadMoreListener(LoadMoreListener listener) {
    loadMoreListener = listener;
  }

  /**
   * 禁用加载更多
   */
  private void disableLoadMore() {
    loadMoreEnabled = false;
  }

  private boolean isLoadMoreEnabled() {
    return loadMoreEnabled;
  }

  public PullAndLoadMoreRecyclerView(Context context) {
    this(context, null);
  }

  public PullAndLoadMoreRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initHeader(context);
    initRecyclerView(context);
  }

  // 获取View高度
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Only the first positive measurement is kept, so later size changes do not alter the drag
    // damping in RefreshTouchListener.
    if (measuredHeight <= 0) {
      measuredHeight = this.getMeasuredHeight();
    }
  }

  private void initHeader(Context context) {
    // 头部创建
    header = new PullRefreshViewHeader(context);
    headerHeight = (int) header.getHeaderHeight();
    addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
    // Hidden until the header's setState makes it visible during a pull.
    header.setVisibility(View.GONE);

  }

  public final RecyclerView getRecyclerView() {
    return recyclerView;
  }

  // 创建RecyclerView
  @SuppressLint("ClickableViewAccessibility") private void initRecyclerView(Context context) {
    recyclerView = new RecyclerView(context);
    recyclerView.setId(R.id.realRv);
    recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
    // Lets list content scroll into the bottom padding that PaddingLayoutListener reserves for
    // overlay children.
    recyclerView.setClipToPadding(false);// 设置滚动缓冲区
    addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    // 设置触摸事件处理
    recyclerView.setOnTouchListener(new RefreshTouchListener(this));
    // 滚动事件处理器
    recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // While a refresh is running, every touch is taken from the list so it cannot be scrolled or
    // tapped.
    if (refreshing) {
      return true;
    }
    // Marks that a touch reached this view; animateToHeader and the scroll listener act only when
    // this is set, and animateToHeader clears it.
    touchIntercepted = true;
    return super.onInterceptTouchEvent(ev);
  }

  // 开始刷新
  final void startLoading() {
    loading = true;
    RecyclerView.Adapter adapter = recyclerView.getAdapter();
    if (adapter != null) {
      itemCountBeforeLoad = adapter.getItemCount();
    } else {
      itemCountBeforeLoad = 0;
    }
    if (loadMoreEnabled) {
      loadMoreListener.onLoadMore();// 回调
    }
  }

  // recyclerView回到头部
  final void animateToHeader(final int recyclerViewOffset) {
    final boolean isEventIntercepted = touchIntercepted;// 是否拦截touch事件，即滑动事件
    touchIntercepted = false;
    if (!isEventIntercepted) {
      return;// 没有拦截事件，不用恢复到头部
    }
    refreshing = true;
    // A drag already at or past the header height loads at once without animating.
    if (recyclerViewOffset >= headerHeight) {
      startLoading();
      return;
    }

    animator = ValueAnimator.ofInt(recyclerViewOffset, headerHeight);
    // Duration shrinks with the remaining distance: with headerHeight 150 and offset 50, 500 * 100
    // / 150 gives 333 ms in long arithmetic.
    animator.setDuration(DURATION_MS * (headerHeight - recyclerViewOffset) / headerHeight);// 设置动画时长
    animator.addUpdateListener(new HeaderAnimatorUpdateListener(this));

    animator.addListener(new HeaderAnimatorListener(this));
    header.setState(PullRefreshViewHeader.STATE_LOADING);
    animator.start();// 开始回到头部动画
  }

  //判断RecyclerView是否滚动到顶部
  public final boolean isAtTop() {
    // -1 asks whether the list could still scroll up; false means the top is showing.
    return !recyclerView.canScrollVertically(-1);
  }

  public final boolean isLoading() {
    return loading;
  }

  // 加载完成
  public final void finishLoading() {
    refreshing = false;
    loading = false;
    if (animator != null) {
      animator.cancel();
      animator = null;
    }
    header.setState(PullRefreshViewHeader.STATE_DONE);
    float translationY = recyclerView.getTranslationY();
    recyclerView.setTranslationY(0);
    // Example: 20 items before loading and 30 after gives 10, so position 10, the old first item,
    // is scrolled to with the pulled offset as its top offset. Requires a LinearLayoutManager.
    if (recyclerView.getAdapter() != null && itemCountBeforeLoad > 0) {
      int newItemCount = recyclerView.getAdapter().getItemCount() - itemCountBeforeLoad;
      // 保持原先第一条数据的位置
      if (newItemCount > 0) {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(
            newItemCount, (int) translationY);
      }
    }
    itemCountBeforeLoad = 0;
  }

  @Override protected void onDetachedFromWindow() {
    // Resets the flags and stops any running animation so none outlives the view.
    finishLoading();
    super.onDetachedFromWindow();
  }

  private final View.OnLayoutChangeListener layoutChangeListener = new PaddingLayoutListener(this);

  @Override
  public void onViewAdded(View child) {
    super.onViewAdded(child);
    // Any other child, such as a bar laid over the list, has its height tracked for the list's
    // bottom padding.
    if (child != recyclerView && child != header) {
      child.addOnLayoutChangeListener(layoutChangeListener);
    }
  }

  @Override
  public void onViewRemoved(View child) {
    super.onViewRemoved(child);
    if (child != recyclerView && child != header) {
      child.removeOnLayoutChangeListener(layoutChangeListener);
      Logger.log(TAG, "child removed: paddingBottom=" + recyclerView.getPaddingBottom()
          + ", childHeight=" + child.getHeight());
      // Gives back the height the removed child last had.
      recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(),
          recyclerView.getPaddingBottom() - child.getHeight());
    }
  }
}
