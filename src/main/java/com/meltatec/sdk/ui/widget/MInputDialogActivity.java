package com.meltatec.sdk.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import app.util.ParamUtils;
import app.res.IdRes;
import app.res.LayoutIds;
import sdk.log.Logger;

/**
 * Input sheet docked at the bottom of the screen. It is set up from intent extras and returns the
 * typed text with result code 1001.
 */
public class MInputDialogActivity extends Activity implements View.OnClickListener
{
    public String inputHint;
    public int inputId;
    public String inputMessage;
    public int inputType;
    public EditText editText;
    
    @Override
    public void onClick(View paramView)
    {
        
        if (paramView.getId() == IdRes.submit_button)
        {
            Intent intent;
            // A result is set only when the text is non-null; otherwise the activity finishes
            // without setting one. inputId is sent back so the caller can tell which field the
            // answer belongs to.
            if (editText.getText() != null)
            {
                String editString = ParamUtils.getText(editText);
                (intent = new Intent()).putExtra("inputMessage", editString);
                intent.putExtra("inputId", inputId);
                setResult(1001, intent);
            }
            finish();
        }
    }
    
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(LayoutIds.m_activity_input_dialog);
        // When extras are absent, inputId defaults to 0 and inputType defaults to 1, the plain
        // text class.
        inputId = getIntent().getIntExtra("inputId", 0);
        inputType = getIntent().getIntExtra("inputType", 1);
        inputHint = getIntent().getStringExtra("inputHint");
        inputMessage = getIntent().getStringExtra("inputMessage");
        Window window = getWindow();
        // The decor padding is cleared first so the window can reach the screen edges. In the
        // attributes, -1 is MATCH_PARENT, -2 is WRAP_CONTENT and 80 is Gravity.BOTTOM.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = -1;
        attributes.height = -2;
        attributes.gravity = 80;
        window.setAttributes(attributes);
        editText = (EditText) findViewById(IdRes.input_edittext);
        ((Button) findViewById(IdRes.submit_button)).setOnClickListener(this);
        // A preset message takes priority over the hint; the hint is set only when no message is
        // given.
        if (TextUtils.isEmpty(inputMessage))
        {
            if (!TextUtils.isEmpty(inputHint))
            {
                editText.setHint(inputHint);
            }
        }
        else
        {
            editText.setText(inputMessage);
        }
        editText.setInputType(inputType);
        // 128 is InputType.TYPE_TEXT_VARIATION_PASSWORD, and the transformation masks the
        // characters.
        if (inputType == 128)
        {
            Logger.info("\u9690\u85cf\u8f93\u5165");
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.requestFocus();
    }
}
