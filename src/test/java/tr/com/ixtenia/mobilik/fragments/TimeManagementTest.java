package tr.com.ixtenia.mobilik.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Device;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.Users;
import tr.com.ixtenia.mobilik.activity.TimeActivity;
import tr.com.ixtenia.mobilik.dialogs.DialogDatePicker;
import tr.com.ixtenia.mobilik.dialogs.DialogTimePicker;

/** Time management (Zaman Yönetimi) from the menu tile, on the stand-in's data (stubs/data/time.json). */
@RunWith(RobolectricTestRunner.class)
public class TimeManagementTest {

    private TimeActivity time;

    @Before
    public void open() throws Exception {
        // The chosen type is static in the app: a fresh start of the app begins with all types.
        TimeManagementFragment.spinner_position = 0;
        time = (TimeActivity) Users.tile(Users.menu(), "Zaman Yönetimi");
    }

    @Test
    public void listShowsTheRecordsFiltersByTypeAndSearchesByDate() throws Exception {
        TimeManagementFragment list = (TimeManagementFragment) screen(time);
        assertEquals(Arrays.asList("Yıllık İzin|10.03.2025 - 14.03.2025|ic_check",
                "Saatlik İzin|02.04.2025  09:00 - 11:00|ic_wait",
                "Mazeret İzni|05.05.2025 - 06.05.2025|ic_reject",
                "Dış Görev|16.06.2025 - 18.06.2025|ic_wait"), rows(list.recyclerView));

        list.type_spinner.setSelection(1);
        Device.settle();
        assertEquals(Arrays.asList("Yıllık İzin|10.03.2025 - 14.03.2025|ic_check"), rows(list.recyclerView));

        pickDate(list.edt_start, 1, 4, 2025);
        pickDate(list.edt_end, 30, 6, 2025);
        assertEquals("01-04-2025", list.edt_start.getText().toString());
        list.filter.performClick();
        Device.settle();
        assertEquals(new ArrayList<String>(), rows(list.recyclerView));
        assertTrue(time.findViewById(R.id.emptyview).isShown());

        list.type_spinner.setSelection(0);
        Device.settle();
        assertEquals(Arrays.asList("Saatlik İzin|02.04.2025  09:00 - 11:00|ic_wait",
                "Mazeret İzni|05.05.2025 - 06.05.2025|ic_reject",
                "Dış Görev|16.06.2025 - 18.06.2025|ic_wait"), rows(list.recyclerView));
    }

    @Test
    public void requestShowsTheBalanceOfThePickedDatesAndAddsTheRecord() throws Exception {
        RegistrationFragment form = request("Yıllık İzin");
        assertEquals("Yıllık İzin", form.txtToolbarTitle.getText().toString());
        assertEquals(View.VISIBLE, form.btnInfo.getVisibility());
        TextView balance = form.parentlinearLayout.findViewWithTag(time.getString(R.string.bakiye_tag));
        assertEquals("9 gün", balance.getText().toString());

        pickDate(form.begda, 1, 7, 2025);
        pickDate(form.endda, 3, 7, 2025);
        assertEquals("6 gün", balance.getText().toString());
        ((EditText) form.parentlinearLayout.findViewWithTag("ACIKLAMA")).setText("Tatil");
        form.btnSave.performClick();
        Device.settle();

        assertEquals("Talebiniz kaydedildi ve onaya gönderildi.", ShadowToast.getTextOfLatestToast());
        TimeActivity after = (TimeActivity) Device.next();
        assertEquals("Yıllık İzin|01.07.2025 - 03.07.2025|ic_wait",
                rows(((TimeManagementFragment) screen(after)).recyclerView).get(4));
    }

    @Test
    public void formChecksDatesRequiredFieldsAndTheRequiredChoiceBeforeSending() throws Exception {
        RegistrationFragment form = request("Saatlik İzin");
        String emptyField = time.getString(R.string.warning_empty_field);
        form.btnSave.performClick();
        assertEquals(emptyField, form.begda.getError().toString());

        pickDate(form.begda, 1, 7, 2025);
        pickDate(form.endda, 1, 7, 2025);
        form.btnSave.performClick();
        EditText start = form.parentlinearLayout.findViewWithTag("BEGUZ");
        assertEquals(emptyField, start.getError().toString());

        pickTime(start, 9, 0);
        pickTime(form.parentlinearLayout.findViewWithTag("ENDUZ"), 10, 30);
        form.btnSave.performClick();
        assertEquals(time.getString(R.string.warning_empty_spinner), message());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void requestPastTheBalanceIsRefusedWithTheBackendsMessage() throws Exception {
        RegistrationFragment form = request("Yıllık İzin");
        pickDate(form.begda, 1, 7, 2025);
        pickDate(form.endda, 20, 7, 2025);
        form.btnSave.performClick();
        Device.settle();

        assertEquals("İzin bakiyeniz yetersiz: kalan 9 gün, talep edilen 20 gün.", message());
        assertNull(Device.next());
    }

    @Test
    public void viewShowsTheRecordReadOnly() throws Exception {
        RegistrationFragment view = (RegistrationFragment) onRow(1, "Görüntüle");
        assertEquals("Saatlik İzin", view.txtToolbarTitle.getText().toString());
        assertEquals(View.GONE, view.btnSave.getVisibility());
        assertEquals(Arrays.asList("Başlangıç|02-04-2025", "Bitiş|02-04-2025", "Başlangıç saati|09:00",
                "Bitiş saati|11:00", "Neden|Doktor randevusu", "Açıklama|"), details(view.recyclerView));
    }

    @Test
    public void updateStartsFromTheRecordAndChangesItInTheList() throws Exception {
        RegistrationFragment form = (RegistrationFragment) onRow(0, "Güncelle");
        assertEquals("10-03-2025", form.begda.getText().toString());
        assertEquals("14-03-2025", form.endda.getText().toString());
        assertEquals("Aile ziyareti", ((EditText) form.parentlinearLayout.findViewWithTag("ACIKLAMA")).getText().toString());

        pickDate(form.endda, 12, 3, 2025);
        TextView balance = form.parentlinearLayout.findViewWithTag(time.getString(R.string.bakiye_tag));
        assertEquals("11 gün", balance.getText().toString());
        form.btnSave.performClick();
        Device.settle();

        assertEquals("Talebiniz güncellendi ve onaya gönderildi.", ShadowToast.getTextOfLatestToast());
        TimeActivity after = (TimeActivity) Device.next();
        assertEquals("Yıllık İzin|10.03.2025 - 12.03.2025|ic_wait",
                rows(((TimeManagementFragment) screen(after)).recyclerView).get(0));
    }

    @Test
    public void withdrawRemovesTheRecordFromTheList() throws Exception {
        onRow(3, "Sil");
        assertEquals("Talebiniz geri çekildi.", ShadowToast.getTextOfLatestToast());
        TimeActivity after = (TimeActivity) Device.next();
        assertEquals(3, rows(((TimeManagementFragment) screen(after)).recyclerView).size());
        assertTrue(rows(((TimeManagementFragment) screen(after)).recyclerView).stream().noneMatch(r -> r.startsWith("Dış Görev")));
    }

    // Steps on the screens.

    private static androidx.fragment.app.Fragment screen(TimeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.time_container);
    }

    /** Taps the FAB, chooses the type and returns the form the app shows. */
    private RegistrationFragment request(String type) throws Exception {
        View fab = time.findViewById(R.id.fab);
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        choose(type);
        return (RegistrationFragment) screen(time);
    }

    /** Taps a row of the list, chooses what to do with it and returns the screen shown then. */
    private Object onRow(int position, String choice) throws Exception {
        RecyclerView rv = ((TimeManagementFragment) screen(time)).recyclerView;
        layout(rv);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        choose(choice);
        return screen(time);
    }

    /** Taps the item of that text in the list dialog shown last. */
    private static void choose(String item) throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i).toString().equals(item)) {
                dialog.getListView().performItemClick(null, i, i);
                Device.settle();
                return;
            }
        }
        throw new AssertionError("no choice " + item);
    }

    private static String message() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a date field and sets the picker it opens (month 1-12) as the user would. */
    private void pickDate(View field, int day, int month, int year) throws Exception {
        field.performClick();
        Device.settle();
        DialogDatePicker picker = (DialogDatePicker) time.getFragmentManager().findFragmentByTag("datePicker");
        picker.onDateSet(null, year, month - 1, day);
        picker.dismiss();
        Device.settle();
    }

    private void pickTime(View field, int hour, int minute) throws Exception {
        field.performClick();
        Device.settle();
        DialogTimePicker picker = (DialogTimePicker) time.getFragmentManager().findFragmentByTag("timePicker");
        picker.onTimeSet(null, hour, minute);
        picker.dismiss();
        Device.settle();
    }

    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
    }

    /** The list's rows as "type|dates|status icon". */
    private static List<String> rows(RecyclerView rv) {
        layout(rv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            ImageView status = row.findViewById(R.id.imgStatus);
            rows.add(((TextView) row.findViewById(R.id.txtType)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.txtTime)).getText() + "|"
                    + rv.getResources().getResourceEntryName(shadowOf(status.getDrawable()).getCreatedFromResId()));
        }
        return rows;
    }

    /** The shown rows of the read-only view as "label|value". */
    private static List<String> details(RecyclerView rv) {
        layout(rv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            TextView label = row.findViewById(R.id.txtRegistrationTarget);
            if (label.getVisibility() == View.VISIBLE) {
                rows.add(label.getText() + "|" + ((TextView) row.findViewById(R.id.etRegistrationValue)).getText());
            }
        }
        return rows;
    }
}
