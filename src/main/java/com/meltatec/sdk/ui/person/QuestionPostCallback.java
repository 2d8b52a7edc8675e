/*
 * Receives the result of posting a question message; both the failure and success handlers do
 * nothing, so the outcome is dropped.
 */
package com.meltatec.sdk.ui.person;

import com.meltatec.sdk.bean.OMCommonBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;

public class QuestionPostCallback implements OMHttpResponseCallback<OMCommonBean> {

    @Override
    public void onFail(int code, String errorMsg) {
    }

    @Override
    public void onSuccess(OMCommonBean data) {
    }
}
