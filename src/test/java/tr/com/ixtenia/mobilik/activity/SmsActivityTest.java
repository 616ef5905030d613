/*
 * Tests the SMS code screen that a login with 5324445566 opens. verify types a code, taps the
 * verify button and settles, and the result is read from the next started screen or a dialog.
 */
package tr.com.ixtenia.mobilik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Device;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.Users;

/** The SMS code a login asks for (user 5324445566, code 123456 in stubs/data/sap.json). */
@RunWith(RobolectricTestRunner.class)
public class SmsActivityTest {

    private SmsActivity sms;

    @Before
    public void logIn() throws Exception {
        sms = (SmsActivity) Users.login("5324445566", "Sifre456");
    }

    /** Types the code and taps the layout's verify button (android:onClick="SmsVerifyClick"). */
    private void verify(String code) throws Exception {
        sms.sms_code.setText(code);
        // The verify button has no field here, so it is reached as the last child of the code
        // field's parent layout; if the layout's order changes, this tap lands on another view.
        ViewGroup form = (ViewGroup) sms.input_layout_code.getParent();
        form.getChildAt(form.getChildCount() - 1).performClick();
        Device.settle();
    }

    @Test
    public void theRightCodeOpensTheMenu() throws Exception {
        verify("123456");
        MenuActivity menu = (MenuActivity) Device.next();
        // This user's menu shows four tiles.
        assertEquals(4, menu.menuGridAdapter.getItemCount());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndReturnsToLogin() throws Exception {
        // A wrong code starts no screen until the error dialog's positive button is tapped, which
        // starts LoginActivity again.
        verify("654321");
        assertEquals("Doğrulama kodu hatalı.", Users.dialogMessage());
        assertNull(Device.next());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertTrue(Device.next() instanceof LoginActivity);
    }

    @Test
    public void anEmptyCodeIsNotSent() throws Exception {
        // A blank code is refused on the screen with the field's error, and no screen is started.
        verify(" ");
        TextInputLayout layout = sms.findViewById(R.id.input_layout_code);
        assertEquals(sms.getString(R.string.codeErrorMessage), layout.getError().toString());
        assertNull(Device.next());
    }
}
