/*
 * Tests the forced password change: each test logs in with the temporary password, fills the
 * change screen's four fields and checks the dialog, toast or next screen that follows. The login
 * and change fields are set again before each test. The private logIn and change helpers settle
 * after every click so the server's reply can be checked.
 */
package tr.com.ixtenia.mobilik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Device;
import tr.com.ixtenia.mobilik.Users;

/** The password change a login asks for (user 5327778899 / Gecici789 in stubs/data/sap.json). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private LoginActivity login;
    private ChangePasswordActivity change;

    @Before
    public void logIn() throws Exception {
        // The cast on the next screen assumes that the temporary password leads straight to
        // ChangePasswordActivity.
        login = (LoginActivity) Device.start();
        logIn("Gecici789");
        change = (ChangePasswordActivity) Device.next();
    }

    private void logIn(String password) throws Exception {
        login.editPhone.setText("5327778899");
        login.editPassword.setText(password);
        login.btn_login.performClick();
        Device.settle();
    }

    private void change(String phone, String old, String password, String repeat) throws Exception {
        change.etPhone.setText(phone);
        change.etOldPassword.setText(old);
        change.etNewPassword.setText(password);
        change.etNewPasswordAgain.setText(repeat);
        change.btnChangePassword.performClick();
        Device.settle();
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneFails() throws Exception {
        change("5327778899", "Gecici789", "Yeni2024", "Yeni2024");
        // The success dialog's negative button closes it, and the test expects the change screen
        // to finish.
        assertEquals("Şifreniz başarıyla değiştirildi. Yeni şifreniz ile giriş yapabilirsiniz.", Users.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.settle();
        assertTrue(change.isFinishing());

        // On the same login screen, the old temporary password is now refused, and the new one
        // reaches MenuActivity with no further step.
        logIn("Gecici789");
        assertEquals("Telefon numarası veya şifre hatalı.", Users.dialogMessage());
        logIn("Yeni2024");
        assertTrue(Device.next() instanceof MenuActivity);
    }

    @Test
    public void everyFieldMustBeFilledAndTheNewPasswordRepeated() throws Exception {
        // An empty repeat field and a mismatched repeat each get their own toast before any
        // request, so no dialog appears.
        change("5327778899", "Gecici789", "Yeni2024", "");
        assertEquals("Bütün alanları doldurunuz.", ShadowToast.getTextOfLatestToast());
        change("5327778899", "Gecici789", "Yeni2024", "Yeni2025");
        assertEquals("Şifreler aynı değil.", ShadowToast.getTextOfLatestToast());
        assertNull(Users.dialogMessage());
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessage() throws Exception {
        // A wrong old password reaches the server; its refusal comes back as a toast, and the
        // change screen stays open for another try.
        change("5327778899", "Yanlis1", "Yeni2024", "Yeni2024");
        assertEquals("Telefon numarası veya eski şifre hatalı.", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
    }
}
