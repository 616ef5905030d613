/*
 * Tests the menu's person item and its back handling. Each test first logs in to the menu. dialog
 * and tap act on the latest dialog, and tap settles after the click so the result, such as the
 * menu finishing, can be checked.
 */
package tr.com.ixtenia.mobilik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Device;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.Users;

/** Who is logged in, log out and leaving the menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private MenuActivity menu;

    @Before
    public void logIn() throws Exception {
        menu = Users.menu();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void tap(int button) throws Exception {
        dialog().getButton(button).performClick();
        Device.settle();
    }

    @Test
    public void thePersonItemShowsTheUserAndLogsOut() throws Exception {
        // The toolbar's first item has the save string as its title and opens the person dialog,
        // with the user's name as title, the company as message and a log-out positive button.
        Menu options = ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu();
        assertEquals(menu.getString(R.string.save), options.getItem(0).getTitle().toString());
        options.performIdentifierAction(options.getItem(0).getItemId(), 0);
        assertEquals("Ayşe Yılmaz", ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Mobil İK A.Ş.", Users.dialogMessage());
        assertEquals("Oturumu Kapat", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // The negative button closes the dialog and leaves the menu open; the item is then opened
        // again, and the positive button logs out and finishes the menu.
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(menu.isFinishing());
        options.performIdentifierAction(options.getItem(0).getItemId(), 0);
        tap(AlertDialog.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        // Back shows the dialog_raf_warning text; the negative button stays on the menu, and after
        // a second back the positive button finishes it.
        menu.onBackPressed();
        assertEquals(menu.getString(R.string.dialog_raf_warning), Users.dialogMessage());
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        tap(AlertDialog.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }
}
