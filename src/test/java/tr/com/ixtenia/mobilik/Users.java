package tr.com.ixtenia.mobilik;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;

import standin.Device;
import tr.com.ixtenia.mobilik.activity.LoginActivity;
import tr.com.ixtenia.mobilik.activity.MenuActivity;
import tr.com.ixtenia.mobilik.activity.SmsActivity;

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

    /** Types the code on the SMS screen and confirms it; returns the screen the app opens next (or null). */
    public static Activity sms(SmsActivity sms, String code) throws Exception {
        sms.sms_code.setText(code);
        sms.SmsVerifyClick(sms.sms_code);
        Device.settle();
        return Device.next();
    }

    /** The rows a list shows, laid out tall enough for all of them. */
    public static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** The texts a list shows, one string a row: the row's texts joined by a space. */
    public static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(text(row));
        }
        return texts;
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = text(((ViewGroup) view).getChildAt(i));
            text.append(text.length() > 0 && !child.isEmpty() ? " " : "").append(child);
        }
        return text.toString();
    }

    /** The message of the dialog the app shows last, or null when none is showing. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
