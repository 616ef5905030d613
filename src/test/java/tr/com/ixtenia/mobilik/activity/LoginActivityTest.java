/*
 * Checks the login screen as Device.start opens it and the input checks made before any request: a
 * phone number that is too short or a blank password is refused on the screen, and no service is
 * started.
 */
package tr.com.ixtenia.mobilik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Device;
import tr.com.ixtenia.mobilik.R;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void start() throws Exception {
        login = (LoginActivity) Device.start();
    }

    @Test
    public void startOpensTheLoginScreen() {
        assertTrue(login.findViewById(R.id.input_phone) instanceof EditText);
        assertTrue(login.findViewById(R.id.input_password) instanceof EditText);
        assertEquals("1.0.0", ((TextView) login.findViewById(R.id.txt_version)).getText().toString());
        assertEquals("Giriş", ((Button) login.findViewById(R.id.btn_login)).getText().toString());
        assertTrue(login.findViewById(R.id.btn_changePassword).isShown());
    }

    @Test
    public void loginChecksThePhoneAndThePasswordBeforeCallingTheServer() {
        // Eight digits are too few for a phone number, so a toast asks for it again, and the null
        // from getNextStartedService shows no service was started.
        login.editPhone.setText("532 111 22");
        login.editPassword.setText("Sifre123");
        login.btn_login.performClick();
        assertEquals("Lütfen telefon numarası alanını doğru şekilde doldurunuz.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // Brackets and spaces in the phone are accepted, which leaves the whitespace-only password
        // as the fault; it shows as the password field's error instead of a toast.
        login.editPhone.setText("(532) 111 22 33");
        login.editPassword.setText("  ");
        login.btn_login.performClick();
        TextInputLayout passwordLayout = login.findViewById(R.id.input_layout_password);
        assertEquals(login.getString(R.string.passwordErrorMessage), passwordLayout.getError().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
