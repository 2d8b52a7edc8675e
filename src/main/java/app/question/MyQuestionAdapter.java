/*
 * Shows the user's own submitted questions in a RecyclerView, each row with its title and a status
 * label. Tapping a row goes through a QuestionClickListener, which passes the question's id to the
 * adapter's OnQuestionClickListener.
 */
package app.question;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringIds;

import com.meltatec.sdk.bean.OMMyQuestionListBean;

import java.util.List;

public class MyQuestionAdapter extends RecyclerView.Adapter {

    /**
     * Used by reference; getItemCount and binding read it directly, so changes show only after a
     * notify call.
     */
    public List<OMMyQuestionListBean.DataBean> items;
    public OnQuestionClickListener listener;

    public MyQuestionAdapter(List<OMMyQuestionListBean.DataBean> items,
                             OnQuestionClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.m_view_my_question_list_item, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuestionViewHolder questionHolder = (QuestionViewHolder) holder;
        OMMyQuestionListBean.DataBean item = items.get(position);
        questionHolder.titleText.setText(item.getTitle());
        String statusText;
        // Status 0 shows the open label and 1 the end label. Any other value, say 2 or -1, shows
        // the processed label, so the status text is never left unset.
        if (item.getStatus() == 0) {
            statusText = questionHolder.itemView.getContext()
                    .getString(StringIds.m_my_question_status_open);
        } else if (item.getStatus() == 1) {
            statusText = questionHolder.itemView.getContext()
                    .getString(StringIds.m_my_question_status_end);
        } else {
            statusText = questionHolder.itemView.getContext()
                    .getString(StringIds.m_my_question_status_processed);
        }
        questionHolder.statusText.setText(statusText);
        // Made fresh on each bind so that a recycled row reports the id of the item it now shows.
        questionHolder.itemView.setOnClickListener(new QuestionClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView statusText;

        public QuestionViewHolder(View v) {
            super(v);
            titleText = v.findViewById(IdRes.question_title);
            statusText = v.findViewById(IdRes.question_status);
        }
    }


    /**
     * Gets the id of the tapped question; nothing is called when the adapter's listener is null.
     */
    public interface OnQuestionClickListener {
        void onQuestionClick(int questionId);
    }

}
