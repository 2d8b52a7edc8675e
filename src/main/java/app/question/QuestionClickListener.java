/*
 * Click handler for one submitted-question row. At click time it passes the item's id to the
 * adapter's current listener, and it does nothing when that listener is null.
 */
package app.question;

import android.view.View;

import com.meltatec.sdk.bean.OMMyQuestionListBean;

public class QuestionClickListener implements View.OnClickListener {

    public final MyQuestionAdapter adapter;

    public final OMMyQuestionListBean.DataBean item;

    public QuestionClickListener(MyQuestionAdapter adapter, OMMyQuestionListBean.DataBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onQuestionClick(item.getId());
        }
    }
}
