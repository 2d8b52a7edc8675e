/*
 * Collects one line of text in a full-width window anchored to the bottom edge and hands it back
 * to the caller. onCreate reads the id, input type, hint and preset text from the launching
 * intent, then prefills or hints the field and focuses it. A click on the submit button packs the
 * typed text and the same id into the result intent and finishes.
 */
package com.meltatec.sdk.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.meltatec.sdk.open.contants.OMContants;

import app.util.ParamUtils;
import app.res.IdRes;
import app.res.LayoutIds;
import sdk.log.Logger;

/**
 * Input sheet docked at the bottom of the screen. It is set up from intent extras and returns the
 * typed text with result code RESULT_INPUT_CODE.
 */
public class MInputDialogActivity extends Activity implements View.OnClickListener
{
    public String inputHint;
    /**
     * Copied unchanged into the result intent, which lets the caller match the answer to the
     * request that opened this screen.
     */
    public int inputId;
    public String inputMessage;
    public int inputType;
    public EditText editText;
    
    @Override
    public void onClick(View view)
    {
        
        // Clicks on any other view are ignored; onCreate registers this listener only on the
        // submit button.
        if (view.getId() == IdRes.submit_button)
        {
            // When the text is null no result is set, but finish() still runs, so the caller
            // receives the default cancelled result instead of RESULT_INPUT_CODE.
            if (editText.getText() != null)
            {
                String editString = ParamUtils.getText(editText);
                Intent intent = new Intent();
                intent.putExtra(OMContants.ARGS_INPUT_MESSAGE, editString);
                intent.putExtra(OMContants.ARGS_INPUT_ID, inputId);
                // Callers must check for this custom result code, not RESULT_OK.
                setResult(OMContants.RESULT_INPUT_CODE, intent);
            }
            finish();
        }
    }
    
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(LayoutIds.m_activity_input_dialog);
        // When extras are absent, inputId defaults to 0 and inputType to the plain text class.
        inputId = getIntent().getIntExtra(OMContants.ARGS_INPUT_ID, 0);
        inputType = getIntent().getIntExtra(OMContants.ARGS_INPUT_TPYT, InputType.TYPE_CLASS_TEXT);
        inputHint = getIntent().getStringExtra(OMContants.ARGS_INPUT_HINT);
        inputMessage = getIntent().getStringExtra(OMContants.ARGS_INPUT_MESSAGE);
        Window window = getWindow();
        // The decor padding is cleared first so the window can reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Full width, content height and bottom gravity together make the window a strip along the
        // lower screen edge.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        editText = findViewById(IdRes.input_edittext);
        findViewById(IdRes.submit_button).setOnClickListener(this);
        // Preset text takes priority over the hint: the hint is applied only when there is no
        // message, and only if the hint itself is non-empty.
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
        // The input type comes from the intent extra, so the caller decides the keyboard and text
        // class.
        editText.setInputType(inputType);
        // The transformation masks the characters.
        if (inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD)
        {
            Logger.info("\u9690\u85cf\u8f93\u5165");
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.requestFocus();
    }
}
