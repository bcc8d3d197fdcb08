/*
 * Shows a right-side card message: a goods block with subtitles, title, image, label and
 * description, plus a send progress bar, a send-failure button and a loading or error panel. A
 * full bind applies the message's send state, transfer state and card content. A payload bind
 * reapplies only the parts whose keys are present in the bundle. While the card is loading or has
 * failed, the visible panel is given the card's measured height. Tapping the error panel asks the
 * presenter to reload the card, and a long press opens the message menu.
 */
package jd.jszt.jimui.adapter.rightmsg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jd.jszt.chatmodel.bean.CardMessage;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.data.CardContent;
import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.adapter.message.ViewHolderFactory;
import jd.jszt.jimui.util.LocaleUtil;

/**
 * 通用卡片消息
 */
public final class RightCommonCardViewHolder extends BaseRightViewHolder {

    private View containerTitle;
    private View goodsInfoContainer;
    private TextView subtitleText;
    private TextView subtitle1Text;
    private TextView text1;
    private ImageView goodsImage;
    private TextView text2;
    private TextView text3;

    private View cardLayout;
    private View errorLayout;
    private ImageView errorImage;
    private View loadingView;

    private ProgressBar sendProgress;
    private ImageButton sendFailButton;
    private View placeholder;

    /**
     * The message must be a CardMessage or the cast throws. The load state is applied before the
     * card content is bound, and the content layout and placeholder are made visible on every
     * bind.
     */
    @Override
    public void bind(ChatMessage message) {
        CardMessage content = (CardMessage) message;
        super.bind(content);

        updateSendState(content.info.state);
        updateLoadState(content.info.transferState);

        bindGoodsInfo(content.card);

        contentLayout.setVisibility(View.VISIBLE);
        placeholder.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindPayload(ChatMessage item, Bundle payload) {
        // Each key is checked on its own. A bundle holding only key_msg_state, for example,
        // updates the send indicators and leaves the load panels and card text unchanged.
        super.bindPayload((CardMessage) item, payload);

        if (payload.containsKey("key_msg_state")) {
            updateSendState(payload.getInt("key_msg_state"));
        }
        if (payload.containsKey("key_transfer_state")) {
            updateLoadState(payload.getInt("key_transfer_state"));
        }
        if (payload.containsKey("key_portal_data")) {
            bindGoodsInfo((CardContent) payload.getSerializable("key_portal_data"));
        }
    }

    /**
     * Each call returns a new factory that inflates holders of this type.
     */
    public static ViewHolderFactory<CardMessage, RightCommonCardViewHolder> create() {
        return new RightCommonCardFactory();
    }

    RightCommonCardViewHolder(View itemView) {
        super(itemView);

        initViews(itemView);
    }

    private void initViews(View itemView) {
        containerTitle = itemView.findViewById(R.id.container_title);
        goodsInfoContainer = itemView.findViewById(R.id.container_goods_info);
        subtitleText = itemView.findViewById(R.id.item_subtitle_tv);
        subtitle1Text = itemView.findViewById(R.id.item_subtitle1_tv);
        text1 = itemView.findViewById(R.id.item_text_tv1);
        goodsImage = itemView.findViewById(R.id.item_image_iv);
        text2 = itemView.findViewById(R.id.item_text_tv2);
        text3 = itemView.findViewById(R.id.item_text_tv3);

        cardLayout = itemView.findViewById(R.id.card_ll);
        errorLayout = itemView.findViewById(R.id.item_error_rl);
        // The holder itself is the click listener; onClick picks out taps on errorLayout to reload
        // the card.
        errorLayout.setOnClickListener(this);
        errorImage = itemView.findViewById(R.id.error_iv);
        // presenter is read here, inside the constructor, so it must already be set when
        // super(itemView) returns.
        errorImage.setImageDrawable(presenter.getUiConfig().getErrorDrawable());
        loadingView = itemView.findViewById(R.id.item_loading);

        sendProgress = itemView.findViewById(R.id.chat_message_right_send_pb);
        sendFailButton = itemView.findViewById(R.id.chat_message_right_send_fail_iv);
        sendFailButton.setOnClickListener(this);
        placeholder = itemView.findViewById(R.id.placeholder);

        cardLayout.setOnTouchListener(touchListener);
    }

    private void bindContent(CardMessage content) {
        super.bind(content);

        updateSendState(content.info.state);
        updateLoadState(content.info.transferState);

        bindGoodsInfo(content.card);

        contentLayout.setVisibility(View.VISIBLE);
        placeholder.setVisibility(View.VISIBLE);
    }

    private void bindContentPayload(CardMessage item, Bundle payload) {
        super.bindPayload(item, payload);

        if (payload.containsKey("key_msg_state")) {
            updateSendState(payload.getInt("key_msg_state"));
        }
        if (payload.containsKey("key_transfer_state")) {
            updateLoadState(payload.getInt("key_transfer_state"));
        }
        if (payload.containsKey("key_portal_data")) {
            bindGoodsInfo((CardContent) payload.getSerializable("key_portal_data"));
        }
    }

    /**
     * Only the exact values 3 and 5 change the indicators: 3 shows the progress bar, 5 shows the
     * fail button, and any other value, such as 0, hides both.
     */
    private void updateSendState(int sendState) {
        if (sendState == 3) {
            sendProgress.setVisibility(View.VISIBLE);
            sendFailButton.setVisibility(View.GONE);
        } else if (sendState == 5) {
            sendProgress.setVisibility(View.GONE);
            sendFailButton.setVisibility(View.VISIBLE);
        } else {
            sendProgress.setVisibility(View.GONE);
            sendFailButton.setVisibility(View.GONE);
        }
    }

    /**
     * Exactly one of the card, the error panel and the loading view is left visible: 1 shows the
     * card, 2 shows the error panel, and 0 or any other value shows the loading view. Before a
     * panel is shown, its height is set from a measurement of the card.
     */
    private void updateLoadState(int loadState) {
        if (loadState == 1) {
            cardLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        } else if (loadState == 0) {
            fitHeight(loadingView);
            cardLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        } else if (loadState == 2) {
            fitHeight(errorLayout);
            cardLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            fitHeight(loadingView);
            cardLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void fitHeight(View ceil) {
        ceil.getLayoutParams().height = measureCardHeight();
    }

    /**
     * Measures the card with no size limit in either direction, so the result is the height its
     * current content asks for. The card is made visible and the title row hidden before
     * measuring, so the height excludes the title. updateLoadState then sets the card's visibility
     * again, and the title stays hidden until bindGoodsInfo next decides its visibility.
     */
    private int measureCardHeight() {
        // 测量份垫卡片高度
        cardLayout.setVisibility(View.VISIBLE);
        containerTitle.setVisibility(View.GONE);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        cardLayout.measure(spec, spec);
        return cardLayout.getMeasuredHeight();
    }

    /**
     * A null card or a null detail returns early and keeps whatever the row showed before.
     * Subtitle, title and description are chosen for the current locale language. The title row
     * and the goods background appear only when the localized subtitle or the secondary subtitle
     * is non-empty; otherwise resource 0 removes the background.
     */
    private void bindGoodsInfo(CardContent info) {
        if (info == null) return;
        CardContent.CardContentDetail cardInfo = info.detail;
        if (cardInfo == null) return;

        final String language = LocaleUtil.getLanguage();
        String subtitle = cardInfo.getSubtitle(language);
        if (TextUtils.isEmpty(subtitle) && TextUtils.isEmpty(cardInfo.secondarySubtitle)) {
            containerTitle.setVisibility(View.GONE);
            goodsInfoContainer.setBackgroundResource(0);
        } else {
            containerTitle.setVisibility(View.VISIBLE);
            goodsInfoContainer.setBackgroundResource(R.drawable.jim_ui_bg_card_goods);
        }
        subtitleText.setText(subtitle);
        subtitle1Text.setText(cardInfo.secondarySubtitle);
        text1.setText(cardInfo.getTitle(language));
        text2.setText(cardInfo.label);
        text3.setText(cardInfo.getDescription(language));
        // The goods image is requested from its URL with default options on every call.
        ImageLoader.getInstance().displayImage(cardInfo.imageUrl, goodsImage, new ImageOptions());
    }

    /**
     * Returning true marks the long press as consumed.
     */
    @Override
    protected boolean onLongClick() {
        presenter.showMessageMenu((CardMessage) item);
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The reload uses the bound card's message id, source, content id and prompt data. Clicks
        // on other views get only super.onClick.
        if (v == errorLayout) {
            presenter.reloadCard(((CardMessage) item).info.msgId, ((CardMessage) item).source,
                    ((CardMessage) item).contentId, ((CardMessage) item).promptData);
        }
    }
}
