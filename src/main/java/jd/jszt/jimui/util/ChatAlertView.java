/*
 * Shows a warning banner at the top of a container and, when the banner is tapped, a modal dialog
 * with the full message. showAlert inflates the banner, wires CloseAlertListener to its close
 * button and ShowDialogListener to the banner itself. In the dialog, the confirm button runs
 * DialogDismissListener, and the resulting dismiss runs AlertDismissListener, which calls
 * hideAlert. So closing the banner and reading its message both remove it. Because showAlert
 * always hides first, this instance keeps at most one banner attached at a time.
 */
package jd.jszt.jimui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import jd.jszt.cservice.thlib.R;
import jd.jszt.im.theme.ThemeConfig;

public final class ChatAlertView {
    private final LinearLayout container;
    private View alertView;
    /**
     * Package-visible so ShowDialogListener can pass it to the dialog, which uses it for the
     * confirm button background.
     */
    final ThemeConfig themeProvider;

    public ChatAlertView(LinearLayout container, ThemeConfig themeProvider) {
        this.container = container;
        this.themeProvider = themeProvider;
    }

    public final void showAlert(String msgWarning, String message) {
        // Any previous banner is removed first, so an empty warning just clears the banner and
        // shows nothing new.
        hideAlert();
        if (TextUtils.isEmpty(msgWarning)) {
            return;
        }
        Context context = container.getContext();

        alertView = View.inflate(context, R.layout.jim_ui_view_chat_alert, null);
        TextView label = (TextView) alertView.findViewById(R.id.label_title);
        label.setText(msgWarning);

        ImageButton ib = (ImageButton) alertView.findViewById(R.id.btn_close);
        ib.setOnClickListener(new CloseAlertListener(this));

        // A banner tap opens the dialog only when message is non-empty.
        alertView.setOnClickListener(new ShowDialogListener(this, message, context));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Index 0 puts the banner above the container's existing children, at full width.
        container.addView(alertView, 0, lp);
    }

    final void hideAlert() {
        if (alertView != null) {
            container.removeView(alertView);
            alertView = null;
        }
    }

    static final class ChatAlertDialog extends AppCompatDialog {

        private final TextView messageView;

        ChatAlertDialog(Context context, ThemeConfig themeProvider) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.jim_ui_dialog_chat_alert);
            // Not cancelable, so back presses and outside taps are ignored and only the confirm
            // button closes the dialog.
            setCancelable(false);
            messageView = (TextView) findViewById(R.id.label_text);
            Button btn = (Button) findViewById(R.id.btn_confirm);
            ViewCompat.setBackground(btn, themeProvider.getButtonBackground());
            btn.setOnClickListener(new DialogDismissListener(this));
        }

        @Override
        protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            if (window != null) {
                Drawable dialogBackground = ContextCompat.getDrawable(getContext(), R.drawable.jim_ui_bg_dialog_common);
                window.setBackgroundDrawable(dialogBackground);
            }
        }

        /**
         * The text is set before show, so the dialog never appears with stale or empty text.
         */
        final void showMessage(String message) {
            messageView.setText(message);
            super.show();
        }
    }
}
