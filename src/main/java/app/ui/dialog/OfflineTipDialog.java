/*
 * Non-cancelable dialog fragment that shows a scrollable message from the "message" argument and
 * an OK button that dismisses it and then notifies the host. The host context must implement
 * OfflineTipListener; onAttach casts it and throws otherwise. Back, outside touches and cancel are
 * all blocked, so the only way out is the OK button. The window starts unfocusable, and when the
 * dialog is shown it regains focus and its system UI flags are applied.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StyleIds;

public class OfflineTipDialog extends DialogFragment {

    public String message;

    public OfflineTipListener listener;

    public interface OfflineTipListener {
        void onConfirm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing argument bundle leaves message null; a bundle without the key gives an
            // empty string.
            message = bundle.getString("message", "");
        }

        //默认这个窗口不能点击关闭
        Dialog dialog = this.getDialog();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        View dialogView = inflater.inflate(LayoutIds.m_dialog_offline_tip, container, false);
        TextView messageTextView = dialogView.findViewById(IdRes.message_text);
        messageTextView.setText(message);
        messageTextView.setMovementMethod(ScrollingMovementMethod.getInstance());

        Button okButton = dialogView.findViewById(IdRes.ok_button);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, so the host's onConfirm runs while the dialog is already
                // closing.
                OfflineTipDialog.this.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        dialog.setOnKeyListener(new BackKeyIgnoreListener());

        Window window = dialog.getWindow();
        if (null != window) {
            // The window stays unfocusable until onShow clears the flag and applies the system UI
            // visibility.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    // immersive full screen, status and navigation bars hidden
                    window.getDecorView().setSystemUiVisibility(7942);
                }
            });
        }

        return dialogView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, to take effect.
        setStyle(STYLE_NO_TITLE, StyleIds.MDialog);
    }

    /**
     * 从依附的Context获取listener
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The listener comes from the attached context, so any host that shows this dialog
            // must implement OfflineTipListener.
            listener = (OfflineTipListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement PayTipDialogListener");
        }
    }
}
