// Stand-in for the hjq Toast library (com.hjq.toast), not served: shows texts through android.widget.Toast.
package com.hjq.toast;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {
    private static Application context;
    private static Toast toast;

    public static void init(Application application) {
        context = application;
        toast = new Toast(application);
    }

    public static void setView(int layoutId) {
        toast.setView(View.inflate(context, layoutId, null));
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        View view = toast.getView();
        TextView message = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
        message.setText(text);
        toast.show();
    }
}
