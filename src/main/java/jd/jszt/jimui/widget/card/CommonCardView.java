/*
 * Shows a chat card with localized subtitle, title and description, a label and a remote image,
 * and turns taps on its send and close buttons into calls on a CardActionListener. The constructor
 * inflates the layout into this vertical LinearLayout and caches each child view; bindMessage
 * fills them from the message's card detail, and setTheme restyles only the send button. The last
 * bound message is kept so a later send tap can hand it back to the listener.
 */
package jd.jszt.jimui.widget.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import jd.jszt.chatmodel.bean.CardMessage;
import jd.jszt.chatmodel.data.CardContent;
import jd.jszt.cservice.thlib.R;
import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;
import jd.jszt.im.theme.ThemeAware;
import jd.jszt.im.theme.ThemeConfig;
import jd.jszt.jimui.util.LocaleUtil;

public class CommonCardView extends LinearLayout implements View.OnClickListener, ThemeAware {

    private final View titleContainer;

    private final View goodsContainer;

    private final TextView subtitleText;

    private final TextView subtitle1Text;

    private final TextView text1;

    private final ImageView image;

    private final TextView text2;

    private final TextView text3;

    private final Button sendButton;

    private final ImageButton closeButton;

    /**
     * Stays null until setListener is called; onClick ignores taps while it is null.
     */
    private CardActionListener listener;

    /**
     * Last message passed to bindMessage and handed to onSendClicked; null if nothing has been
     * bound yet.
     */
    private CardMessage cardMessage;

    public CommonCardView(Context context) {
        this(context, null);
    }

    public CommonCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        ViewCompat.setBackground(this, ContextCompat.getDrawable(context, R.drawable.jim_ui_bg_card));

        // Inflating with this as the root attaches the layout's children directly to this view,
        // which is what lets the findViewById calls below resolve them.
        inflate(context, R.layout.jim_ui_view_common_card, this);

        titleContainer = findViewById(R.id.container_title);
        goodsContainer = findViewById(R.id.container_goods_info);
        subtitleText = findViewById(R.id.item_subtitle_tv);
        subtitle1Text = findViewById(R.id.item_subtitle1_tv);
        text1 = findViewById(R.id.item_text_tv1);
        image = findViewById(R.id.item_image_iv);
        text2 = findViewById(R.id.item_text_tv2);
        text3 = findViewById(R.id.item_text_tv3);
        sendButton = findViewById(R.id.btn_send_link);
        sendButton.setOnClickListener(this);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public final void setTheme(ThemeConfig config) {
        sendButton.setTextColor(config.getButtonTextColor());
        ViewCompat.setBackground(sendButton, config.getButtonBackground());
    }

    public final void bindMessage(CardMessage message) {
        // Stored before the null checks, so a message without card content or detail still becomes
        // the one reported on a send tap, while the views keep whatever they showed before.
        cardMessage = message;

        CardContent cardContent = message.card;
        if (cardContent == null) {
            return;
        }
        CardContent.CardContentDetail detail = cardContent.detail;
        if (detail == null) {
            return;
        }

        String countryCode = LocaleUtil.getLanguage();
        String subtitle = detail.getSubtitle(countryCode);
        // The title row is hidden only when both subtitles are empty; a blank localized subtitle
        // with a non-empty secondary subtitle still shows it, and the goods block gets its framed
        // background only while the title row is visible.
        if (TextUtils.isEmpty(subtitle) && TextUtils.isEmpty(detail.secondarySubtitle)) {
            titleContainer.setVisibility(GONE);
            // A resource id of 0 removes the background.
            goodsContainer.setBackgroundResource(0);
        } else {
            titleContainer.setVisibility(VISIBLE);
            goodsContainer.setBackgroundResource(R.drawable.jim_ui_bg_card_goods);
        }
        subtitleText.setText(subtitle);
        subtitle1Text.setText(detail.secondarySubtitle);
        text1.setText(detail.getTitle(countryCode));
        text2.setText(detail.label);
        text3.setText(detail.getDescription(countryCode));

        ImageLoader.getInstance().displayImage(detail.imageUrl, image, new ImageOptions());
    }

    public final void setListener(CardActionListener listener) {
        this.listener = listener;
    }

    /**
     * Same filling as bindMessage but without replacing the stored message, so send taps keep
     * reporting the earlier one.
     */
    private void bindContent(CardContent cardContent) {
        if (cardContent == null) {
            return;
        }
        CardContent.CardContentDetail detail = cardContent.detail;
        if (detail == null) {
            return;
        }

        String countryCode = LocaleUtil.getLanguage();
        String subtitle = detail.getSubtitle(countryCode);
        if (TextUtils.isEmpty(subtitle) && TextUtils.isEmpty(detail.secondarySubtitle)) {
            titleContainer.setVisibility(GONE);
            goodsContainer.setBackgroundResource(0);
        } else {
            titleContainer.setVisibility(VISIBLE);
            goodsContainer.setBackgroundResource(R.drawable.jim_ui_bg_card_goods);
        }
        subtitleText.setText(subtitle);
        subtitle1Text.setText(detail.secondarySubtitle);
        text1.setText(detail.getTitle(countryCode));
        text2.setText(detail.label);
        text3.setText(detail.getDescription(countryCode));

        ImageLoader.getInstance().displayImage(detail.imageUrl, image, new ImageOptions());
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Buttons are told apart by identity; any other view passed here is ignored.
        if (v == sendButton) {
            listener.onSendClicked(cardMessage);
        } else if (v == closeButton) {
            listener.onCloseClicked();
        }
    }

    public interface CardActionListener {
        void onCloseClicked();

        void onSendClicked(CardMessage message);
    }
}
