/*
 * Walks the expense screens of a travel request from the menu onward. open goes through the menu
 * tile, the travel list and the request's detail fragment to CostActivity, and form, add and fill
 * drive ExpenseCreateActivity for a new expense. Saving, updating, deleting and sending for
 * approval end in a toast and a newly started CostActivity, which the tests fetch with Device.next
 * to read the reloaded list. updatesAnExpense edits the map under StandIns.data("travel")
 * directly, while expenses counts through the travel detail that the application holds.
 */
package tr.com.ixtenia.mobilik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.Device;
import standin.StandIns;
import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.Users;
import tr.com.ixtenia.mobilik.fragments.TravelRequestCreateFragment;

/** The expenses of a travel request (J28-J33) through the app's screens from the start, on the SAP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CostActivityTest {

    @Test
    public void listsTheExpensesOfARequest() throws Exception {
        CostActivity cost = open();
        RecyclerView list = cost.recyclerView;
        // The request starts with a single expense; its amount is listed as a decimal followed by
        // the currency, so 2400 reads "2400.0 TRY".
        assertEquals(1, list.getAdapter().getItemCount());
        View row = Users.row(list, 0);
        assertEquals("Konaklama", Users.text(row, R.id.txtExpType));
        assertEquals("2400.0 TRY", Users.text(row, R.id.txtAmount));
        assertEquals("2025-03-10", Users.text(row, R.id.txtTime));
    }

    @Test
    public void addsAnExpenseUnderTheLimitAtOnce() throws Exception {
        // Type position 1 is Yemek, and 450 saves without any warning; the new expense appears at
        // row 1, after the existing Konaklama row.
        CostActivity cost = add(open(), 1, "450");
        Device.settle();
        assertEquals("Başarıyla kaydedilmiştir.", ShadowToast.getTextOfLatestToast());
        View row = Users.row(((CostActivity) Device.next()).recyclerView, 1);
        assertEquals("Yemek", Users.text(row, R.id.txtExpType));
        assertEquals("450.0 TRY", Users.text(row, R.id.txtAmount));
        assertEquals("2025-03-11", Users.text(row, R.id.txtTime));
    }

    @Test
    public void showingTheFormAgainKeepsOnlyItsNewFields() throws Exception {
        ExpenseCreateActivity form = form(open(), 1);
        // Göster is pressed a second time for the same type; fill finds its fields by tag, and the
        // successful save shows the redrawn fields replaced the earlier ones.
        form.btnGoster.performClick();
        Device.settle();
        fill(form, "450");
        assertEquals("Başarıyla kaydedilmiştir.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpenseOverTheLimitIsSavedOnlyOnKaydet() throws Exception {
        // Position 0 is Konaklama with a 3000 TRY limit, so 3500 raises the confirmation, and the
        // held list keeps only the original expense until Kaydet is tapped.
        add(open(), 0, "3500");
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("Konaklama için belge tutarı limiti 3000 TRY; girilen tutar limiti aşıyor. "
                + "Yine de kaydetmek istiyor musunuz?", Users.dialogMessage());
        assertEquals(1, expenses());
        ((androidx.appcompat.app.AlertDialog) warning).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        // Only the positive button saves, and the 3500 row then follows the original one.
        assertEquals("Başarıyla kaydedilmiştir.", ShadowToast.getTextOfLatestToast());
        View row = Users.row(((CostActivity) Device.next()).recyclerView, 1);
        assertEquals("3500.0 TRY", Users.text(row, R.id.txtAmount));
    }

    @Test
    public void saveSendsNothingWhileARequiredFieldIsEmpty() throws Exception {
        // Nothing is filled in, so Kaydet shows the empty-field warning and the held count stays
        // at one.
        ExpenseCreateActivity form = form(open(), 0);
        form.btnKaydet.performClick();
        Device.settle();
        assertEquals(form.getString(R.string.warning_empty_field), Users.dialogMessage());
        assertEquals(1, expenses());
    }

    @Test
    public void viewsAnExpenseAndSendsItsDocument() throws Exception {
        // Görüntüle opens the same form read-only, with no Kaydet button, no entries in allEds and
        // each value shown as text; the listed 2025-03-10 shows here as 10-03-2025.
        ExpenseCreateActivity view = select(open(), "Görüntüle");
        assertEquals("Masraf Talebi Görüntüleme", Users.text(view.getWindow().getDecorView(), R.id.txtToolbarTitle));
        assertEquals(View.GONE, view.btnKaydet.getVisibility());
        assertTrue(view.allEds.isEmpty());
        assertEquals("2400", Users.value(view.parentLinearLayout, "Belge tutarı*"));
        assertEquals("10-03-2025", Users.value(view.parentLinearLayout, "Belge tarihi*"));
        assertEquals("Otel", Users.value(view.parentLinearLayout, "Kısa metin*"));
        assertEquals("Fiş var.", Users.value(view.parentLinearLayout, "Kağıt fiş"));

        // btnSendPdf is pressed first and then the btnMasrafBelgesi view it leads to; the send
        // ends in a success toast.
        view.btnSendPdf.performClick();
        view.findViewById(R.id.btnMasrafBelgesi).performClick();
        Device.settle();
        assertEquals("Başarıyla gönderildi.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void updatesAnExpense() throws Exception {
        CostActivity cost = open();
        // This reaches the first expense of request 00001001's first entry in the held travel data
        // and sets it to 120 EUR before the update form opens, so the form must load these values.
        Map<String, Object> stored = ((List<Map<String, Object>>) ((List<Map<?, ?>>) ((Map<?, ?>) StandIns.data("travel")
                .get("requests")).get("00001001")).get(0).get("expenses")).get(0);
        stored.putAll(Map.of("REC_CURR", "EUR", "REC_AMOUNT", "120"));
        ExpenseCreateActivity form = select(cost, "Güncelle");
        assertEquals("Masraf Talebi Güncelleme", Users.text(form.getWindow().getDecorView(), R.id.txtToolbarTitle));
        assertEquals(View.VISIBLE, form.linearTitle.getVisibility());
        ((EditText) form.parentLinearLayout.findViewWithTag("Belge tutarı")).setText("140");
        // Only the amount is changed, to 140; the saved row keeps the Konaklama type and the EUR
        // currency from the edited record.
        form.btnKaydet.performClick();
        Device.settle();
        assertEquals("Başarıyla kaydedilmiştir.", ShadowToast.getTextOfLatestToast());
        RecyclerView list = ((CostActivity) Device.next()).recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Konaklama", Users.text(Users.row(list, 0), R.id.txtExpType));
        assertEquals("140.0 EUR", Users.text(Users.row(list, 0), R.id.txtAmount));
        // The drop-downs left untouched keep the stored currency and tax code.
        assertEquals(List.of("EUR", "V1"), List.of(stored.get("REC_CURR"), stored.get("TAX_CODE")));
    }

    @Test
    public void deletesAnExpense() throws Exception {
        CostActivity cost = open();
        // Sil removes the only row, and the reopened list is empty.
        Users.tapRow(cost.recyclerView, 0);
        Users.choose("Sil");
        assertEquals("Başarıyla silinmiştir.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((CostActivity) Device.next()).recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void sendsTheExpensesForApproval() throws Exception {
        CostActivity cost = open();
        // Sending the one existing expense succeeds; the reopened screen then gets a new 300 TRY
        // Yemek expense that is not yet sent.
        cost.btnOnayaGonder.performClick();
        Device.settle();
        assertEquals("Başarıyla onaya gönderilmiştir.", ShadowToast.getTextOfLatestToast());

        add((CostActivity) Device.next(), 1, "300");
        Device.settle();
        cost = (CostActivity) Device.next();
        // Back with an unsent expense asks first and keeps the screen open; the positive button
        // sends it and reopens the list, and back on that list finishes at once.
        cost.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Onaya gönderilmemiş masraf kayıtları var. Devam etmek istiyor musunuz?", Users.dialogMessage());
        assertFalse(cost.isFinishing());
        ((android.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertEquals("Başarıyla onaya gönderilmiştir.", ShadowToast.getTextOfLatestToast());
        cost = (CostActivity) Device.next();
        cost.onBackPressed();
        assertTrue(cost.isFinishing());
    }

    /** The expenses of the user's first travel request: row, "Görüntüle", expense button. */
    private static CostActivity open() throws Exception {
        // The Seyahat Yönetimi tile opens the travel list, and Görüntüle on its first row shows
        // the request in a fragment whose btnMasraf starts CostActivity.
        TravelActivity travel = (TravelActivity) Users.tile(Users.menu(), "Seyahat Yönetimi");
        Users.tapRow(travel.findViewById(R.id.rvTravelRequest), 0);
        Users.choose("Görüntüle");
        ((TravelRequestCreateFragment) Users.fragment(travel)).btnMasraf.performClick();
        return (CostActivity) Device.next();
    }

    /** The FAB's form for a new expense of the type at that position, after "Göster". */
    private static ExpenseCreateActivity form(CostActivity cost, int type) throws Exception {
        // The FAB opens the creation form, whose type spinner holds three entries; in these tests
        // position 0 is Konaklama and position 1 is Yemek.
        cost.findViewById(R.id.fab).performClick();
        ExpenseCreateActivity form = (ExpenseCreateActivity) Device.next();
        assertEquals("Masraf Talebi Yaratma", Users.text(form.getWindow().getDecorView(), R.id.txtToolbarTitle));
        assertEquals(3, form.spinnerExpList.getCount());
        Users.select(form.spinnerExpList, type);
        // Göster draws the fields for the chosen type, and fill finds them later by their tags.
        form.btnGoster.performClick();
        Device.settle();
        return form;
    }

    /** Adds an expense of March 11th, in TRY, and presses "Kaydet"; returns the form's screen. */
    private static CostActivity add(CostActivity cost, int type, String amount) throws Exception {
        // Returns the CostActivity it was given, not the one the save reopens; callers who want
        // the new list use Device.next.
        fill(form(cost, type), amount);
        return cost;
    }

    /** Fills in the form's date (March 11th), amount and text, and presses "Kaydet". */
    private static void fill(ExpenseCreateActivity form, String amount) throws Exception {
        // Month 3 here is March, so the listed date becomes 2025-03-11.
        Users.pickDate(form.parentLinearLayout.findViewWithTag("Belge tarihi"), 2025, 3, 11);
        ((EditText) form.parentLinearLayout.findViewWithTag("Belge tutarı")).setText(amount);
        ((EditText) form.parentLinearLayout.findViewWithTag("Kısa metin")).setText("Aksam yemegi");
        form.btnKaydet.performClick();
        Device.settle();
    }

    /** Taps a row and picks an operation ("Görüntüle", "Güncelle"); returns the form it opens. */
    private static ExpenseCreateActivity select(CostActivity cost, String operation) throws Exception {
        Users.tapRow(cost.recyclerView, 0);
        Users.choose(operation);
        return (ExpenseCreateActivity) Device.next();
    }

    /** How many expenses the request has in the travel detail the app holds from the stand-in. */
    private static int expenses() {
        // The count comes from the travel detail the application holds, so it shows only what the
        // app has loaded.
        return MobilIkApplication.getInstance().getTravelDetail().getExpense_list().size();
    }
}
