/*
 * Fills OMQuestionListActivity with a new FaqAdapter over the FAQ list, with the activity acting
 * as click listener, then swaps the progress bar for the list. It touches views, so it must run on
 * the main thread.
 */
package app.question;

import android.view.View;

import java.util.List;

public class QuestionListUpdater implements Runnable{

    public final FaqListCallback owner;

    public final List items;

    public QuestionListUpdater(FaqListCallback owner,List items){
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        owner.activity.adapter = new FaqAdapter(items, owner.activity);
        owner.activity.recyclerview.setAdapter(owner.activity.adapter);
        owner.activity.progressBar.setVisibility(View.GONE);
        owner.activity.recyclerview.setVisibility(View.VISIBLE);
    }
}
