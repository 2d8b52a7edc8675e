/*
 * Lists FAQ entries by title in a RecyclerView, using one layout for every row. Each bound row
 * gets a FaqClickListener which, on a tap, passes the entry's web URL and title to the adapter's
 * OnFaqClickListener.
 */
package app.question;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;
import app.res.LayoutIds;

import com.meltatec.sdk.bean.OMFaqListBean;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter {

    public List<OMFaqListBean.DataBean> items;
    public OnFaqClickListener listener;

    public FaqAdapter(List<OMFaqListBean.DataBean> items,
                      OnFaqClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.m_question_list_item, parent, false);
        return new FaqViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FaqViewHolder questionHolder = (FaqViewHolder) holder;
        OMFaqListBean.DataBean item = items.get(position);
        questionHolder.titleText.setText(item.getTitle());
        // A new listener is made on every bind, so a recycled row never keeps the previous entry's
        // item.
        questionHolder.itemView.setOnClickListener(new FaqClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class FaqViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public FaqViewHolder(View v) {
            super(v);
            titleText = v.findViewById(IdRes.question_title);
        }
    }

    /**
     * Receives the tapped entry's web URL and title; FaqClickListener skips the call when the
     * adapter's listener is null.
     */
    public interface OnFaqClickListener {
        void onFaqClick(String webUrl, String activityTitle);
    }
}
