/*
 * Drives the travel request screens under Robolectric. Each test opens the travel screen from its
 * menu tile and works through the request list, the row menu and the create or view form. It then
 * checks the list rows, toasts, started services and intents, and the request data StandIns keeps.
 * The helpers chain together: open() gives the activity, list() its RecyclerView, select() taps a
 * row and an operation and returns the form, and fill() and choose() set the form's tagged fields.
 * After a save or delete, the tests read the list again from the activity Device.next() returns.
 */
package tr.com.ixtenia.mobilik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import standin.Device;
import standin.StandIns;
import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.Users;
import tr.com.ixtenia.mobilik.fragments.TravelRequestCreateFragment;
import tr.com.ixtenia.mobilik.fragments.TravelRequestFragment;

/** Travel requests (J21-J27) through the app's screens from the start, on the SAP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TravelActivityTest {

    /**
     * The application under test; its Robolectric shadow records started services and activities
     * and takes granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheRequestsAndSearchesByDate() throws Exception {
        TravelActivity travel = open();
        RecyclerView list = list(travel);
        // The user starts with two requests, and row 0 is the approved Ankara request dated
        // 10.03.2025.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = Users.row(list, 0);
        assertEquals("Ankara", Users.text(row, R.id.txtPlace));
        assertEquals("Onaylandı", Users.text(row, R.id.txtStatus));
        assertEquals("10.03.2025", Users.text(row, R.id.txtTime));

        TravelRequestFragment fragment = (TravelRequestFragment) Users.fragment(travel);
        // pickDate takes the month 1-based: (2025, 3, 1) shows as 01-03-2025 in the field, as the
        // next assertion checks.
        Users.pickDate(fragment.etStartDate, 2025, 3, 1);
        Users.pickDate(fragment.etEndDate, 2025, 3, 31);
        assertEquals("01-03-2025", fragment.etStartDate.getText().toString());
        // Searching 1 to 31 March 2025 keeps one of the two requests, the Ankara one, so the other
        // lies outside that range.
        fragment.filter.performClick();
        Device.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ankara", Users.text(Users.row(list, 0), R.id.txtPlace));
    }

    @Test
    public void createsARequestWithOneTapAndTheChosenCostCentre() throws Exception {
        TravelActivity travel = open();
        View fab = travel.findViewById(R.id.fab);
        // A down and an up event 50 ms apart make one tap, and exactly one started service shows
        // the tap acts once, not once per event.
        long now = SystemClock.uptimeMillis();
        fab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        fab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(1, shadowOf(app).getAllStartedServices().size());
        Device.settle();
        TravelRequestCreateFragment form = (TravelRequestCreateFragment) Users.fragment(travel);
        assertEquals("Seyahat Talebi Yarat", Users.text(form.view, R.id.txtToolbarTitle));
        // The return at 20:00 on June 18 falls after the 09:30 start on June 10, so this request
        // passes the date check.
        fill(form, 20, 18);
        // Position 2 of the cost centre list; the stored request later shows its id, 3000.
        choose(form, "MASRAF_YERI", 2);
        form.btnSave.performClick();
        Device.settle();
        assertEquals("Başarıyla kaydedilmiştir.", ShadowToast.getTextOfLatestToast());

        // The save starts a new travel activity, and its list has three rows with the new request
        // last, at index 2.
        RecyclerView list = list((TravelActivity) Device.next());
        assertEquals(3, list.getAdapter().getItemCount());
        View row = Users.row(list, 2);
        assertEquals("İzmir", Users.text(row, R.id.txtPlace));
        assertEquals("Onay bekliyor", Users.text(row, R.id.txtStatus));
        // txtTime shows the start date as dd.MM.yyyy, so June 10 from fill() reads 10.06.2025.
        assertEquals("10.06.2025", Users.text(row, R.id.txtTime));
        // The request as the stand-in keeps it: the read-only form shows the ids sent.
        TravelRequestCreateFragment view = select(list, 2, "Görüntüle");
        // The read-only form shows the ids that were sent, not the labels: 3000 for the cost
        // centre and DE for country position 2.
        assertEquals("3000", Users.value(view.parentLinearLayout, "Masraf Yeri*"));
        assertEquals("DE", Users.value(view.parentLinearLayout, "Ülke*"));
    }

    @Test
    public void saveSendsNothingWhileARequiredFieldIsEmpty() throws Exception {
        TravelActivity travel = open();
        View fab = travel.findViewById(R.id.fab);
        // Only ACTION_DOWN is sent here, and the form still opens after settling.
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Device.settle();
        TravelRequestCreateFragment form = (TravelRequestCreateFragment) Users.fragment(travel);
        // With nothing filled, save must show the empty-field warning and start no
        // TravelOperationService.
        form.btnSave.performClick();
        assertWarning(travel);

        fill(form, 20, 18);
        // Setting COUNTRY back to position 0 after fill() chose 2 brings the warning back, so the
        // first entry counts as empty.
        choose(form, "COUNTRY", 0);
        form.btnSave.performClick();
        assertWarning(travel);
    }

    @Test
    public void theStandInsRefusalIsShown() throws Exception {
        TravelActivity travel = open();
        travel.findViewById(R.id.fab).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Device.settle();
        TravelRequestCreateFragment form = (TravelRequestCreateFragment) Users.fragment(travel);
        // A return on June 8 at 20:00 lies before the June 10 09:30 start, and the refusal text
        // comes back as a toast.
        fill(form, 20, 8);
        form.btnSave.performClick();
        Device.settle();
        assertEquals("Dönüş tarihi ve saati başlangıç tarihi ve saatinden önce olamaz.",
                ShadowToast.getTextOfLatestToast());
        // No new activity starts and the register still holds two requests, so a refused save
        // leaves the list unchanged.
        assertNull(Device.next());
        assertEquals(2, MobilIkApplication.getInstance().getRegister().travel_list.size());
    }

    @Test
    public void viewsARequestReadOnly() throws Exception {
        TravelRequestCreateFragment view = select(list(open()), 0, "Görüntüle");
        assertEquals("Seyahat Talebi Detayı", Users.text(view.view, R.id.txtToolbarTitle));
        assertEquals("Ankara", Users.value(view.parentLinearLayout, "Kalınan Yer*"));
        assertEquals("10-03-2025", Users.value(view.parentLinearLayout, "Başlangıç Tarihi*"));
        // In read-only mode allEds stays empty, save is hidden, and the expense and both PDF
        // buttons show.
        assertTrue(view.allEds.isEmpty());
        assertEquals(View.GONE, view.btnSave.getVisibility());
        assertEquals(View.VISIBLE, view.btnMasraf.getVisibility());
        assertEquals(View.VISIBLE, view.view.findViewById(R.id.btnOpenPdf).getVisibility());
        assertEquals(View.VISIBLE, view.view.findViewById(R.id.btnSendPdf).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void updatesARequest() throws Exception {
        TravelActivity travel = open();
        TravelRequestCreateFragment form = select(list(travel), 1, "Güncelle");
        assertEquals("Seyahat Talebi Güncelle", Users.text(form.view, R.id.txtToolbarTitle));
        // Update mode hides the open-PDF button that view mode shows.
        assertEquals(View.GONE, form.view.findViewById(R.id.btnOpenPdf).getVisibility());
        // Form fields are found by their label, used as the view tag.
        EditText location = form.view.findViewWithTag("Kalınan Yer");
        location.setText("Konya");
        form.btnSave.performClick();
        Device.settle();
        assertEquals("Başarıyla kaydedilmiştir.", ShadowToast.getTextOfLatestToast());
        RecyclerView list = list((TravelActivity) Device.next());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Konya", Users.text(Users.row(list, 1), R.id.txtPlace));
        // The drop-downs left untouched keep the stored values (not their lists' first entries).
        Map<?, ?> stored = ((List<Map<?, ?>>) ((Map<?, ?>) StandIns.data("travel").get("requests")).get("00001001")).get(1);
        // Only the location was changed, so the untouched COUNTRY and ADVANCE_CURR must still hold
        // DE and EUR.
        assertEquals(List.of("DE", "EUR"), List.of(stored.get("COUNTRY"), stored.get("ADVANCE_CURR")));
    }

    @Test
    public void deletesARequest() throws Exception {
        RecyclerView list = list(open());
        // Deleting row 1 leaves only the Ankara request from row 0.
        Users.tapRow(list, 1);
        Users.choose("Sil");
        assertEquals("Başarıyla Silindi", ShadowToast.getTextOfLatestToast());
        list = list((TravelActivity) Device.next());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ankara", Users.text(Users.row(list, 0), R.id.txtPlace));
    }

    @Test
    public void opensTheTravelAndExpenseDocuments() throws Exception {
        TravelActivity travel = open();
        TravelRequestCreateFragment view = select(list(travel), 0, "Görüntüle");
        view.view.findViewById(R.id.btnOpenPdf).performClick();
        // btnOpenPdf opens a bottom panel titled Belge Göster that holds the document buttons.
        assertEquals("Belge Göster", Users.text(view.view, R.id.txtBottomTitle));
        view.view.findViewById(R.id.btnSeyahatBelgesi).performClick();
        Device.settle();
        // Without WRITE_EXTERNAL_STORAGE, the first document tap shows a toast and starts the
        // permission request intent instead of a document.
        assertEquals("Gerekli izinleri vermeniz gerekmektedir.", ShadowToast.getTextOfLatestToast());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(travel).getNextStartedActivity().getAction());

        // Once the permission is granted, document() can open both the travel and the expense
        // PDFs.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The PDF holds the location line as a Tj text operator, spelled here with a plain i.
        assertTrue(document(travel, view, R.id.btnSeyahatBelgesi).contains("(Kalinan Yer: Ankara) Tj"));
        assertTrue(document(travel, view, R.id.btnMasrafBelgesi).contains("Otel"));
    }

    @Test
    public void sendsTheTravelDocumentToFinance() throws Exception {
        TravelRequestCreateFragment view = select(list(open()), 0, "Görüntüle");
        // btnSendPdf opens the same bottom panel under the send title, and btnSeyahatBelgesi then
        // sends the document instead of opening it.
        view.view.findViewById(R.id.btnSendPdf).performClick();
        assertEquals("Belgeyi Finans / Muhasebeye ilet", Users.text(view.view, R.id.txtBottomTitle));
        view.view.findViewById(R.id.btnSeyahatBelgesi).performClick();
        Device.settle();
        assertEquals("Başarıyla gönderildi.", ShadowToast.getTextOfLatestToast());
        // Sending changes the status text of the first register entry.
        assertEquals("Finansa iletildi", MobilIkApplication.getInstance().getRegister().travel_list.get(0).getStatu_txt());
    }

    /** The travel screen the menu tile opens. */
    private static TravelActivity open() throws Exception {
        return (TravelActivity) Users.tile(Users.menu(), "Seyahat Yönetimi");
    }

    private static RecyclerView list(TravelActivity travel) {
        return travel.findViewById(R.id.rvTravelRequest);
    }

    /** Taps a row, picks an operation ("Görüntüle", "Güncelle") and returns the form it opens. */
    private static TravelRequestCreateFragment select(RecyclerView list, int row, String operation) throws Exception {
        // The list's context is the TravelActivity itself, from which Users.fragment reads the
        // form shown after the choice.
        TravelActivity travel = (TravelActivity) list.getContext();
        Users.tapRow(list, row);
        Users.choose(operation);
        return (TravelRequestCreateFragment) Users.fragment(travel);
    }

    /** Fills the required fields of a new request (June 10th, 09:30, to June 12th) and the rest. */
    private static void fill(TravelRequestCreateFragment form, int endHour, int endDay) throws Exception {
        // Start is 10 June 2025 at 09:30. endDay and endHour set the return: (20, 18) gives a
        // valid request, and (20, 8) a return before the start.
        Users.pickDate(form.view.findViewWithTag("Başlangıç Tarihi"), 2025, 6, 10);
        Users.pickTime(form.view.findViewWithTag("Başlangıç Saati"), 9, 30);
        Users.pickDate(form.view.findViewWithTag("Dönüş Tarihi"), 2025, 6, endDay);
        Users.pickTime(form.view.findViewWithTag("Dönüş Saati"), endHour, 0);
        ((EditText) form.view.findViewWithTag("Kalınan Yer")).setText("İzmir");
        ((EditText) form.view.findViewWithTag("Talep Nedeni")).setText("Musteri ziyareti");
        // COUNTRY position 2, which the saved request shows as DE, and ACT_TYPE position 1.
        choose(form, "COUNTRY", 2);
        choose(form, "ACT_TYPE", 1);
    }

    private static void choose(TravelRequestCreateFragment form, String spinner, int position) {
        // Spinners are looked up by their field key used as tag, such as COUNTRY or MASRAF_YERI.
        Users.select((Spinner) form.view.findViewWithTag(spinner), position);
    }

    private void assertWarning(TravelActivity travel) {
        assertEquals(travel.getString(R.string.warning_empty_field), Users.dialogMessage());
        // Dismisses the warning so the next save can raise a new one and Users.dialogMessage reads
        // that one.
        ShadowDialog.getLatestDialog().dismiss();
        // No started service may target TravelOperationService, so nothing was sent.
        assertFalse(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(i -> i.getComponent().getClassName().endsWith("TravelOperationService")));
    }

    /** Opens one document from the read-only form; returns the PDF the app wrote, as text. */
    private static String document(TravelActivity travel, TravelRequestCreateFragment view, int button)
            throws Exception {
        // Each call opens the panel again before tapping the chosen document button.
        view.view.findViewById(R.id.btnOpenPdf).performClick();
        view.view.findViewById(button).performClick();
        Device.settle();
        // The app opens the PDF through an ACTION_VIEW intent with the PDF type and a content URI
        // under the app's provider authority.
        Intent open = shadowOf(travel).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("tr.com.ixtenia.mobilik.provider", open.getData().getAuthority());
        String name = open.getData().getLastPathSegment();
        // The URI's last segment names the file inside the WorkBox folder of external storage,
        // where the app wrote it.
        File file = new File(new File(Environment.getExternalStorageDirectory(), "WorkBox"), name);
        // ISO-8859-1 maps each byte to one char, so the PDF's binary bytes survive as text for the
        // string checks.
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        // A single-page PDF: the 1.4 header, the %%EOF trailer with its final newline, and a page
        // count of 1.
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.endsWith("%%EOF\n") && pdf.contains("/Count 1"));
        return pdf;
    }
}
