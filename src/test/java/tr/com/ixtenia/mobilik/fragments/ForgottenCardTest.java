package tr.com.ixtenia.mobilik.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.Device;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.Users;
import tr.com.ixtenia.mobilik.activity.InOutActivity;
import tr.com.ixtenia.mobilik.dialogs.DialogDatePicker;
import tr.com.ixtenia.mobilik.dialogs.DialogTimePicker;

/** The forgotten-card ("Kart Unutma") jobs, from the menu tile on the stand-in (stubs/data/pdks.json). */
@RunWith(RobolectricTestRunner.class)
public class ForgottenCardTest {

    @Test
    public void listShowsTheEntriesAndFiltersThemByTypeAndDates() throws Exception {
        InOutActivity activity = open();
        InOutFragment list = (InOutFragment) shown(activity);
        assertEquals("Kart Unutma", ((TextView) list.view.findViewById(R.id.txtToolbarTitle)).getText().toString());
        assertEquals(List.of("Çıkış 20.05.2024  17:45", "Giriş 15.04.2024  09:05",
                "Çıkış 04.03.2024  18:10", "Giriş 04.03.2024  08:55"), rows(list));
        View first = row(list.recyclerView, 0);
        assertEquals(R.drawable.ic_wait, shadowOf(((ImageView) first.findViewById(R.id.imgStatus)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_reject, shadowOf(((ImageView) row(list.recyclerView, 1).findViewById(R.id.imgStatus))
                .getDrawable()).getCreatedFromResId());

        list.type_spinner.setSelection(1);
        idle();
        assertEquals(List.of("Giriş 15.04.2024  09:05", "Giriş 04.03.2024  08:55"), rows(list));

        list.edt_start.performClick();
        pickDate(activity, 2024, Calendar.MARCH, 5);
        list.edt_end.performClick();
        pickDate(activity, 2024, Calendar.MAY, 31);
        assertEquals("05-03-2024", list.edt_start.getText().toString());
        list.filter.performClick();
        Device.settle();
        assertEquals(List.of("Çıkış 20.05.2024  17:45", "Giriş 15.04.2024  09:05"), rows(list));
    }

    @Test
    public void recordAnEntry() throws Exception {
        InOutActivity activity = open();
        PDKSDetailFragment form = newForm(activity, "Çıkış");
        assertEquals("Çıkış", form.txtToolbarTitle.getText().toString());
        fill(activity, form, 2024, Calendar.JUNE, 3, 18, 30, "Kartımı evde unuttum");
        form.btnSave.performClick();
        Device.settle();
        assertEquals("Kart unutma kaydınız oluşturuldu.", ShadowToast.getTextOfLatestToast());
        InOutFragment list = (InOutFragment) shown(Device.next());
        assertEquals("Çıkış 03.06.2024  18:30", rows(list).get(0));
        assertEquals(5, rows(list).size());
    }

    @Test
    public void recordChecksEmptyFieldsAndShowsTheRefusalOfAFutureDate() throws Exception {
        InOutActivity activity = open();
        PDKSDetailFragment form = newForm(activity, "Giriş");
        fill(activity, form, 2024, Calendar.JUNE, 3, 8, 50, "");
        form.btnSave.performClick();
        android.app.AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.warning_empty_field), shadowOf(warning).getMessage().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        warning.dismiss();
        fill(activity, form, 2099, Calendar.JANUARY, 4, 8, 50, "Kart okuyucu arizali");
        form.btnSave.performClick();
        Device.settle();
        assertEquals("İleri tarihli kart unutma kaydı girilemez.", dialogText());
        assertNull(Device.next());
        assertSame(form, shown(activity));
    }

    @Test
    public void viewAnEntry() throws Exception {
        InOutActivity activity = open();
        PDKSDetailFragment view = (PDKSDetailFragment) entry(activity, 2, "Görüntüle");
        assertEquals(View.GONE, view.btnSave.getVisibility());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < view.recyclerView.getAdapter().getItemCount(); i++) {
            View item = row(view.recyclerView, i);
            TextView value = item.findViewById(R.id.etRegistrationValue);
            if (value.getVisibility() == View.VISIBLE) {
                shown.add(((TextView) item.findViewById(R.id.txtRegistrationTarget)).getText() + " " + value.getText());
            }
        }
        assertEquals(List.of("Tarih 04-03-2024", "Saat 18:10", "Kart Unutma Nedeni Kartımı evde unuttum"), shown);
        assertEquals("Çıkış", view.txtToolbarTitle.getText().toString());
    }

    @Test
    public void updateAnEntry() throws Exception {
        InOutActivity activity = open();
        PDKSDetailFragment form = (PDKSDetailFragment) entry(activity, 0, "Güncelle");
        assertEquals("20-05-2024", field(form, "Tarih").getText().toString());
        field(form, "Saat").performClick();
        idle();
        ((DialogTimePicker) activity.getFragmentManager().findFragmentByTag("timePicker")).onTimeSet(null, 17, 5);
        form.btnSave.performClick();
        Device.settle();
        assertEquals("Kart unutma kaydınız güncellendi.", ShadowToast.getTextOfLatestToast());
        List<String> rows = rows((InOutFragment) shown(Device.next()));
        assertEquals("Çıkış 20.05.2024  17:05", rows.get(0));
        assertEquals(4, rows.size());
    }

    @Test
    public void deleteAnEntry() throws Exception {
        InOutActivity activity = open();
        entry(activity, 0, "Sil");
        assertEquals("Kart unutma kaydınız silindi.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Giriş 15.04.2024  09:05", "Çıkış 04.03.2024  18:10", "Giriş 04.03.2024  08:55"),
                rows((InOutFragment) shown(Device.next())));
    }

    private static InOutActivity open() throws Exception {
        return (InOutActivity) Users.tile(Users.menu(), "Kart Unutma");
    }

    private static Object shown(Activity activity) {
        return ((InOutActivity) activity).getSupportFragmentManager().findFragmentById(R.id.time_container);
    }

    /** Taps the FAB, chooses the type and returns the form the app opens. */
    private static PDKSDetailFragment newForm(InOutActivity activity, String type) throws Exception {
        View fab = activity.findViewById(R.id.fabPdks);
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        choose(type);
        return (PDKSDetailFragment) shown(activity);
    }

    /** Taps a row of the list, chooses the operation and returns the screen shown after it. */
    private static Object entry(InOutActivity activity, int position, String operation) throws Exception {
        RecyclerView list = ((InOutFragment) shown(activity)).recyclerView;
        View item = row(list, position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        choose(operation);
        return shown(activity);
    }

    /** Chooses an item of the selection dialog shown last, then lets the app do what it started. */
    private static void choose(String item) throws Exception {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(item)) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                Device.settle();
                return;
            }
        }
        throw new AssertionError("no choice " + item);
    }

    /** Fills date and time through their pickers, and the reason. */
    private static void fill(Activity activity, PDKSDetailFragment form, int year, int month, int day,
                             int hour, int minute, String reason) {
        field(form, "Tarih").performClick();
        pickDate(activity, year, month, day);
        field(form, "Saat").performClick();
        idle();
        DialogTimePicker time = (DialogTimePicker) activity.getFragmentManager().findFragmentByTag("timePicker");
        time.onTimeSet(null, hour, minute);
        time.dismiss();
        field(form, "Kart Unutma Nedeni").setText(reason);
        idle();
    }

    private static void pickDate(Activity activity, int year, int month, int day) {
        idle();
        DialogDatePicker picker = (DialogDatePicker) activity.getFragmentManager().findFragmentByTag("datePicker");
        picker.onDateSet(null, year, month, day);
        picker.dismiss();
        idle();
    }

    private static EditText field(PDKSDetailFragment form, String label) {
        for (EditText field : form.allEds) {
            if (field.getTag().equals(label)) {
                return field;
            }
        }
        throw new AssertionError("no field " + label);
    }

    /** The rows of the list as shown: type, date and time. */
    private static List<String> rows(InOutFragment list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.recyclerView.getAdapter().getItemCount(); i++) {
            View item = row(list.recyclerView, i);
            rows.add(((TextView) item.findViewById(R.id.txtType)).getText() + " "
                    + ((TextView) item.findViewById(R.id.txtTime)).getText());
        }
        return rows;
    }

    /** The laid-out view of a row of a list. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String dialogText() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return message.getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
