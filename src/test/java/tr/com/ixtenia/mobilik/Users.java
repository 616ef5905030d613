package tr.com.ixtenia.mobilik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Device;
import tr.com.ixtenia.mobilik.activity.LoginActivity;
import tr.com.ixtenia.mobilik.activity.MenuActivity;
import tr.com.ixtenia.mobilik.activity.SmsActivity;
import tr.com.ixtenia.mobilik.dialogs.DialogDatePicker;
import tr.com.ixtenia.mobilik.dialogs.DialogTimePicker;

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

    /** Lays a list out as the screen shows it and returns the view of one row. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row of a list with a finger (down, up) and settles. */
    public static void tapRow(RecyclerView list, int position) throws Exception {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Device.settle();
    }

    /** Taps the entry of that text in the list dialog shown last, then settles. */
    public static void choose(String entry) throws Exception {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(entry)) {
                items.performItemClick(null, i, i);
                Device.settle();
                return;
            }
        }
        throw new AssertionError("no choice " + entry);
    }

    /** Taps a date field and picks a date (month 1-12) in the picker it opens, as the user would. */
    public static void pickDate(View field, int year, int month, int day) throws Exception {
        field.performClick();
        Device.settle();
        DialogDatePicker picker = (DialogDatePicker) ((Activity) field.getContext()).getFragmentManager()
                .findFragmentByTag("datePicker");
        picker.onDateSet(null, year, month - 1, day);
        picker.dismiss();
        Device.settle();
    }

    /** Taps a time field and picks a time in the picker it opens. */
    public static void pickTime(View field, int hour, int minute) throws Exception {
        field.performClick();
        Device.settle();
        DialogTimePicker picker = (DialogTimePicker) ((Activity) field.getContext()).getFragmentManager()
                .findFragmentByTag("timePicker");
        picker.onTimeSet(null, hour, minute);
        picker.dismiss();
        Device.settle();
    }

    /** Chooses an entry of a spinner and lets the screen lay out, so that its listener hears it. */
    public static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The fragment a host activity shows in R.id.time_container. */
    public static Fragment fragment(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.time_container);
    }

    /** The text of the TextView with that id. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The shown value of a read-only row (label, value) by its label. */
    public static String value(ViewGroup rows, String label) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            if (((TextView) row.getChildAt(0)).getText().toString().equals(label)) {
                return ((TextView) row.getChildAt(1)).getText().toString();
            }
        }
        throw new AssertionError("no row " + label);
    }
}
