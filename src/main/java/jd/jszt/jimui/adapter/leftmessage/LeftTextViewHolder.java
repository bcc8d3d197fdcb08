/*
 * Shows an incoming text message with an optional translation beneath it, and starts translations
 * from a long-press menu or a translate button. bind sets the content and then calls
 * updateTranslateState, which sets the visibility of the translation block, the button and the
 * progress dots from message.translateState. bindWithExtras repeats only that second step, and
 * only when a translation payload key is present. The content view and the translation block share
 * touchListener, and the view that was touched comes back as targetView, which decides which text
 * is copied and whether translation targets are offered.
 */
package jd.jszt.jimui.adapter.leftmessage;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import java.util.Set;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.cservice.ChatSessionSource;
import jd.jszt.cservice.CServiceRegistry;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.adapter.message.ViewHolderFactory;
import chat.Language;
import jd.jszt.jimui.widget.DotProgressView;

public final class LeftTextViewHolder extends BaseMessageViewHolder {

    /** 消息内容 */
    private TextView contentTv;

    /** 翻译消息内容 */
    private View translateLayout;
    private TextView translateTv;
    private TextView translateCompleteTv;
    private Button translateBtn;
    private DotProgressView translateProgress;

    /**
     * The byte argument is not read; it only gives LeftTextViewHolderFactory a package-visible
     * constructor that forwards to the private one.
     */
    LeftTextViewHolder(View itemView, byte ignored) {
        this(itemView);
    }

    @Override
    public final void bind(ChatMessage chatMessage) {
        final ContentMessage message = (ContentMessage) chatMessage;
        super.bind(message);

        // 消息内容
        if (message.contentSpans == null) {
            contentTv.setText(message.content);
        } else {
            contentTv.setText(message.contentSpans);
        }

        updateTranslateState(message);
    }

    @Override
    public final void bindWithExtras(ChatMessage chatMessage, Bundle payloads) {
        final ContentMessage message = (ContentMessage) chatMessage;
        super.bindWithExtras(message, payloads);

        // Only translation payload keys refresh the translation area; this method never resets the
        // content text.
        if (payloads.containsKey("key_txt_translate_state") || payloads.containsKey("key_txt_translate_content")) {
            updateTranslateState(message);
        }
    }

    public static ViewHolderFactory<ContentMessage, LeftTextViewHolder> createFactory() {
        return new LeftTextViewHolderFactory();
    }

    private LeftTextViewHolder(View itemView) {
        super(itemView);

        // 消息内容
        contentTv = itemView.findViewById(R.id.chat_message_content_left_tv);
        // LinkMovementMethod makes links inside the content spans respond to taps.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        ViewCompat.setBackground(contentTv, MessageStyle.getBubbleBackground());
        contentTv.setTextColor(MessageStyle.getTextColor());
        contentTv.setLinkTextColor(MessageStyle.getLinkColor());
        contentTv.setTextSize(MessageStyle.getTextSize());
        // The translation block below gets the same touchListener, so either view can become the
        // menu's targetView.
        contentTv.setOnTouchListener(touchListener);

        // 翻译消息内容
        translateLayout = itemView.findViewById(R.id.chat_message_translate_left_ll);
        translateTv = itemView.findViewById(R.id.chat_message_translate_left_tv);
        translateCompleteTv = itemView.findViewById(R.id.chat_message_translate_complete_tv);
        translateBtn = itemView.findViewById(R.id.chat_message_translate_left_btn);
        translateProgress = itemView.findViewById(R.id.chat_message_translate_left_progress);
        translateLayout.setOnTouchListener(touchListener);
        translateTv.setTextColor(MessageStyle.getTextColor());
        translateTv.setLinkTextColor(MessageStyle.getLinkColor());
        translateTv.setTextSize(MessageStyle.getTextSize());

        // The done icon is set once here; the button's text, colour and icon are instead set for
        // each state in updateTranslateState.
        Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.jim_ui_ic_translate_complete);
        translateCompleteTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // Button clicks come back to onClick, which requests a translation into the language named
        // by the message's own code.
        translateBtn.setOnClickListener(this);
    }

    /**
     * State 1 (done) shows the translated text; 2 (in progress) shows only the dots; 3 (not yet
     * translated) and 4 (failed) show the button with different text, colour and icon; any other
     * value hides all three. The text view is written only in state 1, so in other states the
     * hidden block keeps its previous text.
     */
    private void updateTranslateState(final ContentMessage message) {
        switch (message.translateState) {
            // 翻译完成
            case 1:
                translateLayout.setVisibility(View.VISIBLE);
                translateBtn.setVisibility(View.GONE);
                translateProgress.setVisibility(View.GONE);

                // 翻译完成的内容
                if (message.textSpans == null) {
                    translateTv.setText(message.text);
                } else {
                    translateTv.setText(message.textSpans);
                }
                break;
            // 翻译进行中
            case 2:
                translateLayout.setVisibility(View.GONE);
                translateBtn.setVisibility(View.GONE);
                translateProgress.setVisibility(View.VISIBLE);
                break;
            // 未翻译过
            case 3:
                translateLayout.setVisibility(View.GONE);
                translateBtn.setVisibility(View.VISIBLE);
                translateProgress.setVisibility(View.GONE);

                // 更新Button
                translateBtn.setText(R.string.jim_ui_translate);
                translateBtn.setTextColor(ContextCompat.getColor(context, R.color.jim_ui_color_666666));
                translateBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jim_ui_ic_translate, 0, 0, 0);
                break;
            // 翻译失败
            case 4:
                translateLayout.setVisibility(View.GONE);
                translateBtn.setVisibility(View.VISIBLE);
                translateProgress.setVisibility(View.GONE);

                // 更新Button
                translateBtn.setText(R.string.jim_ui_translate_failed);
                translateBtn.setTextColor(ContextCompat.getColor(context, R.color.jim_ui_color_fc5d60));
                translateBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jim_ui_ic_translate_failed, 0, 0, 0);
                break;
            // 未知状态
            default:
                translateLayout.setVisibility(View.GONE);
                translateBtn.setVisibility(View.GONE);
                translateProgress.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected final boolean onTouch(View v, MotionEvent event) {
        // Marks the touched view as selected before the base class handles the touch; onRelease
        // below clears the flag again.
        if (v != null) {
            v.setSelected(true);
        }
        return super.onTouch(v, event);
    }

    @Override
    protected final void onRelease(View v) {
        super.onRelease(v);
        if (v != null) {
            v.setSelected(false);
        }
    }

    @Override
    protected final void createMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(R.menu.jim_ui_left_msg_menu_text, menu);
    }

    @Override
    protected final void prepareMenu(@Nullable View targetView, Menu menu) {
        super.prepareMenu(targetView, menu);

        // 点击的是消息内容时才需要显示翻译菜单
        if (targetView == contentTv) {
            ChatSessionSource source = CServiceRegistry.getSessionSource();
            if (source == null) {
                return;
            }
            Set<Language> contacts = source.getContacts();
            if (contacts == null || contacts.isEmpty()) {
                return;
            }

            // 设置翻译菜单可见
            menu.findItem(R.id.action_translate_cn).setVisible(contacts.contains(Language.CN));
            menu.findItem(R.id.action_translate_en).setVisible(contacts.contains(Language.EN));
            menu.findItem(R.id.action_translate_th).setVisible(contacts.contains(Language.TH));
            menu.findItem(R.id.action_translate_id).setVisible(contacts.contains(Language.ID));
        }
    }

    @Override
    protected final void onMenuItemClick(View targetView, MenuItem item) {
        final int itemId = item.getItemId();
        // 拷贝
        if (itemId == R.id.jim_msg_action_copy) {
            final String text;
            // 拷贝消息内容
            if (targetView == contentTv) {
                text = ((ContentMessage) message).content;
            }
            // 拷贝翻译内容
            else if (targetView == translateLayout) {
                text = ((ContentMessage) message).text;
            } else {
                text = null;
            }

            if (text != null) {
                controller.copyText(text);
            }
        }
        // 翻译消息
        else if (itemId == R.id.action_translate_cn) {
            controller.translateMessage(message, Language.CN);
        } else if (itemId == R.id.action_translate_en) {
            controller.translateMessage(message, Language.EN);
        } else if (itemId == R.id.action_translate_th) {
            controller.translateMessage(message, Language.TH);
        } else if (itemId == R.id.action_translate_id) {
            controller.translateMessage(message, Language.ID);
        } else {
            // Items not handled above go to the base class.
            super.onMenuItemClick(targetView, item);
        }
    }

    @Override
    public final void onClick(View view) {
        // 翻译
        if (view.getId() == R.id.chat_message_translate_left_btn) {
            // When fromLocaleCode returns null for the message's language code, the tap does
            // nothing.
            final Language language = Language.fromLocaleCode(((ContentMessage) message).language);
            if (language != null) {
                controller.translateMessage(message, language);
            }
        }
    }

}
