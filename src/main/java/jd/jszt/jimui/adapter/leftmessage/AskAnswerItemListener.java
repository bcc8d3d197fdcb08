package jd.jszt.jimui.adapter.leftmessage;

import jd.jszt.chatmodel.bean.ReplyBean;

final class AskAnswerItemListener implements AnswerAdapter.OnItemSelectedListener {

    final AskAnswerViewHolder holder;

    final ReplyBean message;

    AskAnswerItemListener(AskAnswerViewHolder holder, ReplyBean message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void onItemSelected(int position) {
        // position indexes message.items, the same list given to the adapter. Selecting a row
        // sends that answer's text and value.
        final ReplyBean.Item answerItem = message.items.get(position);
        holder.chatController.sendAnswer(answerItem.msg, answerItem.id);
    }

}
