/*
 * RecyclerView adapter over one card-list page state. setData replaces the cards and the hasMore
 * flag, and one load-more row follows the cards whenever hasMore is true. Card rows bind a
 * locale-specific title and description plus an image. A tap finds ChatController through the
 * view's context and hands it the card before the list is closed.
 */
package jd.jszt.jimui.adapter.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import chat.ChatPageState;
import jd.jszt.chatmodel.data.CardContent;
import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.activity.ChatController;
import jd.jszt.jimui.util.LocaleUtil;

/**
 * The cards of a card-list page (orders, products); a tap sends the card to the chat. While more
 * pages can come, a loading row ends the list.
 */
public final class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CARD = 0;
    private static final int TYPE_LOAD_MORE = 1;

    private final List<CardContent.CardContentDetail> cards = new ArrayList<>();
    private boolean hasMore;

    public void setData(ChatPageState state) {
        cards.clear();
        // Replaces rather than appends, so state.messages must hold every card to show.
        cards.addAll(state.messages);
        hasMore = state.hasMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the cards are the load-more row. For example, 10 cards with hasMore give
        // 11 rows, and position 10 is that row.
        return position < cards.size() ? TYPE_CARD : TYPE_LOAD_MORE;
    }

    @Override
    public int getItemCount() {
        return cards.size() + (hasMore ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOAD_MORE) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; this row
            // needs no binding.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.jim_ui_item_card_load_more, parent, false)) {
            };
        }
        return new CardHolder(inflater.inflate(R.layout.jim_ui_item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The load-more row is not bound.
        if (holder instanceof CardHolder) {
            ((CardHolder) holder).bind(cards.get(position));
        }
    }

    static final class CardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;
        final TextView title;
        final TextView description;
        /**
         * Set on each bind and read on click, so a recycled row sends the card it currently shows.
         */
        CardContent.CardContentDetail card;

        CardHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_thumbnail);
            title = itemView.findViewById(R.id.tv_card_title);
            description = itemView.findViewById(R.id.tv_desc);
            itemView.setOnClickListener(this);
        }

        void bind(CardContent.CardContentDetail card) {
            this.card = card;
            // The title and description are picked by the current locale language on every bind.
            String language = LocaleUtil.getLanguage();
            title.setText(card.getTitle(language));
            description.setText(card.getDescription(language));
            ImageLoader.getInstance().displayImage(card.imageUrl, image, new ImageOptions());
        }

        @Override
        public void onClick(View v) {
            // Looks up ChatController as a system service of the view's context under CLASS_NAME.
            // selectCard runs before dismissCardList.
            ChatController controller = (ChatController) v.getContext().getSystemService(ChatController.CLASS_NAME);
            controller.selectCard(card);
            controller.dismissCardList();
        }
    }
}
