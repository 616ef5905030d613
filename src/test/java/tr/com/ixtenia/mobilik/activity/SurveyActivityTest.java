/*
 * Tests the survey flow reached from the menu. The survey's ExpandableListView is read by laying
 * it out at a fixed size and collecting each created row's question or option text. row finds a
 * row by its text, and tap clicks it through the list, so choices take the same path as a user's
 * tap. What the app registers and sends is checked in the maps under StandIns.data("survey"),
 * whose personnel, surveys and answers entries the tests read and change directly.
 */
package tr.com.ixtenia.mobilik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.Device;
import standin.StandIns;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.Users;
import tr.com.ixtenia.mobilik.commons.SharedPreferencesHelper;

/** Survey (Anket): the survey identity on each menu start, filling in the survey, no open survey. */
@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    @Test
    public void menuStartRegistersTheSurveyIdentityOnce() throws Exception {
        // Opening the menu registers hash BS1001 for personnel number 00001001 and stores the "*"
        // flag; once the register is cleared, a second menu start with that flag stored adds
        // nothing.
        Users.menu();
        Map<?, ?> personnel = (Map<?, ?>) StandIns.data("survey").get("personnel");
        assertEquals(Map.of("BS1001", "00001001"), personnel);
        assertEquals("*", SharedPreferencesHelper.getBsnoFlag());

        personnel.clear();
        Device.open(new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class));
        assertTrue(personnel.isEmpty());
    }

    @Test
    public void fillInTheSurveySendsTheTickedOptions() throws Exception {
        SurveyActivity survey = (SurveyActivity) Users.tile(Users.menu(), "Anket");
        ExpandableListView list = survey.findViewById(R.id.elv_survey);
        assertEquals(Arrays.asList("Son 14 günde ateş, öksürük veya nefes darlığı yaşadınız mı?", "Evet", "Hayır",
                "Hangi çalışma düzenlerini tercih edersiniz?", "Ofisten", "Evden", "Dönüşümlü"), rows(list));

        // Each tap toggles an option, so the second Ofisten tap clears it and leaves Hayır, Evden
        // and Dönüşümlü ticked.
        for (String option : new String[] {"Hayır", "Ofisten", "Evden", "Dönüşümlü", "Ofisten"}) {
            tap(list, option);
        }
        assertTrue(row(list, "Evden").findViewById(R.id.img_survey_tick).isShown());
        assertFalse(row(list, "Ofisten").findViewById(R.id.img_survey_tick).isShown());
        survey.findViewById(R.id.btn_survey_send).performClick();
        Device.settle();

        // The answer carries the hash, survey 7 and one entry per ticked option in order: Hayır is
        // 712 of question 71, and Evden and Dönüşümlü are 722 and 723 of question 72.
        assertEquals(List.of(Map.of("hash", "BS1001", "surveyId", 7, "choices", List.of(
                Map.of("questionId", 71, "optionId", 712), Map.of("questionId", 72, "optionId", 722),
                Map.of("questionId", 72, "optionId", 723)))), StandIns.data("survey").get("answers"));
        assertEquals("Anket gönderildi.", ShadowToast.getTextOfLatestToast());
        assertTrue(survey.isFinishing());
    }

    @Test
    public void aRefusedAnswerShowsTheErrorAndKeepsTheSurvey() throws Exception {
        SurveyActivity survey = (SurveyActivity) Users.tile(Users.menu(), "Anket");
        ExpandableListView list = survey.findViewById(R.id.elv_survey);
        // Evden is ticked before the second question is removed at the service, so the send is
        // refused; the app shows the error, keeps the survey open and stores no answer.
        tap(list, "Evden");
        // The survey changes at the service meanwhile: its second question is gone.
        ((List<?>) ((Map<?, ?>) ((List<?>) StandIns.data("survey").get("surveys")).get(0)).get("questions")).remove(1);
        survey.findViewById(R.id.btn_survey_send).performClick();
        Device.settle();

        assertEquals("Sunucuda hata olustu", Users.dialogMessage());
        assertFalse(survey.isFinishing());
        assertEquals(List.of(), StandIns.data("survey").get("answers"));
    }

    @Test
    public void noOpenSurveyShowsTheMessageOnTheMenu() throws Exception {
        // This user gets in through the SMS code, with SmsVerifyClick called directly, and has no
        // open survey.
        SmsActivity sms = (SmsActivity) Users.login("5324445566", "Sifre456");
        sms.sms_code.setText("123456");
        sms.SmsVerifyClick(null);
        Device.settle();
        MenuActivity menu = (MenuActivity) Device.next();

        assertNull(Users.tile(menu, "Anket"));
        assertEquals("Cevaplanacak anketiniz bulunmamaktadır.", Users.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertNull(Device.next());
        assertFalse(menu.isFinishing());
    }

    private static void layout(ExpandableListView list) {
        // The list creates its child rows only when measured and laid out; 1080 by 1920 holds all
        // seven rows of this survey.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static String text(View row) {
        TextView question = row.findViewById(R.id.tv_survey_question);
        // A question row has tv_survey_question and an option row has tv_survey_option; the
        // question view is tried first.
        return ((TextView) (question != null ? question : row.findViewById(R.id.tv_survey_option))).getText().toString();
    }

    private static List<String> rows(ExpandableListView list) {
        layout(list);
        List<String> rows = new ArrayList<>();
        // Only the rows the layout has created are read, so the result is what the laid-out screen
        // shows.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    private static View row(ExpandableListView list, String text) {
        // The list is laid out again so the rows reflect the latest ticks; a text with no matching
        // row fails the test.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the option row with that text, as the user would. */
    private static void tap(ExpandableListView list, String text) {
        View row = row(list, text);
        // performItemClick with the row's flat position and its id sends the tap through the
        // list's own click handling.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
