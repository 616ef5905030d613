/*
 * Covers the login screen's jobs end to end against the data Sap exposes: logging in to the menu,
 * refused credentials, remember me, password reset and the version check at start. launcher builds
 * the app's own launch intent so that Device.open can start the app a second time. That second
 * start shows what the app keeps between starts, such as the remembered password, or what it reads
 * fresh, such as a newer version in Sap.config.
 */
package tr.com.ixtenia.mobilik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import standin.Device;
import standin.Sap;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.Users;

/** The access jobs of the login screen: log in, remember me, reset password, version check. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void loginOpensTheMenuWithTheUsersTiles() throws Exception {
        MenuActivity menu = Users.menu();
        RecyclerView grid = menu.findViewById(R.id.rw_menu);
        // The test user gets seven tiles, the first is Zaman Yönetimi, and the grid has one item
        // decoration.
        assertEquals(7, grid.getAdapter().getItemCount());
        TextView first = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_name);
        assertEquals("Zaman Yönetimi", first.getText().toString());
        assertEquals(1, grid.getItemDecorationCount());
    }

    @Test
    public void wrongPasswordOrUnknownPhoneShowsTheServersMessageAndStaysOnLogin() throws Exception {
        // A wrong password and a phone not on file get the same server message, and neither login
        // leads to a next screen.
        assertNull(Users.login(Users.PHONE, "Yanlis1"));
        assertEquals("Telefon numarası veya şifre hatalı.", Users.dialogMessage());
        assertNull(Users.login("5000000000", Users.PASSWORD));
        assertEquals("Telefon numarası veya şifre hatalı.", Users.dialogMessage());
    }

    @Test
    public void rememberMeStoresThePasswordOnlyOnASecureDevice() throws Exception {
        LoginActivity login = (LoginActivity) Device.start();
        CheckBox remember = login.findViewById(R.id.chbx_remember_me);
        login.editPassword.setText(Users.PASSWORD);
        // Ticking remember me on a device without a screen lock is undone at once, and a Mobil
        // Onay warning explains why.
        remember.setChecked(true);
        assertFalse(remember.isChecked());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mobil Onay", shadowOf(warning).getTitle().toString());
        assertEquals(login.getString(R.string.device_lock_warn), shadowOf(warning).getMessage().toString());

        // Once the KeyguardManager shadow reports a secure device the tick stays, and a fresh
        // start through the launcher shows the box ticked and the password filled in.
        shadowOf(login.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        remember.setChecked(true);
        assertTrue(remember.isChecked());
        LoginActivity next = (LoginActivity) Device.open(launcher());
        assertTrue(((CheckBox) next.findViewById(R.id.chbx_remember_me)).isChecked());
        assertEquals(Users.PASSWORD, next.editPassword.getText().toString());
    }

    @Test
    public void resetPasswordGivesATemporaryPasswordToChangeAtTheNextLogin() throws Exception {
        LoginActivity login = (LoginActivity) Device.start();
        // With the phone empty, reset stops at a dialog asking for it; with the phone filled in, a
        // confirmation must be accepted before the reset request is sent.
        login.btnResetPassword.performClick();
        assertEquals(login.getString(R.string.tc_empty), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        login.editPhone.setText(Users.PHONE);
        login.btnResetPassword.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.change_password), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertEquals("Şifre Sıfırlama İşlemi Başarılı.Geçici şifreniz sms ile iletilecektir.", Users.dialogMessage());
        // The reset leaves the user on the login screen, and no other activity is started.
        assertNull(Device.next());

        // The temporary password comes by SMS in real life: read it from the stand-in's data.
        String temporary = (String) Sap.userByPhone(Users.PHONE).get("password");
        // After the reset the old password fails, and the temporary one read from Sap leads to the
        // forced change screen.
        login.editPassword.setText(Users.PASSWORD);
        login.btn_login.performClick();
        Device.settle();
        assertEquals("Telefon numarası veya şifre hatalı.", Users.dialogMessage());
        login.editPassword.setText(temporary);
        login.btn_login.performClick();
        Device.settle();
        assertTrue(Device.next() instanceof ChangePasswordActivity);
    }

    @Test
    public void anOutdatedVersionIsToldAtTheStart() throws Exception {
        // The first start raises no notice; raising the config's version to 1.1.0 and starting
        // again shows the update notice with that number.
        Device.start();
        assertNull(Users.dialogMessage());
        // The put changes the map that Sap.config returns, and the next start reads the new
        // version from it.
        Map<String, Object> config = Sap.config();
        config.put("version", "1.1.0");
        Device.open(launcher());
        assertEquals("Uygulamanın yeni sürümü (1.1.0) yayınlandı. Lütfen uygulamayı güncelleyiniz.",
                Users.dialogMessage());
    }
}
