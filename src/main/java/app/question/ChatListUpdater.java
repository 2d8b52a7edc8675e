/*
 * Turns a batch of question-thread entries into chat rows and shows them on
 * OMMyQuestionInfoActivity. It hides the progress bar and shows the content. It then converts each
 * entry into up to two OMChatBean rows and appends them to the activity's list. Last, it refreshes
 * the adapter and scrolls to the latest row. It touches views, so it must run on the main thread.
 */
package app.question;

import android.text.TextUtils;
import android.view.View;

import com.meltatec.sdk.bean.OMChatBean;
import com.meltatec.sdk.bean.OMQuestionInfoListBean;
import com.meltatec.sdk.ui.person.OMMyQuestionInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class ChatListUpdater implements Runnable {

    public final List items;

    public final OMMyQuestionInfoActivity activity;


    public ChatListUpdater(OMMyQuestionInfoActivity activity,List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        // With null or empty items only the visibility switch above happens; the list and the
        // adapter are left as they are.
        if (items != null && items.size() > 0) {
            List<OMChatBean> cacheList = new ArrayList<>();
            for (Object o : items) {
                OMQuestionInfoListBean.DataBean d = (OMQuestionInfoListBean.DataBean) o;
                // Example: message "hi" with pics ["a","b"] yields a text row "hi" and an image
                // row "a"; message "image" with pics ["a"] yields only the image row. Pictures
                // after the first are ignored.
                if (!d.getMessage().equals("image")) {
                    OMChatBean chatBean = new OMChatBean();
                    chatBean.setMessage(d.getMessage());
                    chatBean.setUserType(d.getMessage_type());
                    cacheList.add(chatBean);
                }
                if (d.getPics() != null && d.getPics().size() > 0) {
                    if (!TextUtils.isEmpty(d.getPics().get(0))) {
                        OMChatBean chatBean = new OMChatBean();
                        chatBean.setUserType(d.getMessage_type());
                        chatBean.setPic(d.getPics().get(0));
                        cacheList.add(chatBean);
                    }
                }
            }
            // Rows are appended, so earlier list entries stay in place.
            activity.list.addAll(cacheList);
            // The count here includes rows that were already in list, not only this batch.
            if (activity.list.size() > 7) {
                activity.layoutManager.setStackFromEnd(true);
            }
            activity.adapter.notifyDataSetChanged();
            activity.scrollToLatest();
        }
    }
}
