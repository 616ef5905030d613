package tr.com.ixtenia.mobilik;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import standin.Device;
import tr.com.ixtenia.mobilik.activity.LoginActivity;
import tr.com.ixtenia.mobilik.activity.MenuActivity;

/** Test steps through the app's own screens, from the start, on the stand-ins (stubs/data/sap.json). */
public final class Users {

    public static final String PHONE = "5321112233";
    public static final String PASSWORD = "Sifre123";

    private Users() {
    }

    /** Starts the app, logs in on the login screen and returns the screen the app opens next. */
    public static Activity login(String phone, String password) throws Exception {
        LoginActivity login = (LoginActivity) Device.start();
        login.editPhone.setText(phone);
        login.editPassword.setText(password);
        login.btn_login.performClick();
        Device.settle();
        return Device.next();
    }

    /** The menu of the user who has every tile and no SMS step. */
    public static MenuActivity menu() throws Exception {
        return (MenuActivity) login(PHONE, PASSWORD);
    }

    /** Taps the menu tile whose text contains name; returns the screen the app opens (or null). */
    public static Activity tile(MenuActivity menu, String name) throws Exception {
        RecyclerView grid = menu.findViewById(R.id.rw_menu);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
            grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            TextView text = item.findViewById(R.id.item_name);
            if (text.getText().toString().contains(name)) {
                item.performClick();
                Device.settle();
                return Device.next();
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** The message of the dialog the app shows last, or null when none is showing. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
