/*
 * Fills OMMyQuestionListActivity with a fresh MyQuestionAdapter over the received list, with the
 * activity as click listener, then hides the progress bar and shows the list. It touches views, so
 * it must run on the main thread.
 */
package app.question;

import android.view.View;

import java.util.List;

public class MyQuestionListUpdater implements Runnable {

    public final MyQuestionListCallback owner;

    public final List items;

    public MyQuestionListUpdater(MyQuestionListCallback owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        owner.activity.adapter = new MyQuestionAdapter(items, owner.activity);
        owner.activity.recyclerview.setAdapter(owner.activity.adapter);
        owner.activity.progressBar.setVisibility(View.GONE);
        owner.activity.recyclerview.setVisibility(View.VISIBLE);
    }
}
