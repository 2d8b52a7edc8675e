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
    /**
     * Hiding the keyboard needs a view's window token. When nothing has focus, a zero-size
     * EditText tagged "keyboardTagView" is added to the decor view once, then reused and focused.
     */
    public static void hideSoftInput(Activity paramActivity)
    {
        
        Object localObject = paramActivity.getCurrentFocus();
        if (localObject == null)
        {
            View localView = paramActivity.getWindow().getDecorView();
            localObject = localView.findViewWithTag("keyboardTagView");
            if (localObject == null)
            {
                localObject = new EditText(paramActivity);
                ((View)localObject).setTag("keyboardTagView");
                ((ViewGroup)localView).addView((View)localObject, 0, 0);
            }
            ((View)localObject).requestFocus();
        }
        hideSoftInput((View)localObject);
    }
    
    public static void hideSoftInput(View paramView)
    {
        
        InputMethodManager inputMethodManager =
                (InputMethodManager)paramView.getContext().getSystemService("input_method");
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
    }
    
    public static void showSoftInput(View paramView)
    {
        
        showSoftInput(paramView, 0);
    }
    
    /**
     * The view is made focusable and focused first, because the input method only shows for a
     * focused view.
     */
    public static void showSoftInput(final View editText, int paramInt)
    {
        
        InputMethodManager inputMethodManager =
                (InputMethodManager)editText.getContext().getSystemService("input_method");
        if (inputMethodManager == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, paramInt, new ResultReceiver(new Handler())
        {
            @Override
            public void onReceiveResult(int paramInt, Bundle paramBundle)
            {
                // Result 1 is RESULT_UNCHANGED_HIDDEN and 3 is RESULT_HIDDEN. In both cases the
                // keyboard ended up hidden, so it is toggled again.
                if ((paramInt == 1) || (paramInt == 3)) {
                    toggleSoftInput(editText.getContext());
                }
            }
        });
        // Flag 2 is SHOW_FORCED and 1 is HIDE_IMPLICIT_ONLY.
        inputMethodManager.toggleSoftInput(2, 1);
    }
    
    public static void toggleSoftInput(Context paramContext)
    {
        
        InputMethodManager inputMethodManager =
                (InputMethodManager)paramContext.getSystemService("input_method");
        if (inputMethodManager == null) {
            return;
        }
        // With both flags 0, the keyboard is toggled without being forced either way.
        inputMethodManager.toggleSoftInput(0, 0);
    }
}
