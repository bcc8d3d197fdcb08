/*
 * Shows an incoming ask-and-answer message from a ReplyBean: an image loaded from message.target,
 * a title, and a vertical list of answer choices built from message.items. Each bind creates a
 * fresh AnswerAdapter and attaches an AskAnswerItemListener tied to that message. A tapped row
 * then goes through ItemClickListener and the adapter's listener to chatController.sendAnswer. The
 * controller is fetched once in the constructor from the view's Context, which must supply it
 * under ChatController.CLASS_NAME.
 */
package jd.jszt.jimui.adapter.leftmessage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.ReplyBean;
import jd.jszt.cservice.thlib.R;
import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;
import jd.jszt.jimui.activity.ChatController;
import jd.jszt.jimui.adapter.message.ViewHolderFactory;

public final class AskAnswerViewHolder extends BaseMessageViewHolder {

    /** 消息内容 */
    private ImageView answerImage;
    private TextView answerTitle;
    private LinearLayout answerLayout;

    /** 消息列表 */
    private RecyclerView answerList;

    /** 聊天模块控制器 */
    final ChatController chatController;

    /**
     * The byte argument is never read; this package-visible constructor only forwards to the
     * private one so that AskAnswerViewHolderFactory can create instances.
     */
    AskAnswerViewHolder(View itemView, byte ignored) {
        this(itemView);
    }

    @Override
    public final void bind(ChatMessage chatMessage) {
        // Every message bound here must be a ReplyBean, or the cast throws ClassCastException.
        final ReplyBean message = (ReplyBean) chatMessage;
        super.bind(message);

        ImageLoader.getInstance().displayImage(message.target, answerImage, new ImageOptions());
        answerTitle.setText(message.title);

        // A new adapter on each bind keeps the rows and the listener tied to the message now
        // shown, because a recycled holder is later bound with other messages.
        AnswerAdapter adapter = new AnswerAdapter(answerList.getContext(), message.items);
        answerList.setAdapter(adapter);
        // Setting the listener after setAdapter works because ItemClickListener reads
        // adapter.listener only when a row is clicked.
        adapter.setOnItemSelectedListener(new AskAnswerItemListener(this, message));
    }

    public static ViewHolderFactory<ReplyBean, AskAnswerViewHolder> createFactory() {
        return new AskAnswerViewHolderFactory();
    }

    private AskAnswerViewHolder(View itemView) {
        super(itemView);
        final Context context = itemView.getContext();

        // 消息内容
        answerImage = itemView.findViewById(R.id.chat_message_ask_answer_image);
        answerTitle = itemView.findViewById(R.id.chat_message_ask_answer_title);
        answerLayout = itemView.findViewById(R.id.chat_message_ask_answer_layout);
        answerLayout.setBackgroundResource(R.drawable.jim_ui_chatting_bubble_left_text_selector_no_padding);

        // 数据列表
        answerList = itemView.findViewById(R.id.chat_message_ask_answer_list);
        answerList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        answerList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        // 聊天模块控制器
        chatController = (ChatController) context.getSystemService(ChatController.CLASS_NAME);
    }

    @Override
    public final void onClick(View view) {
    }

}
