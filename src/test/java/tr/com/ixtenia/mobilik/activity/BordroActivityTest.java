package tr.com.ixtenia.mobilik.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Device;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.Users;

@RunWith(RobolectricTestRunner.class)
public class BordroActivityTest {

    @Test
    public void payrollWithoutSmsShowsTheCurrentPeriodFoldsItsRowsAndLoadsAnotherPeriod() throws Exception {
        // Users.menu logs in the user who has no SMS step, so tapping the tile opens
        // BordroActivity directly.
        BordroActivity bordro = (BordroActivity) Users.tile(Users.menu(), "E-Bordro");
        assertEquals("Haziran 2024 Bordrosu", bordro.txt_title.getText().toString());
        assertEquals("Ayşe Yılmaz  Sicil 00001001", bordro.toolbarTitle.getText().toString().trim());
        Spinner periods = bordro.findViewById(R.id.custom_spinner);
        assertEquals(asList("Haziran 2024 - Asıl Bordro", "Mayıs 2024 - Asıl Bordro"),
                asList(periods.getItemAtPosition(0), periods.getItemAtPosition(1)));
        // At first only the top-level rows show: four rows, each joined from its texts with a
        // space, and the net 45.000,00 - 9.850,00 = 35.150,00.
        assertEquals(asList("1000 Kazançlar 45.000,00", "2000 Kesintiler 9.850,00", "3000 Net Ödenen 35.150,00",
                "3010 Banka Hesabına 35.150,00"), Users.texts(bordro.recyclerview));

        // Clicking row 0 unfolds Kazançlar. Its children 1010 and 1020 (40.000,00 + 5.000,00 =
        // 45.000,00) appear right after it, pushing 2000 to index 3.
        Users.rows(bordro.recyclerview).get(0).performClick();
        assertEquals(asList("1000 Kazançlar 45.000,00", "1010 Brüt Maaş 40.000,00", "1020 Yemek Yardımı 5.000,00",
                "2000 Kesintiler 9.850,00"), Users.texts(bordro.recyclerview).subList(0, 4));
        // A second click on the same row folds it again, back to the four top rows.
        Users.rows(bordro.recyclerview).get(0).performClick();
        assertEquals(4, Users.texts(bordro.recyclerview).size());

        // Selecting index 1 loads the other period, and Device.settle lets that load finish before
        // the title is read.
        periods.setSelection(1);
        Device.settle();
        assertEquals("Mayıs 2024 Bordrosu", bordro.txt_title.getText().toString());
        // The May period has three top rows and no bank row: 42.500,00 - 9.300,00 = 33.200,00.
        assertEquals(asList("1000 Kazançlar 42.500,00", "2000 Kesintiler 9.300,00", "3000 Net Ödenen 33.200,00"),
                Users.texts(bordro.recyclerview));
        // Going back to index 0 brings the June title back, so switching works in both directions.
        periods.setSelection(0);
        Device.settle();
        assertEquals("Haziran 2024 Bordrosu", bordro.txt_title.getText().toString());
    }

    @Test
    public void wrongPayrollSmsCodeReturnsToTheMenuWithTheServersMessageAndTheRightOneOpensThePayroll() throws Exception {
        // This user needs an SMS code at login; 123456 passes it and opens the menu.
        MenuActivity menu = (MenuActivity) Users.sms((SmsActivity) Users.login("5324445566", "Sifre456"), "123456");
        // A wrong payroll code opens no new screen, so sms returns null, and the server's message
        // is shown in a dialog instead.
        assertNull(Users.sms((SmsActivity) Users.tile(menu, "E-Bordro"), "654321"));
        androidx.appcompat.app.AlertDialog error = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Doğrulama kodu hatalı.", Users.dialogMessage());
        // Confirming the error dialog returns to the menu, which Device.next then yields.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();

        menu = (MenuActivity) Device.next();
        // With the right code the payroll opens; this user's toolbar shows the name alone, with no
        // Sicil part.
        BordroActivity bordro = (BordroActivity) Users.sms((SmsActivity) Users.tile(menu, "E-Bordro"), "123456");
        assertEquals("Haziran 2024 Bordrosu", bordro.txt_title.getText().toString());
        assertEquals("Mehmet Demir", bordro.toolbarTitle.getText().toString().trim());
    }

    @Test
    public void idleTimeoutAsksToGoOnEvetRestartsTheTimerHayirReturnsToTheMenu() throws Exception {
        BordroActivity bordro = (BordroActivity) Users.tile(Users.menu(), "E-Bordro");
        // Keeps the last dialog so that a new one can be told apart by identity.
        Dialog before = ShadowDialog.getLatestDialog();
        // Nothing new shows after 299 s, but one does after 2 more, so the idle limit lies between
        // 299 and 301 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(299));
        assertSame(before, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog timeout = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(bordro.getString(R.string.time_out_message), shadowOf(timeout).getMessage().toString());

        // Evet restarts the timer from zero: again nothing at 299 s, and a fresh dialog by 301 s.
        timeout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(299));
        assertSame(timeout, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotSame(timeout, ShadowDialog.getLatestDialog());
        timeout = (AlertDialog) ShadowDialog.getLatestDialog();
        // Hayır leaves the payroll screen; the menu opens next, with the toast that time ran out.
        timeout.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.settle();

        assertEquals(MenuActivity.class, Device.next().getClass());
        assertEquals("Süreniz doldu.", ShadowToast.getTextOfLatestToast());
    }
}
