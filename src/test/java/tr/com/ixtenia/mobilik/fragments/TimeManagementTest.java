/*
 * Drives the time-management screens the way a user would, from the menu tile, through the list,
 * the request form and the row actions, and checks what each screen shows and what reaches the
 * backend data. Each test starts from the activity opened in open(). Taps, picks and dialog
 * choices go through the Users helpers. After every action that sends a request, Device.settle()
 * runs the started services and lets the main looper deliver their answers, so the assertions see
 * the result. records() reaches the backend's own record list, so a test can change it before the
 * app reads it or check what was saved.
 */
package tr.com.ixtenia.mobilik.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.Device;
import standin.StandIns;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.Users;
import tr.com.ixtenia.mobilik.activity.MenuActivity;
import tr.com.ixtenia.mobilik.activity.TimeActivity;

/** Time management (Zaman Yönetimi) from the menu tile, on the stand-in's data (stubs/data/time.json). */
@RunWith(RobolectricTestRunner.class)
public class TimeManagementTest {

    /**
     * The activity the menu tile opens; each test acts on it and reads its current fragment
     * through Users.fragment.
     */
    private TimeActivity time;

    @Before
    public void open() throws Exception {
        // The chosen type is static in the app: a fresh start of the app begins with all types.
        TimeManagementFragment.spinner_position = 0;
        time = (TimeActivity) Users.tile(Users.menu(), "Zaman Yönetimi");
    }

    @Test
    public void listShowsTheRecordsFiltersByTypeAndSearchesByDate() throws Exception {
        TimeManagementFragment list = (TimeManagementFragment) Users.fragment(time);
        // Each row is "type|dates|status icon" as built by rows(); the four records appear in this
        // order before any filter is applied.
        assertEquals(Arrays.asList("Yıllık İzin|10.03.2025 - 14.03.2025|ic_check",
                "Saatlik İzin|02.04.2025  09:00 - 11:00|ic_wait",
                "Mazeret İzni|05.05.2025 - 06.05.2025|ic_reject",
                "Dış Görev|16.06.2025 - 18.06.2025|ic_wait"), rows(list.recyclerView));

        // Position 1 of the type spinner leaves only the annual-leave record of the four.
        Users.select(list.type_spinner, 1);
        assertEquals(Arrays.asList("Yıllık İzin|10.03.2025 - 14.03.2025|ic_check"), rows(list.recyclerView));

        // The month argument is 1-based here: picking (2025, 4, 1) puts "01-04-2025" into the
        // start field, as the next assertion checks.
        Users.pickDate(list.edt_start, 2025, 4, 1);
        Users.pickDate(list.edt_end, 2025, 6, 30);
        assertEquals("01-04-2025", list.edt_start.getText().toString());
        // The search starts a service; settle() runs it and delivers the answer before the list is
        // read.
        list.filter.performClick();
        Device.settle();
        // With the type still at position 1 and the range 1 April to 30 June, the only annual
        // leave (10–14 March) falls outside, so the list is empty and the empty view shows.
        assertEquals(new ArrayList<String>(), rows(list.recyclerView));
        assertTrue(time.findViewById(R.id.emptyview).isShown());

        // Going back to position 0 filters the records of the searched range by type again, so the
        // March record stays out and three rows remain.
        Users.select(list.type_spinner, 0);
        assertEquals(Arrays.asList("Saatlik İzin|02.04.2025  09:00 - 11:00|ic_wait",
                "Mazeret İzni|05.05.2025 - 06.05.2025|ic_reject",
                "Dış Görev|16.06.2025 - 18.06.2025|ic_wait"), rows(list.recyclerView));
    }

    @Test
    public void requestShowsTheBalanceOfThePickedDatesAndAddsTheRecord() throws Exception {
        RegistrationFragment form = request("Yıllık İzin");
        assertEquals("Yıllık İzin", form.txtToolbarTitle.getText().toString());
        assertEquals(View.VISIBLE, form.btnInfo.getVisibility());
        // The balance text has no id; it is found by the tag held in R.string.bakiye_tag.
        TextView balance = form.parentlinearLayout.findViewWithTag(time.getString(R.string.bakiye_tag));
        assertEquals("9 gün", balance.getText().toString());

        Users.pickDate(form.begda, 2025, 7, 1);
        Users.pickDate(form.endda, 2025, 7, 3);
        // Picking 1–3 July takes 3 days off the shown balance: 9 becomes 6.
        assertEquals("6 gün", balance.getText().toString());
        ((EditText) form.parentlinearLayout.findViewWithTag("ACIKLAMA")).setText("Tatil");
        form.btnSave.performClick();
        Device.settle();

        assertEquals("Talebiniz kaydedildi ve onaya gönderildi.", ShadowToast.getTextOfLatestToast());
        // Device.next() opens the activity the app started after saving. The new record is the
        // fifth row (index 4), after the four records already in the data.
        TimeActivity after = (TimeActivity) Device.next();
        assertEquals("Yıllık İzin|01.07.2025 - 03.07.2025|ic_wait",
                rows(((TimeManagementFragment) Users.fragment(after)).recyclerView).get(4));
    }

    @Test
    public void formChecksDatesRequiredFieldsAndTheRequiredChoiceBeforeSending() throws Exception {
        RegistrationFragment form = request("Saatlik İzin");
        String emptyField = time.getString(R.string.warning_empty_field);
        // With no dates picked, the first check that fails is the empty start date.
        form.btnSave.performClick();
        assertEquals(emptyField, form.begda.getError().toString());

        Users.pickDate(form.begda, 2025, 7, 1);
        Users.pickDate(form.endda, 2025, 7, 1);
        form.btnSave.performClick();
        // An hourly leave also needs the start and end time fields, found by their tags, so saving
        // with only dates flags BEGUZ.
        EditText start = form.parentlinearLayout.findViewWithTag("BEGUZ");
        assertEquals(emptyField, start.getError().toString());

        Users.pickTime(start, 9, 0);
        Users.pickTime(form.parentlinearLayout.findViewWithTag("ENDUZ"), 10, 30);
        form.btnSave.performClick();
        // With dates and times set, the required choice is still empty, so a dialog opens instead
        // of a request.
        assertEquals(time.getString(R.string.warning_empty_spinner), Users.dialogMessage());
        // No service was started, which shows that nothing was sent to the backend.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void requestPastTheBalanceIsRefusedWithTheBackendsMessage() throws Exception {
        RegistrationFragment form = request("Yıllık İzin");
        Users.pickDate(form.begda, 2025, 7, 1);
        // 1–20 July asks for 20 days against a balance of 9, so the backend refuses the request.
        Users.pickDate(form.endda, 2025, 7, 20);
        form.btnSave.performClick();
        Device.settle();

        assertEquals("İzin bakiyeniz yetersiz: kalan 9 gün, talep edilen 20 gün.", Users.dialogMessage());
        // After the refusal the app starts no activity, so next() returns null and the form stays.
        assertNull(Device.next());
    }

    @Test
    public void viewShowsTheRecordReadOnly() throws Exception {
        // Row 1 is the hourly leave; the "Görüntüle" choice opens its record without a save
        // button.
        RegistrationFragment view = (RegistrationFragment) onRow(1, "Görüntüle");
        assertEquals("Saatlik İzin", view.txtToolbarTitle.getText().toString());
        assertEquals(View.GONE, view.btnSave.getVisibility());
        // details() keeps only rows whose label is visible, so hidden fields of the record are
        // left out.
        assertEquals(Arrays.asList("Başlangıç|02-04-2025", "Bitiş|02-04-2025", "Başlangıç saati|09:00",
                "Bitiş saati|11:00", "Neden|Doktor randevusu", "Açıklama|"), details(view.recyclerView));
    }

    @Test
    public void updateStartsFromTheRecordAndChangesItInTheList() throws Exception {
        RegistrationFragment form = (RegistrationFragment) onRow(0, "Güncelle");
        assertEquals("10-03-2025", form.begda.getText().toString());
        assertEquals("14-03-2025", form.endda.getText().toString());
        assertEquals("Aile ziyareti", ((EditText) form.parentlinearLayout.findViewWithTag("ACIKLAMA")).getText().toString());

        Users.pickDate(form.endda, 2025, 3, 12);
        TextView balance = form.parentlinearLayout.findViewWithTag(time.getString(R.string.bakiye_tag));
        // Moving the end date from 14 to 12 March changes the shown balance to 11 days.
        assertEquals("11 gün", balance.getText().toString());
        form.btnSave.performClick();
        Device.settle();

        assertEquals("Talebiniz güncellendi ve onaya gönderildi.", ShadowToast.getTextOfLatestToast());
        TimeActivity after = (TimeActivity) Device.next();
        assertEquals("Yıllık İzin|10.03.2025 - 12.03.2025|ic_wait",
                rows(((TimeManagementFragment) Users.fragment(after)).recyclerView).get(0));
    }

    @Test
    public void withdrawRemovesTheRecordFromTheList() throws Exception {
        // Row 3 is the external-duty record; withdrawing it leaves three rows in the refreshed
        // list.
        onRow(3, "Sil");
        assertEquals("Talebiniz geri çekildi.", ShadowToast.getTextOfLatestToast());
        TimeActivity after = (TimeActivity) Device.next();
        assertEquals(3, rows(((TimeManagementFragment) Users.fragment(after)).recyclerView).size());
        assertTrue(rows(((TimeManagementFragment) Users.fragment(after)).recyclerView).stream().noneMatch(r -> r.startsWith("Dış Görev")));
    }

    @Test
    public void searchOnAnEmptyListShowsTheRecordsOfTheShownOrThePickedDates() throws Exception {
        MenuActivity menu = Users.menu();
        List<Map<String, Object>> records = records();
        // A copy keeps the records while the backend's own list is emptied, so the first load of
        // the list gets none.
        List<Map<String, Object>> kept = new ArrayList<>(records);
        records.clear();
        TimeManagementFragment list = (TimeManagementFragment) Users.fragment(Users.tile(menu, "Zaman Yönetimi"));
        assertEquals(new ArrayList<String>(), rows(list.recyclerView));

        // The records reach the backend meanwhile, the first from today.
        records.addAll(kept);
        // The first record is moved to today and tomorrow so that it falls inside the date range
        // the fields show by default.
        records.get(0).put("begda", LocalDate.now().toString());
        records.get(0).put("endda", LocalDate.now().plusDays(1).toString());
        list.filter.performClick();
        Device.settle();
        // No date picked: the search covers the range the fields show.
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        // Only the moved record lies in the default range, and its dates are shown as dd.MM.yyyy.
        assertEquals(Arrays.asList("Yıllık İzin|" + LocalDate.now().format(shown) + " - "
                + LocalDate.now().plusDays(1).format(shown) + "|ic_check"), rows(list.recyclerView));

        Users.pickDate(list.edt_start, 2025, 4, 1);
        // The range 1 April to 31 May covers the hourly leave (2 April) and the excuse leave (5–6
        // May), but not the external duty of June.
        Users.pickDate(list.edt_end, 2025, 5, 31);
        list.filter.performClick();
        Device.settle();
        assertEquals(Arrays.asList("Saatlik İzin|02.04.2025  09:00 - 11:00|ic_wait",
                "Mazeret İzni|05.05.2025 - 06.05.2025|ic_reject"), rows(list.recyclerView));
    }

    @Test
    public void requestSendsTheReasonChosenInAnOptionalChoice() throws Exception {
        RegistrationFragment form = request("Eğitim İzni");
        Users.pickDate(form.begda, 2025, 7, 1);
        Users.pickDate(form.endda, 2025, 7, 1);
        // The choice is optional for this type; position 2 is sent as the reason code "02", which
        // the saved fifth record holds.
        Users.select(form.mySpinner, 2);
        form.btnSave.performClick();
        Device.settle();
        assertEquals("Talebiniz kaydedildi ve onaya gönderildi.", ShadowToast.getTextOfLatestToast());
        assertEquals("02", records().get(4).get("neden"));
    }

    @Test
    public void rotatingTheFormCrashesNothing() throws Exception {
        request("Yıllık İzin");
        // The test passes when recreating the activity with the form open throws nothing.
        time.recreate();
        Device.settle();
    }

    // Steps on the screens.

    /** Taps the FAB, chooses the type and returns the form the app shows. */
    private RegistrationFragment request(String type) throws Exception {
        View fab = time.findViewById(R.id.fab);
        // Only an ACTION_DOWN event at (1, 1) is dispatched to the button, not a click.
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Users.choose(type);
        return (RegistrationFragment) Users.fragment(time);
    }

    /** Taps a row of the list, chooses what to do with it and returns the screen shown then. */
    private Object onRow(int position, String choice) throws Exception {
        Users.tapRow(((TimeManagementFragment) Users.fragment(time)).recyclerView, position);
        Users.choose(choice);
        return Users.fragment(time);
    }

    /** The stand-in's records of the user. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> records() {
        Map<String, Map<String, Object>> users = (Map<String, Map<String, Object>>) StandIns.data("time").get("users");
        // The records belong to the user keyed "00001001" in the time data.
        return (List<Map<String, Object>>) users.get("00001001").get("records");
    }

    /** The list's rows as "type|dates|status icon". */
    private static List<String> rows(RecyclerView rv) {
        List<String> rows = new ArrayList<>();
        for (View row : Users.rows(rv)) {
            ImageView status = row.findViewById(R.id.imgStatus);
            // The status icon is named by the resource entry of the drawable's source id, as
            // Robolectric's shadow records it, for example "ic_wait".
            rows.add(Users.text(row, R.id.txtType) + "|" + Users.text(row, R.id.txtTime) + "|"
                    + rv.getResources().getResourceEntryName(shadowOf(status.getDrawable()).getCreatedFromResId()));
        }
        return rows;
    }

    /** The shown rows of the read-only view as "label|value". */
    private static List<String> details(RecyclerView rv) {
        List<String> rows = new ArrayList<>();
        for (View row : Users.rows(rv)) {
            TextView label = row.findViewById(R.id.txtRegistrationTarget);
            // Rows with a hidden label are skipped, so only the fields the view shows are listed.
            if (label.getVisibility() == View.VISIBLE) {
                rows.add(label.getText() + "|" + Users.text(row, R.id.etRegistrationValue));
            }
        }
        return rows;
    }
}
