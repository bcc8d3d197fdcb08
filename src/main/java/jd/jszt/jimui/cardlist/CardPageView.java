/*
 * One page of the card list dialog: a RecyclerView of cards for a single tab, with a progress
 * spinner and an empty or error label that renderState swaps in. Its data is a LiveData from the
 * host, keyed by the tab's time, and the constructor asks for the first batch when needed. The
 * pager adapter drives startObserving and stopObserving so that only the current page receives
 * updates. Downward scrolls call loadMoreIfNeeded, which asks the host for the next batch once the
 * last row is visible and more data exists.
 */
package jd.jszt.jimui.cardlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jd.jszt.cservice.thlib.R;
import jd.jszt.im.theme.ThemeConfig;
import jd.jszt.jimui.activity.ChatController;
import jd.jszt.jimui.adapter.card.CardListAdapter;
import chat.ChatPageState;
import chat.CardListHeader;
import chat.Result;

@SuppressLint("ViewConstructor")
final class CardPageView extends FrameLayout {
    final View.OnClickListener retryListener;

    /**
     * A single observer instance, so that removeObserver in stopObserving detaches the same object
     * that observeForever added.
     */
    private final Observer<Result<ChatPageState>> dataObserver;

    final ChatController host;
    final CardListHeader tab;
    final LiveData<Result<ChatPageState>> pageData;
    final LinearLayoutManager layoutManager;
    final CardListAdapter adapter;
    final RecyclerView recyclerView;
    final ProgressBar progressBar;
    final TextView emptyLabel;

    public CardPageView(@NonNull Context context, ChatController controller, CardListHeader tab) {
        super(context);
        this.dataObserver = new PageDataObserver(this);
        this.retryListener = new RetryClickListener(this);
        this.host = controller;
        this.tab = tab;
        this.pageData = controller.observeCardPage(tab.time);

        inflate(context, R.layout.jim_ui_layout_card_page, this);
        this.layoutManager = new LinearLayoutManager(context);
        this.adapter = new CardListAdapter();

        recyclerView = (RecyclerView) findViewById(R.id.card_list);
        if (recyclerView != null) {
            if (Build.VERSION.SDK_INT < 28) { //9以下
                recyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // 设置类似分割线的装饰
            recyclerView.addItemDecoration(new DividerDecoration(context));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new PageScrollListener(this));
        }

        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        this.emptyLabel = (TextView) findViewById(R.id.label_empty);

        // Asks for the first batch (argument 1) when there is no data yet, the last load failed,
        // or loading is false.
        Result<ChatPageState> current = pageData.getValue();
        if (current == null || current.isFailure() || !current.value.loading) {
            controller.loadCardPage(tab.time, 1);
        }
    }

    /**
     * Called by CardPagerAdapter.setPrimaryItem when this page becomes current. observeForever is
     * not bound to a lifecycle, so each call must be paired with stopObserving.
     */
    final void startObserving() {
        this.pageData.observeForever(dataObserver);
    }

    /**
     * Called when another page becomes current or when the dialog is dismissed.
     */
    final void stopObserving() {
        this.pageData.removeObserver(dataObserver);
    }

    /**
     * Shows exactly one of spinner, label or list, checked in order: failure, non-empty messages,
     * loading, then empty.
     */
    void renderState(Result<ChatPageState> result) {
        if (result.isFailure()) {

            this.progressBar.setVisibility(GONE);
            this.emptyLabel.setVisibility(VISIBLE);
            this.recyclerView.setVisibility(GONE);

            ThemeConfig config = host.getThemeConfig();
            // The error icon comes from the theme. A click goes to retryListener, which disables
            // the label until the next error render enables it again.
            this.emptyLabel.setCompoundDrawablesWithIntrinsicBounds(null, config.getErrorDrawable(), null, null);
            this.emptyLabel.setText(R.string.jim_ui_card_list_error);
            this.emptyLabel.setEnabled(true);
            this.emptyLabel.setOnClickListener(retryListener);

            return;
        }
        final ChatPageState state = result.value;
        // Non-empty messages win even while a later batch is loading, so the list stays visible
        // instead of being replaced by the spinner.
        if (state.messages != null && !state.messages.isEmpty()) {

            this.progressBar.setVisibility(GONE);
            this.emptyLabel.setVisibility(GONE);
            this.recyclerView.setVisibility(VISIBLE);

            this.adapter.setData(state);

            return;
        }
        // loading with no messages shows the spinner; otherwise the tab-specific empty text
        // appears and clicks do nothing.
        if (state.loading) {

            this.progressBar.setVisibility(VISIBLE);
            this.emptyLabel.setVisibility(GONE);
            this.recyclerView.setVisibility(GONE);

        } else {

            this.progressBar.setVisibility(GONE);
            this.emptyLabel.setVisibility(VISIBLE);
            this.recyclerView.setVisibility(GONE);
            this.emptyLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jim_ui_ic_no_file, 0, 0);
            this.emptyLabel.setText(this.getContext().getString(tab.getEmptyTextRes()));
            this.emptyLabel.setEnabled(true);
            // Clears any retry listener left from an earlier error state, so clicking the empty
            // label does nothing.
            this.emptyLabel.setOnClickListener(null);
        }
    }

    /**
     * Requests the next batch only when the last adapter item is visible, the state has more
     * and loading is false.
     */
    void loadMoreIfNeeded() {
        // A failed result returns here, so after an error only the retry label reloads, not
        // scrolling.
        Result<ChatPageState> current = this.pageData.getValue();
        if (current == null || current.isFailure()) {
            return;
        }
        final ChatPageState state = current.value;
        if (state.loading || !state.hasMore) {
            return;
        }
        int last = this.layoutManager.findLastVisibleItemPosition();
        if (last == RecyclerView.NO_POSITION) {
            return;
        }
        int count = this.layoutManager.getItemCount();
        // Example: with 20 items, a last visible position of 19 passes; 18 returns without
        // loading.
        if ((last + 1) != count) {
            return;
        }
        // The request is for the page after this one: page 3 asks for 4.
        this.host.loadCardPage(tab.time, state.page + 1);
    }

}
