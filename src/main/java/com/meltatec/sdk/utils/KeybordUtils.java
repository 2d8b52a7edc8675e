/*
 * Hides, shows and toggles the soft keyboard through InputMethodManager. Hiding needs a view's
 * window token. Showing makes the view focusable, focuses it, requests the keyboard and also
 * issues a forced toggle; a result receiver toggles once more when the request reports the
 * keyboard hidden.
 */
package com.meltatec.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeybordUtils
{
    public static void hideSoftInput(Activity activity)
    {
        
        // With no focused view, a zero-size EditText tagged keyboardTagView is added to the decor
        // view once, reused on later calls and focused so that a view with a window token exists.
        View focusView = activity.getCurrentFocus();
        if (focusView == null)
        {
            View decorView = activity.getWindow().getDecorView();
            focusView = decorView.findViewWithTag("keyboardTagView");
            if (focusView == null)
            {
                focusView = new EditText(activity);
                focusView.setTag("keyboardTagView");
                ((ViewGroup)decorView).addView(focusView, 0, 0);
            }
            focusView.requestFocus();
        }
        hideSoftInput(focusView);
    }
    
    public static void hideSoftInput(View view)
    {
        
        InputMethodManager inputMethodManager =
                (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the manager service is unavailable, nothing happens.
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    
    public static void showSoftInput(View view)
    {
        
        showSoftInput(view, 0);
    }
    
    public static void showSoftInput(final View editText, int flags)
    {
        
        InputMethodManager inputMethodManager =
                (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // Focusability is switched on first so requestFocus can succeed even for views that are
        // not focusable by default.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, flags, new ResultReceiver(new Handler())
        {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData)
            {
                // In both cases the keyboard ended up hidden, so it is toggled again.
                if ((resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN) || (resultCode == InputMethodManager.RESULT_HIDDEN)) {
                    toggleSoftInput(editText.getContext());
                }
            }
        });
        // This forced toggle runs right after the request, whatever its result.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
    
    public static void toggleSoftInput(Context context)
    {
        
        InputMethodManager inputMethodManager =
                (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // With flags 0 and 0 the keyboard flips between shown and hidden.
        inputMethodManager.toggleSoftInput(0, 0);
    }
}
