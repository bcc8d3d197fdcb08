/*
 * Builds the app's dialogs from layout resources: a non-cancelable loading dialog and message
 * dialogs with one or two text buttons. Every dialog goes through createDialog, which puts the
 * layout into a StyledDialog. The message builders first validate their text arguments, then fill
 * the message and button views by id and attach the caller's click listeners. Nothing here shows a
 * dialog: callers call show and handle dismissal themselves.
 */
package jd.jszt.jimui.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import jd.jszt.cservice.thlib.R;

public final class DialogFactory {

    public static Dialog createLoadingDialog(Context context) {
        // setCancelable(false) blocks both the back key and outside touches, so the caller must
        // dismiss the loading dialog in code.
        Dialog dialog = createDialog(context, R.layout.jim_ui_dialog_load_revoke);
        dialog.setCancelable(false);
        return dialog;
    }

    private static Dialog createDialog(Context paramActivity, @LayoutRes int layoutId) {
        Dialog dialog = new StyledDialog(paramActivity);
        // The layout must be set before any findViewById on the dialog, because its views exist
        // only once the layout is inflated.
        dialog.setContentView(layoutId);
        return dialog;
    }

    /**
     * 展示带有一个选项按钮的Dialog
     * @param paramActivity Context
     * @param messageText 提示文案
     * @param neutralButtonText 按钮文案
     * @param onClickListener 按钮点击事件
     * @return Dialog
     * @throws IllegalArgumentException 如果messageText为空
     *                                  or
     *                                  neutralButtonText为空
     */
    public static Dialog createSingleButtonDialog(Context paramActivity,
                                                  CharSequence messageText,
                                                  String neutralButtonText,
                                                  View.OnClickListener onClickListener) throws IllegalArgumentException {
        // TextUtils.isEmpty treats only null and zero length as empty, so a whitespace-only
        // message or button text passes.
        if(TextUtils.isEmpty(messageText)){
            throw new IllegalArgumentException("the param message can not be empty in this dialog style");
        }
        if(TextUtils.isEmpty(neutralButtonText)){
            throw new IllegalArgumentException("the param buttonText can not be empty in this dialog style");
        }
        Dialog dialog = createDialog(paramActivity, R.layout.jim_ui_dialog_style1);
        // Only outside touches are ignored here; whether the back key cancels is left to the
        // dialog's cancelable setting.
        dialog.setCanceledOnTouchOutside(false);

        TextView textView = (TextView) dialog.findViewById(R.id.jd_dialog_message);
        textView.setText(messageText);

        TextView posButton = (TextView) dialog.findViewById(R.id.jd_dialog_pos_button);
        posButton.setText(neutralButtonText);
        // Nothing here dismisses the dialog on click, so the listener must call dismiss if the
        // dialog should close.
        posButton.setOnClickListener(onClickListener);

        return dialog;
    }

    /**
     * 创建一个带有两个按钮的Dialog
     * @param paramActivity Context
     * @param messageText 提示文案
     * @param posButtonText 按钮一文案
     * @param posClickListener 按钮一点击事件
     * @param negativeButtonText 按钮二文案
     * @param negativeClickListener 按钮二点击事件
     * @return Dialog
     */
    public static Dialog createTwoButtonDialog(Context paramActivity,
                                               CharSequence messageText,
                                               String posButtonText,
                                               View.OnClickListener posClickListener,
                                               String negativeButtonText,
                                               View.OnClickListener negativeClickListener) throws IllegalArgumentException {
        // Checks run in order: context, message, left text, right text. The first failure throws,
        // and no dialog is created.
        if(paramActivity == null){
            throw new IllegalArgumentException("the param context can not be null in this dialog style");
        }
        if(TextUtils.isEmpty(messageText)){
            throw new IllegalArgumentException("the param message can not be empty in this dialog style");
        }
        if(TextUtils.isEmpty(posButtonText)){
            throw new IllegalArgumentException("the param leftButtonText can not be empty in this dialog style");
        }
        if(TextUtils.isEmpty(negativeButtonText)){
            throw new IllegalArgumentException("the param rightButtonText can not be empty in this dialog style");
        }
        Dialog dialog = createDialog(paramActivity, R.layout.jim_ui_dialog_style2);
        dialog.setCanceledOnTouchOutside(false);

        TextView textView = (TextView) dialog.findViewById(R.id.jd_dialog_message);
        textView.setText(messageText);

        TextView posButton = (TextView) dialog.findViewById(R.id.jd_dialog_pos_button);
        posButton.setText(posButtonText);
        posButton.setOnClickListener(posClickListener);

        // jim_ui_dialog_style2 must also contain jd_dialog_neg_button. Otherwise findViewById
        // returns null and setText throws.
        TextView negativeButton = (TextView) dialog.findViewById(R.id.jd_dialog_neg_button);
        negativeButton.setText(negativeButtonText);
        negativeButton.setOnClickListener(negativeClickListener);

        return dialog;
    }
}
