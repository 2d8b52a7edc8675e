/*
 * Click handler for one FAQ row. It reads the adapter's listener at click time, so a listener
 * replaced later still takes effect, and it does nothing when that listener is null.
 */
package app.question;

import android.view.View;

import com.meltatec.sdk.bean.OMFaqListBean;

public class FaqClickListener implements View.OnClickListener{

    public final FaqAdapter adapter;

    public final OMFaqListBean.DataBean item;

    public FaqClickListener(FaqAdapter adapter,OMFaqListBean.DataBean item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onFaqClick(item.getWeb_url(), item.getTitle());
        }
    }
}
