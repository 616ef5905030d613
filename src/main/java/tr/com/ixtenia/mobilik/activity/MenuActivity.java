/*
 * Shows the signed-in user's menu as a grid and turns a tap on a tile into a server request made
 * through Register or SurveyRestService. The request reports back to this activity through onDone
 * or onError, since it is the IUserListener, and both dismiss the shared progress dialog first.
 * onDone picks the next screen from the static Constants.menuType. This class only reads that
 * value, so it must be set before the callback arrives. The BORDRO route takes two passes, tracked
 * by the static Constants.isBordroWithoutSms flag. Creation also posts the bsno and pernr values
 * unless the stored flag is "*".
 */
package tr.com.ixtenia.mobilik.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.adapter.MenuGridAdapter;
import tr.com.ixtenia.mobilik.commons.DeviceHelper;
import tr.com.ixtenia.mobilik.commons.JsonHandler;
import tr.com.ixtenia.mobilik.commons.SharedPreferencesHelper;
import tr.com.ixtenia.mobilik.commons.Utils;
import tr.com.ixtenia.mobilik.components.GridSpacingDecoration;
import tr.com.ixtenia.mobilik.dialogs.DialogConfirm;
import tr.com.ixtenia.mobilik.dialogs.DialogError;
import tr.com.ixtenia.mobilik.enums.MenuType;
import tr.com.ixtenia.mobilik.interfaces.IUserListener;
import tr.com.ixtenia.mobilik.interfaces.RecyclerClickListener;
import tr.com.ixtenia.mobilik.model.Constants;
import tr.com.ixtenia.mobilik.model.Login.MenuItemList;
import tr.com.ixtenia.mobilik.model.Login.Register;
import tr.com.ixtenia.mobilik.model.survey.BsNoModel;
import tr.com.ixtenia.mobilik.rest.RestSaveBsnoService;
import tr.com.ixtenia.mobilik.rest.SurveyRestService;
import tr.com.ixtenia.mobilik.typefacehelper.TypefaceHelper;

public class MenuActivity
        extends AppCompatActivity
        implements RecyclerClickListener,
                   IUserListener {
    /**
     * One progress dialog is shared by every tile request. It is shown in recyclerViewListClicked2
     * and dismissed in onDone, onError and onDestroy.
     */
    public ProgressDialog dialog;
    public MenuGridAdapter menuGridAdapter;
    public MenuItemList itemList;
    /**
     * Holds this activity. It is passed to Register calls as both context and listener, so their
     * results come back to onDone and onError here.
     */
    public Context ctx;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.toolbar_menu));

        setSupportActionBar(toolbar);

        ctx = this;
        TypefaceHelper.typeface(this);

       dialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);

        // Any non-null CALLER extra shows the time-over toast, whatever its value.
        if (getIntent().getStringExtra("CALLER") != null) {
            Toast.makeText(getApplicationContext(), getString(R.string.time_is_over), Toast.LENGTH_LONG).show();
        }

        itemList = getAllItemList();
        GridLayoutManager lLayout;
        // A tabletSize value under 6 gives a two-column grid, and anything else gives three. For
        // example, 5.5 gives 2 columns and 7 gives 3.
        if (Utils.tabletSize(this) < 6) {
            lLayout = new GridLayoutManager(this, 2);
        } else {
            lLayout = new GridLayoutManager(this, 3);
        }

        RecyclerView rView = findViewById(R.id.rw_menu);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        // The decoration's column count must equal the span count chosen above, so both use the
        // same test.
        if (Utils.tabletSize(this) < 6) {
            rView.addItemDecoration(new GridSpacingDecoration(2, 50, true));
        } else {
            rView.addItemDecoration(new GridSpacingDecoration(3, 50, true));
        }

        // With a null or empty list no adapter is built, so setAdapter below receives null and the
        // grid shows nothing.
        if (itemList != null && itemList.size() > 0) {
            menuGridAdapter = new MenuGridAdapter(itemList, this, this);
        }
        rView.setAdapter(menuGridAdapter);
        saveBsNo();
    }

    /**
     * Reads menu_items from the application's Register. The assignment also stores it in itemList,
     * so the field is set even when the caller ignores the result.
     */
    public final MenuItemList getAllItemList() {
        return itemList = MobilIkApplication.getInstance().getRegister().menu_items;
    }

    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first. The positive answer finishes this activity, and the
        // negative one leaves it open.
        DialogConfirm.Show(this,
                R.string.dialog_raf_warning,
                MobilIkApplication.getInstance().getString(R.string.warning),
                new DialogConfirm.IDialogResult() {
                    @Override
                    public void onPositiveSelected() {
                        finish();
                    }

                    @Override
                    public void onNegativeSelected() {

                    }
                });
    }

    @Override
    public void onDone() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // This is the second pass of the E-Bordro route. The BORDRO case below sets the flag and
        // starts an SmsLogin that reports back here. For example, the first onDone with BORDRO and
        // flag false sets it true. The second onDone finds both true, clears the flag and opens
        // BordroActivity without repeating the login.
        if ((Constants.menuType == MenuType.BORDRO) && Constants.isBordroWithoutSms) {
            Constants.isBordroWithoutSms = false;
            startActivity(new Intent(this, BordroActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            return;
        }

        switch (Constants.menuType) {
            case TIME:
                startActivity(new Intent(this, TimeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case RAPOR:
                startActivity(new Intent(this, ReportActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case BORDRO:
                Constants.isBordroWithoutSms = true;
                Register reg2 = new Register();
                // Uses the app session from the first entry of the Register's session list.
                String session = MobilIkApplication.getInstance().getRegister().session.get(0).getSession_app();
                // Flag "C" with an empty code. SmsActivity sends "A" or "P" with the typed code.
                reg2.SmsLogin(ctx, DeviceHelper.getDeviceId(this), session, "C", "");
                break;
            case CARD:
                startActivity(new Intent(this, CardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case SMS:
                // Tags the SmsActivity intent with R.string.menuActivity, so SmsActivity takes its
                // non-login routes. On success it goes to BordroActivity, and on failure it goes
                // to a fresh MenuActivity. That is why this instance finishes.
                Intent intent = new Intent(this, SmsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("CALLER", getString(R.string.menuActivity));
                startActivity(intent);
                finish();
                break;
            case SURVEY:
                startActivity(new Intent(this, SurveyActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case IN_OUT:
                startActivity(new Intent(this, InOutActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case TRAVEL:
                startActivity(new Intent(this, TravelActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            default:
                // Any other menuType, including one never set by a tile, only shows a toast.
                Toast.makeText(getApplicationContext(), getString(R.string.warning_bordro_verfiy), Toast.LENGTH_LONG).show();
                break;
        }
    }


    @Override
    public void onError(String message) {
        // Clearing the flag makes the next BORDRO success start again from the first pass.
        Constants.isBordroWithoutSms =false;
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        // survey_error_tag içeren mesaj anket hatasıdır
        if (message.contains(MobilIkApplication.getInstance().getString(R.string.survey_error_tag))) {
            // tagin uzunluğu kadar karakter mesajın sonundan çıkartılır
            message = message.substring(0, message.length() - MobilIkApplication.getInstance().getString(R.string.survey_error_tag).length());

            // The survey tag is cut off before display. For example, "No survey" followed by the
            // tag shows as "No survey". Closing the dialog keeps the user on the menu.
            DialogError.Show(this,
                    message,
                    getApplication().getString(R.string.dialog_warning),
                    new DialogError.IErrorResult() {
                        @Override
                        public void onClosed() {

                        }
                    });
        } else {
            // Every other error sends the user to LoginActivity and closes this screen once the
            // dialog is dismissed.
            DialogError.Show(this,
                    message,
                    getApplication().getString(R.string.dialog_warning),
                    new DialogError.IErrorResult() {
                        @Override
                        public void onClosed() {
                            Intent intent = new Intent(MenuActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is recognised by its title, not an id, so this text must match the one added in
        // onCreateOptionsMenu. The dialog shows the first personal_info entry's getEname and
        // getBukrs values. The positive button finishes this activity, and the negative one only
        // closes the dialog.
        if (item.getTitle().equals(getResources().getString(R.string.save))) {

            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(MobilIkApplication.getInstance().getRegister().personal_info.get(0).getEname());
            alertDialog.setMessage(MobilIkApplication.getInstance().getRegister().personal_info.get(0).getBukrs());

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Oturumu Kapat", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Vazgeç", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            alertDialog.show();
        }

        // Returns true for every item, so no selection reaches the superclass.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        menu.add(getResources().getString(R.string.save)).setIcon(R.drawable.ic_person_black_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void recyclerViewListClicked2(final View v, String menuName) {

        String deviceId = DeviceHelper.getDeviceId(this);
        if (menuName.contains("Zaman Yönetimi")) {
            dialog.setMessage(ctx.getString(R.string.time_login));
            // "X" is stored before the time, card, in-out and travel list requests, but not before
            // the report, payroll or survey ones.
            Constants.SaveAbstypeList = "X";
            new Register().getEmployeeList(ctx, "", "");

        } else if (menuName.contains("İzin Raporları")) {
            dialog.setMessage(ctx.getString(R.string.report_login));
            new Register().loginReport(ctx);
        } else if (menuName.contains("E-Bordro")) {
            dialog.setMessage(ctx.getString(R.string.call_payroll));
            new Register().CallPayroll(ctx, deviceId);
        } else if (menuName.contains("Kart Unutma")) {
            dialog.setMessage("Kart Unutma");
            Constants.SaveAbstypeList = "X";
            new Register().getPDKSList(ctx, "", "");
        } else if (menuName.contains("Giriş - Çıkış")) {
            dialog.setMessage(ctx.getString(R.string.in_out));
            Constants.SaveAbstypeList = "X";
            new Register().getCardList(ctx, "", "");
        } else if (menuName.contains("Seyahat Yönetimi")) {
            dialog.setMessage(ctx.getString(R.string.travel));
            Constants.SaveAbstypeList = "X";
            new Register().getTravelList(ctx, "", "");
        } else if (menuName.contains("Anket")) {
            dialog.setMessage(ctx.getString(R.string.survey_loading));
            SurveyRestService service =
                    new SurveyRestService(this);
            // The survey key is the survey_suffix string followed by the application's bsno. For
            // example, a suffix of "S" and a bsno of "42" gives "S42". The service gets this
            // activity as its listener.
            service.getAnket(MobilIkApplication.getInstance().getString(R.string.survey_suffix) + MobilIkApplication.getInstance().getBsno());
        }
        // Shown after every branch, and also when no label matched.
        dialog.show();
    }

    /**
     * Posts the bsno and pernr (named tcno here) as JSON through RestSaveBsnoService. The post is
     * skipped only when SharedPreferencesHelper.getBsnoFlag() returns "*". Nothing in this class
     * sets that flag.
     */
    public final void saveBsNo() {

        final String tcno = MobilIkApplication.getInstance().getPernr();
        final String bsno = MobilIkApplication.getInstance().getBsno();
        BsNoModel bsNoModel = new BsNoModel(bsno, tcno);
        if (!SharedPreferencesHelper.getBsnoFlag().equals("*"))
            new RestSaveBsnoService().saveBs(JsonHandler.writeJSON(bsNoModel));

    }



}
