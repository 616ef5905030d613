/*
 * Shows the logged-in user's payroll as an expandable list and lets the user switch payroll terms
 * with a spinner. onCreate reads the timeout, builds the spinner, starts a countdown and fills the
 * list from the register held by MobilIkApplication. Choosing a term stops the countdown, shows a
 * progress dialog and sends Register.CallPayrollPeriod. The IUserListener callbacks then either
 * rebuild the list and restart the countdown (onDone) or show an error that leads back to the menu
 * (onError). The static flags active and timeFlag record whether the screen is visible and whether
 * time ran out, so a timeout while paused sends the user to the menu on resume.
 */
package tr.com.ixtenia.mobilik.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.adapter.CustomSpinnerAdapter;
import tr.com.ixtenia.mobilik.adapter.ExpandableListAdapter;
import tr.com.ixtenia.mobilik.commons.DeviceHelper;
import tr.com.ixtenia.mobilik.dialogs.DialogError;
import tr.com.ixtenia.mobilik.interfaces.IUserListener;
import tr.com.ixtenia.mobilik.model.Item;
import tr.com.ixtenia.mobilik.model.Login.GeneralParameters;
import tr.com.ixtenia.mobilik.model.Login.Payroll;
import tr.com.ixtenia.mobilik.model.Login.PayrollTerm;
import tr.com.ixtenia.mobilik.model.Login.PayrollTermList;
import tr.com.ixtenia.mobilik.model.Login.Register;
import tr.com.ixtenia.mobilik.typefacehelper.TypefaceHelper;

public class BordroActivity extends AppCompatActivity implements IUserListener {
    /**
     * Created by StartTimer; Stop cancels it, so StartTimer must have run before Stop is called.
     */
    public CountDownTimer timer;
    public ProgressDialog dialog;
    public Context ctx;

    public RecyclerView recyclerview;
    public TextView toolbarTitle, txt_title;
    /**
     * Static, so every instance shares it; it is true while the screen is in the foreground and
     * false after onPause.
     */
    public static boolean active;
    /**
     * Set when the countdown finishes and cleared in onCreate; onResume reads it.
     */
    public static boolean timeFlag;
    /**
     * Countdown length in milliseconds, taken from MobilIkApplication.getPayroll_time.
     */
    public int payroll_session;
    /**
     * Lets the spinner's first selection callback pass without sending a request.
     */
    public boolean userIsInteracting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and hides the payroll content in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_bordro);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        txt_title = findViewById(R.id.txt_title);


        ctx = this;
        timeFlag = false;
        active = true;
        payroll_session = MobilIkApplication.getInstance().getPayroll_time();
        toolbar.setTitle(getString(R.string.toolbar_bordro));
        // payroll_session must be set before StartTimer uses it, and txt_title and toolbarTitle
        // must be found before fillAdapter writes to them.
        setPayrollSession();
        initCustomSpinner();
        StartTimer();
        TypefaceHelper.typeface(this);
        dialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        fillAdapter();
    }

    /**
     * Rows with parent_id 1 fill the titles. All other rows are grouped by parent_id in first-seen
     * order, because LinkedHashMap keeps insertion order, and the groups become the items of the
     * expandable list.
     */
    public final void fillAdapter() {

        List<Item> data = new ArrayList<>();

        StringBuilder itemStringBuilder = new StringBuilder();



        ArrayList<Payroll> payrollList = MobilIkApplication.getInstance().getRegister().payroll;

        LinkedHashMap<Integer, List<Payroll>> mappedData = new LinkedHashMap<>();
        for (Payroll item : payrollList) {


            int parentId = Integer.parseInt(item.getParent_id());

            if (parentId != 1) {

                if (mappedData.get(parentId) == null) {

                    mappedData.put(parentId, new ArrayList<>());

                }
                mappedData.get(parentId).add(item);
            } else {

                // For parent-1 rows A (seqnr 1), B (seqnr 2) and C (seqnr 3), txt_title shows A
                // and the toolbar shows "B  C  ".
                if (Integer.parseInt(item.getSeqnr().trim()) == 1) {
                    txt_title.setText(item.getLbl_value().trim());
                }else {
                    itemStringBuilder.append(item.getLbl_value().trim()).append("  ");

                }

            }

        }

        toolbarTitle.setText(itemStringBuilder.toString() );

        // In each group, a header row marked area_on X becomes a visible type-0 row. A header
        // without it starts a collapsible parent. A non-header row marked area_on X becomes a
        // visible type-1 row, and any other non-header row becomes a hidden child of the latest
        // parent. Such a child row must come after a parent header in the same group.
        for (List<Payroll> rootGroup : mappedData.values()) {

            Item parentItem = null;

            for (Payroll item : rootGroup) {

                if (item.getHeader().trim().equals("X")) {
                    if (item.getArea_on().equals("X")) {

                        data.add(new Item(0,item.getLbl_text().trim(),item.getLbl_value().trim(), item.getLbl_num().trim()));

                    } else {
                        parentItem = new Item(0,item.getLbl_text().trim(),item.getLbl_value().trim(), item.getLbl_num().trim());
                        parentItem.invisibleChildren = new ArrayList<>();

                    }
                } else {
                    if (item.getArea_on().equals("X")) {
                        data.add(new Item(1,item.getLbl_text().trim(),item.getLbl_value().trim(), item.getLbl_num().trim()));
                    } else {
                        parentItem.invisibleChildren.add(new Item(1,item.getLbl_text().trim(),item.getLbl_value().trim(), item.getLbl_num().trim()));
                    }
                }
            }

            // The parent is added after the group's loop, so it follows any visible rows of that
            // group. For example, [header H, child c1, child c2], none marked area_on, gives one
            // item H with two hidden children.
            if (!rootGroup.get(0).getArea_on().equals("X")) {
                data.add(parentItem);
            }

        }


        ExpandableListAdapter adapter = new ExpandableListAdapter(data);
        recyclerview.setAdapter(adapter);

    }

    /**
     * Each entry reads "fpper_text - srtza_text", and spinner positions follow payroll_term order,
     * so a position maps straight to a term.
     */
    public final void initCustomSpinner() {
        final Spinner spinner = findViewById(R.id.custom_spinner);

        final PayrollTermList payrollTerms = MobilIkApplication.getInstance().getRegister().payroll_term;
        List<String> spinnerItems = new ArrayList<>();

        for (PayrollTerm item : payrollTerms) {
            spinnerItems.add(item.getFpper_text() + " - " + item.getSrtza_text());
        }

        CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(this, spinnerItems);
        spinner.setAdapter(customSpinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The first call comes from the initial selection, not from the user
                if (userIsInteracting) {
                    // The countdown is stopped while the request runs; onDone starts a new one.
                    Stop();
                    PayrollTerm selectedPayrollTerm = payrollTerms.get(position);
                    String deviceId = DeviceHelper.getDeviceId(BordroActivity.this);

                    dialog.setMessage(ctx.getString(R.string.bordro));
                    dialog.show();
                    // Sends the term's fpper and its trimmed srtza.
                    new Register().CallPayrollPeriod(ctx, deviceId, selectedPayrollTerm.getFpper(), selectedPayrollTerm.getSrtza().trim());
                } else {
                    userIsInteracting = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public final void setPayrollSession() {
        for (GeneralParameters item : MobilIkApplication.getInstance().getRegister().general_parameters) {
            if (item.getId().equals("SESSION_PAYROLL")) {
                item.getValue();
                break;
            }
        }
        // The countdown length comes from the application's payroll_time, which is already in
        // milliseconds.
        payroll_session = MobilIkApplication.getInstance().getPayroll_time();
    }


    public final void StartTimer() {

        // Ticks do nothing; only the finish matters. A value of 300000 finishes after five
        // minutes.
        timer = new CountDownTimer(payroll_session, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // When the screen is not visible no dialog is shown, and the flag makes onResume
                // return to the menu instead.
                timeFlag = true;
                if (active)
                    showContinueDialog();

            }
        }.start();
    }


    public final void showContinueDialog() {

        // The positive button restarts a full-length countdown; the negative button leaves through
        // callIntent.
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(MobilIkApplication.getInstance().getString(R.string.dialog_warning)).setMessage(MobilIkApplication.getInstance().getString(R.string.time_out_message)).setPositiveButton("Evet", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Stop();
                StartTimer();
            }
        }).setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callIntent();
            }
        }).show();
    }

    public final void Stop() {
        timer.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
    }

    @Override
    public void onBackPressed() {
        // Cancelling the timer stops onFinish from firing after the screen is gone. The menu opens
        // without the CALLER extra that callIntent adds.
        super.onBackPressed();
        if (timer != null)
            timer.cancel();

        Intent intent = new Intent(this, MenuActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        // The countdown ended while the screen was in the background, so the screen closes right
        // away.
        if (timeFlag) {
            callIntent();
        }
    }

    public final void callIntent() {
        Intent intent = new Intent(this, MenuActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CALLER carries the bordroActivity string, which tells MenuActivity which screen started
        // it.
        intent.putExtra("CALLER", getString(R.string.bordroActivity));
        startActivity(intent);
        finish();
    }

    @Override
    public void onDone() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The duration is refreshed before StartTimer runs, so the new countdown uses the current
        // payroll_time.
        setPayrollSession();
        fillAdapter();
        StartTimer();

    }

    @Override
    public void onError(String error) {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Closing the error dialog leaves the screen and returns to the menu.
        DialogError.Show(this, error, getApplication().getString(R.string.dialog_warning), new DialogError.IErrorResult() {
            @Override
            public void onClosed() {
                callIntent();
            }
        });

    }
}
