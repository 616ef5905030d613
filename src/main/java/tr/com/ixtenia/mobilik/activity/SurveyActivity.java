/*
 * Builds the survey screen from the question list kept on the application object and shows it in
 * an expandable list. Option taps flip each option's selected flag on those model objects. The
 * send button reads the flags back into an AnswerModel, serialises it to JSON and posts it through
 * SurveyRestService. The reply comes back through IUserListener: onDone or onError closes the
 * shared progress dialog.
 */
package tr.com.ixtenia.mobilik.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.adapter.ExpandableListSurveyAdapter;
import tr.com.ixtenia.mobilik.commons.JsonHandler;
import tr.com.ixtenia.mobilik.dialogs.DialogError;
import tr.com.ixtenia.mobilik.interfaces.IUserListener;
import tr.com.ixtenia.mobilik.model.survey.AnswerModel;
import tr.com.ixtenia.mobilik.model.survey.ChoicesModel;
import tr.com.ixtenia.mobilik.model.survey.ChoicesModelList;
import tr.com.ixtenia.mobilik.model.survey.OptionModel;
import tr.com.ixtenia.mobilik.model.survey.QuestionModel;
import tr.com.ixtenia.mobilik.model.survey.QuestionModelList;
import tr.com.ixtenia.mobilik.rest.SurveyRestService;

/**
 * Shows the survey questions loaded by the menu, lets the user tick options and sends the ticked
 * ones as the answer.
 */
public class SurveyActivity extends AppCompatActivity implements IUserListener {
    /**
     * The adapter draws these same objects, so a flag changed here shows after
     * notifyDataSetChanged and is what sendAnswers reads.
     */
    public QuestionModelList questionList;
    public ExpandableListSurveyAdapter adapter;
    /**
     * One dialog serves every send; it is shown in sendAnswers and dismissed in onDone or onError.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);

        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        questionList = MobilIkApplication.getInstance().getQuestionList();
        adapter = new ExpandableListSurveyAdapter(this, questionList);

        ExpandableListView listView = findViewById(R.id.elv_survey);
        listView.setAdapter(adapter);
        // Questions stay expanded: a tap on a question does nothing.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Group and child positions index the question and its option. The flag is toggled
                // in place, so tapping twice clears it, and returning true consumes the click.
                OptionModel option = questionList.get(groupPosition).getOptions().get(childPosition);
                option.setSelected(!option.isSelected());
                adapter.notifyDataSetChanged();
                return true;
            }
        });

        findViewById(R.id.btn_survey_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendAnswers();
            }
        });
    }

    /**
     * Emits one ChoicesModel per ticked option: question 4 with options 10 and 12 ticked gives (4,
     * 10) and (4, 12). With nothing ticked the answer is still sent, with an empty list.
     */
    public final void sendAnswers() {
        ChoicesModelList choices = new ChoicesModelList();
        for (QuestionModel question : questionList) {
            for (OptionModel option : question.getOptions()) {
                if (option.isSelected())
                    choices.add(new ChoicesModel(question.getId(), option.getId()));
            }
        }
        // Only the first question's survey id is read, and 0 is sent when the list is empty.
        int surveyId = questionList.isEmpty() ? 0 : (int) questionList.get(0).getSurveyId();
        AnswerModel answer = new AnswerModel(MobilIkApplication.getInstance().getBsno(), surveyId, choices);

        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        // The dialog is shown before the request starts, so a fast reply can dismiss it.
        new SurveyRestService(this).saveAnket(JsonHandler.writeJSON(answer), getString(R.string.survey_answer_suffix));
    }

    @Override
    public void onDone() {
        // Guarded because the dialog may already be closed.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        Toast.makeText(this, "Anket gönderildi.", Toast.LENGTH_LONG).show();
        // A successful send closes this screen.
        finish();
    }

    @Override
    public void onError(String message) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // On failure the screen stays open, keeping the ticks, so the user can send again.
        DialogError.Show(this, message, getString(R.string.dialog_warning), null);
    }
}
