/*
 * Tests the forgotten-card screens: the InOutFragment list with type and date filters, and the
 * PDKSDetailFragment form for creating, viewing, updating and deleting entries. Further cases
 * rebuild the form's view or recreate the activity. newForm() taps the FAB and picks a type from
 * its dialog, entry() taps a row and picks an operation, and fill() sets date and time through
 * their pickers and types the reason. After a save or delete, the list is read from the activity
 * Device.next() returns. entries() reads and edits the entry list StandIns keeps for the user.
 */
package tr.com.ixtenia.mobilik.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Device;
import standin.StandIns;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.Users;
import tr.com.ixtenia.mobilik.activity.InOutActivity;
import tr.com.ixtenia.mobilik.activity.MenuActivity;

/** The forgotten-card ("Kart Unutma") jobs, from the menu tile on the stand-in (stubs/data/pdks.json). */
@RunWith(RobolectricTestRunner.class)
public class ForgottenCardTest {

    @Test
    public void listShowsTheEntriesAndFiltersThemByTypeAndDates() throws Exception {
        InOutActivity activity = open();
        InOutFragment list = (InOutFragment) Users.fragment(activity);
        assertEquals("Kart Unutma", Users.text(list.view, R.id.txtToolbarTitle));
        // Four entries, newest first, each as "type dd.MM.yyyy  HH:mm".
        assertEquals(List.of("Çıkış 20.05.2024  17:45", "Giriş 15.04.2024  09:05",
                "Çıkış 04.03.2024  18:10", "Giriş 04.03.2024  08:55"), Users.texts(list.recyclerView));
        View first = Users.row(list.recyclerView, 0);
        // Row 0 shows the waiting icon and row 1 the rejected icon; the check compares the
        // drawables' resource ids.
        assertEquals(R.drawable.ic_wait, shadowOf(((ImageView) first.findViewById(R.id.imgStatus)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_reject, shadowOf(((ImageView) Users.row(list.recyclerView, 1).findViewById(R.id.imgStatus))
                .getDrawable()).getCreatedFromResId());

        // Type position 1 keeps the two check-ins.
        Users.select(list.type_spinner, 1);
        assertEquals(List.of("Giriş 15.04.2024  09:05", "Giriş 04.03.2024  08:55"), Users.texts(list.recyclerView));

        // From 5 March to 31 May the search keeps only the 15.04 check-in, since the chosen type
        // drops the 20.05 exit.
        Users.pickDate(list.edt_start, 2024, 3, 5);
        Users.pickDate(list.edt_end, 2024, 5, 31);
        assertEquals("05-03-2024", list.edt_start.getText().toString());
        list.filter.performClick();
        Device.settle();
        // The search lists only the chosen type.
        assertEquals(List.of("Giriş 15.04.2024  09:05"), Users.texts(list.recyclerView));
    }

    @Test
    public void recordAnEntry() throws Exception {
        InOutActivity activity = open();
        PDKSDetailFragment form = newForm(activity, "Çıkış");
        assertEquals("Çıkış", form.txtToolbarTitle.getText().toString());
        // The month is 1-based: (2024, 6, 3) lists as 03.06.2024.
        fill(form, 2024, 6, 3, 18, 30, "Kartımı evde unuttum");
        form.btnSave.performClick();
        Device.settle();
        assertEquals("Kart unutma kaydınız oluşturuldu.", ShadowToast.getTextOfLatestToast());
        RecyclerView list = ((InOutFragment) Users.fragment(Device.next())).recyclerView;
        assertEquals("Çıkış 03.06.2024  18:30", Users.texts(list).get(0));
        // The new exit comes first, and the list grows from four to five rows.
        assertEquals(5, Users.texts(list).size());
    }

    @Test
    public void recordChecksEmptyFieldsAndShowsTheRefusalOfAFutureDate() throws Exception {
        InOutActivity activity = open();
        PDKSDetailFragment form = newForm(activity, "Giriş");
        // An empty reason makes save show the empty-field warning, read here as a framework
        // AlertDialog, and start no service.
        fill(form, 2024, 6, 3, 8, 50, "");
        form.btnSave.performClick();
        android.app.AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.warning_empty_field), shadowOf(warning).getMessage().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        warning.dismiss();
        // A 2099 date passes the empty-field check but the save is refused with a dialog; no
        // activity starts and the same form stays shown.
        fill(form, 2099, 1, 4, 8, 50, "Kart okuyucu arizali");
        form.btnSave.performClick();
        Device.settle();
        assertEquals("İleri tarihli kart unutma kaydı girilemez.", Users.dialogMessage());
        assertNull(Device.next());
        assertSame(form, Users.fragment(activity));
    }

    @Test
    public void viewAnEntry() throws Exception {
        InOutActivity activity = open();
        // Row 2 is the 04.03.2024 exit at 18:10.
        PDKSDetailFragment view = (PDKSDetailFragment) entry(activity, 2, "Görüntüle");
        assertEquals(View.GONE, view.btnSave.getVisibility());
        List<String> shown = new ArrayList<>();
        for (View item : Users.rows(view.recyclerView)) {
            TextView value = item.findViewById(R.id.etRegistrationValue);
            // Rows whose value field is hidden are skipped, so only the date, time and reason are
            // compared.
            if (value.getVisibility() == View.VISIBLE) {
                shown.add(Users.text(item, R.id.txtRegistrationTarget) + " " + value.getText());
            }
        }
        assertEquals(List.of("Tarih 04-03-2024", "Saat 18:10", "Kart Unutma Nedeni Kartımı evde unuttum"), shown);
        assertEquals("Çıkış", view.txtToolbarTitle.getText().toString());
    }

    @Test
    public void updateAnEntry() throws Exception {
        InOutActivity activity = open();
        PDKSDetailFragment form = (PDKSDetailFragment) entry(activity, 0, "Güncelle");
        // Update fills the form with the stored date as dd-MM-yyyy and sets the type spinner to
        // the stored type.
        assertEquals("20-05-2024", field(form, "Tarih").getText().toString());
        assertEquals("Çıkış", form.mySpinner.getSelectedItem());
        // Only the time changes, from 17:45 to 17:05, so the list keeps four rows with the edited
        // entry first.
        Users.pickTime(field(form, "Saat"), 17, 5);
        form.btnSave.performClick();
        Device.settle();
        assertEquals("Kart unutma kaydınız güncellendi.", ShadowToast.getTextOfLatestToast());
        List<String> rows = Users.texts(((InOutFragment) Users.fragment(Device.next())).recyclerView);
        assertEquals("Çıkış 20.05.2024  17:05", rows.get(0));
        assertEquals(4, rows.size());
    }

    @Test
    public void deleteAnEntry() throws Exception {
        InOutActivity activity = open();
        // Deleting row 0, the 20.05 exit, leaves the other three in their order.
        entry(activity, 0, "Sil");
        assertEquals("Kart unutma kaydınız silindi.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Giriş 15.04.2024  09:05", "Çıkış 04.03.2024  18:10", "Giriş 04.03.2024  08:55"),
                Users.texts(((InOutFragment) Users.fragment(Device.next())).recyclerView));
    }

    @Test
    public void searchOnAnEmptyListShowsTheEntriesOfTheShownOrThePickedDates() throws Exception {
        MenuActivity menu = Users.menu();
        // entries() returns the list StandIns holds itself, so clearing it makes the tile open an
        // empty list.
        List<Map<String, Object>> entries = entries();
        List<Map<String, Object>> kept = new ArrayList<>(entries);
        entries.clear();
        InOutFragment list = (InOutFragment) Users.fragment(Users.tile(menu, "Kart Unutma"));
        assertEquals(List.of(), Users.texts(list.recyclerView));

        // The entries reach the backend meanwhile, the latest dated today.
        entries.addAll(kept);
        // Index 3 is the 17:45 exit, now redated to today.
        entries.get(3).put("ldate", LocalDate.now().toString());
        // With untouched date fields, the search covers the range they show, so only today's entry
        // is listed.
        list.filter.performClick();
        Device.settle();
        // No date picked: the search covers the range the fields show.
        assertEquals(List.of("Çıkış " + LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + "  17:45"),
                Users.texts(list.recyclerView));

        // From 1 March to 30 April 2024 the search returns the three older entries, since the
        // fourth was moved to today.
        Users.pickDate(list.edt_start, 2024, 3, 1);
        Users.pickDate(list.edt_end, 2024, 4, 30);
        list.filter.performClick();
        Device.settle();
        assertEquals(List.of("Giriş 15.04.2024  09:05", "Çıkış 04.03.2024  18:10", "Giriş 04.03.2024  08:55"),
                Users.texts(list.recyclerView));
    }

    @Test
    public void formSendsWhatIsTypedAfterComingBackToIt() throws Exception {
        InOutActivity activity = open();
        PDKSDetailFragment form = newForm(activity, "Çıkış");
        fill(form, 2024, 6, 3, 18, 30, "Kartımı evde unuttum");
        // Another screen over the form, then back: the form's view is built anew.
        activity.setFragment(new InOutFragment(), "list");
        Device.settle();
        activity.onBackPressed();
        Device.settle();
        fill(form, 2024, 6, 4, 8, 15, "Kart okuyucu arizali");
        form.btnSave.performClick();
        Device.settle();
        assertEquals("Çıkış 04.06.2024  08:15", Users.texts(((InOutFragment) Users.fragment(Device.next())).recyclerView).get(0));
    }

    @Test
    public void leavingOrRotatingTheFormCrashesNothing() throws Exception {
        InOutActivity activity = open();
        PDKSDetailFragment form = newForm(activity, "Çıkış");
        fill(form, 2024, 6, 3, 18, 30, "Kartımı evde unuttum");
        form.btnSave.performClick();
        // Back comes right after save, before settling, and the list must then be shown without a
        // crash.
        activity.onBackPressed();
        Device.settle();
        assertSame(InOutFragment.class, Users.fragment(activity).getClass());

        newForm(activity, "Giriş");
        // Recreating the activity while a new form is open must not throw.
        activity.recreate();
        Device.settle();
    }

    @Test
    public void rotatingWhileTheFormLoadsCrashesNothing() throws Exception {
        InOutActivity activity = open();
        activity.findViewById(R.id.fabPdks).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        activity.recreate();
        Device.settle();
        assertNull(Device.next());
    }

    private static InOutActivity open() throws Exception {
        return (InOutActivity) Users.tile(Users.menu(), "Kart Unutma");
    }

    /** Taps the FAB, chooses the type and returns the form the app opens. */
    private static PDKSDetailFragment newForm(InOutActivity activity, String type) throws Exception {
        View fab = activity.findViewById(R.id.fabPdks);
        // ACTION_DOWN alone opens the type dialog that Users.choose answers.
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Users.choose(type);
        return (PDKSDetailFragment) Users.fragment(activity);
    }

    /** Taps a row of the list, chooses the operation and returns the screen shown after it. */
    private static Object entry(InOutActivity activity, int position, String operation) throws Exception {
        Users.tapRow(((InOutFragment) Users.fragment(activity)).recyclerView, position);
        Users.choose(operation);
        // Returns Object because callers cast it to whatever the chosen operation shows.
        return Users.fragment(activity);
    }

    /** Fills date and time through their pickers, and the reason. */
    private static void fill(PDKSDetailFragment form, int year, int month, int day, int hour, int minute,
                             String reason) throws Exception {
        Users.pickDate(field(form, "Tarih"), year, month, day);
        Users.pickTime(field(form, "Saat"), hour, minute);
        field(form, "Kart Unutma Nedeni").setText(reason);
        // Idles the main looper so work posted by the pickers and the typing runs before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The field of that label the form shows. */
    private static EditText field(PDKSDetailFragment form, String label) {
        // Fields are found by their label tag inside parentlinearLayout, so lookups follow the
        // form's current view.
        return form.parentlinearLayout.findViewWithTag(label);
    }

    /** The stand-in's entries of the user. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> entries() {
        // entries maps the user key to that user's list.
        return ((Map<String, List<Map<String, Object>>>) StandIns.data("pdks").get("entries")).get("00001001");
    }
}
