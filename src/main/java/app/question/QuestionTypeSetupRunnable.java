/*
 * Fills the question-type spinner on OMSubmitQuestionActivity with the given items and keeps the
 * activity's selectedTypeIndex in step with the user's choice. The items are shown through an
 * ArrayAdapter, which uses one layout for the closed spinner and another for the drop-down.
 */
package app.question;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import app.res.IdRes;
import app.res.LayoutIds;

import com.meltatec.sdk.ui.person.OMSubmitQuestionActivity;

import java.util.List;

public class QuestionTypeSetupRunnable implements Runnable {

    public final OMSubmitQuestionActivity activity;

    public final List items;

    public QuestionTypeSetupRunnable(OMSubmitQuestionActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        // Each item is written into the view with ID text1 inside the default item layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                activity, LayoutIds.m_submit_question_type_default_item, IdRes.text1, items);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(LayoutIds.m_submit_question_type_item);
        activity.questionSpinner.setAdapter(adapter);
        activity.questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is stored, not the item; when nothing is selected, the last
                // stored index is kept.
                activity.selectedTypeIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
