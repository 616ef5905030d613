/*
 * Runs the SMS code screen under a three-minute countdown and sends the typed code through
 * Register.SmsLogin, with this activity as the listener for the result. The CALLER extra selects
 * both the request and the routes. From the login screen it sends flag "A" with no session, then
 * goes to MenuActivity on success or LoginActivity on failure. From any other caller it sends flag
 * "P" with the app session, then goes to BordroActivity or MenuActivity. The static active and
 * timeFlag fields let a countdown that ends while the screen is paused take effect on the next
 * onResume.
 */
package tr.com.ixtenia.mobilik.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.DeviceHelper;
import tr.com.ixtenia.mobilik.dialogs.DialogError;
import tr.com.ixtenia.mobilik.interfaces.IUserListener;
import tr.com.ixtenia.mobilik.model.Login.Register;
import tr.com.ixtenia.mobilik.typefacehelper.TypefaceHelper;

public class SmsActivity
        extends AppCompatActivity
        implements IUserListener {

    /**
     * Set true in onCreate and onResume and false in onPause. The timer's onFinish navigates only
     * while it is true.
     */
    public static boolean active = false;
    /**
     * Marks that the countdown reached zero, so onResume can run the time-out route skipped while
     * paused. Being static, it is reset in onCreate to drop a value left by an earlier instance.
     */
    public static boolean timeFlag = false;

    public TextView tv;
    public EditText sms_code;
    public TextInputLayout input_layout_code;
    public ProgressDialog progressDialog;
    public CountDownTimer timer;
    public ProgressBar progressBar;
    public Context ctx;
    public String caller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);

        tv = findViewById(R.id.myTextProgress);
        sms_code = (EditText) findViewById(R.id.input_code);
        input_layout_code = (TextInputLayout) findViewById(R.id.input_layout_code);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.toolbar_sms);

        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);

        progressBar = findViewById(R.id.progressBar);
        // The bar counts seconds: 180 matches the 180000 ms timer, and each tick sets it to the
        // whole seconds remaining.
        progressBar.setMax(180);
        progressBar.setProgress(180);

        StartTimer();
        timeFlag = false;

        active = true;
        ctx = this;
        caller = getIntent().getStringExtra("CALLER");

        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        TypefaceHelper.typeface(this);

    }


    public final void StartTimer() {
        // Ticks every second. Each tick formats the time left as mm:ss; for example, 125000 ms
        // gives 2 minutes and 125 - 120 = 5 seconds, shown as "02:05".
        timer = new CountDownTimer(180000, 1000) {
            public void onTick(long millisUntilFinished) {
                tv.setText(String.format(Locale.US, "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                progressBar.setProgress((int) millisUntilFinished / 1000);
            }

            public void onFinish() {
                timeFlag = true;
                if (active) {
                    onFinishState();
                }
            }
        }.start();
    }

    public final void Stop() {
        // Called both when the code is submitted and on destroy.
        timer.cancel();
    }

    @Override
    public void onDone() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        onDoneState();
    }


    @Override
    public void onError(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Closing the error dialog takes the failure route for the current caller.
        DialogError.Show(this,
                message,
                MobilIkApplication.getInstance().getString(R.string.dialog_warning),
                new DialogError.IErrorResult() {
                    @Override
                    public void onClosed() {
                        ErrorOrFinishState();
                    }
                });
    }

    @Override
    public void onPause() {

        super.onPause();
        active = false;
    }

    @Override
    public void onBackPressed() {

        // super finishes this screen. The timer is cancelled so it cannot fire later, and the
        // failure route then opens the caller's fallback screen.
        super.onBackPressed();
        if (timer != null)
            timer.cancel();
        ErrorOrFinishState();
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        // Runs the time-out route that onFinish skipped while the screen was paused.
        if (timeFlag)
            onFinishState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Stop();
    }


    /**
     * Shows 00 and an empty bar before leaving by the failure route.
     */
    public final void onFinishState() {
        tv.setText(getString(R.string.time_zero));
        progressBar.setProgress(0);
        Toast.makeText(getApplicationContext(), getString(R.string.time_is_over), Toast.LENGTH_LONG).show();
        ErrorOrFinishState();
    }

    public final void onDoneState() {
        Intent intent;
        // Only a caller equal to R.string.loginActivity takes the login routes. MenuActivity sends
        // R.string.menuActivity, which falls to the else branches here and below.
        if (caller.equals(getString(R.string.loginActivity))) {
            intent = new Intent(this, MenuActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent = new Intent(this, BordroActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        finish();
    }

    public final void ErrorOrFinishState() {
        Intent intent;
        if (caller.equals(getString(R.string.loginActivity))) {
            intent = new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent = new Intent(this, MenuActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        finish();
    }

    public void SmsVerifyClick(View view) {

        // The countdown stops only once a non-blank code is accepted, so it cannot send the user
        // away while the request runs.
        if (!validateSmsCode()) {
            return;
        }
        Stop();
        String smssession;
        String clickflag;

        String device_id = DeviceHelper.getDeviceId(this);
        String smscode = sms_code.getText().toString();

        if (caller.equals(getString(R.string.loginActivity))) {
            smssession = "";
            clickflag = "A";
        } else {
            smssession = MobilIkApplication.getInstance().getRegister().session.get(0).getSession_app();
            clickflag = "P";
        }
        progressDialog.setMessage(ctx.getString(R.string.sms_login));
        progressDialog.show();
        Register reg = new Register();
        reg.SmsLogin(ctx, device_id, smssession, clickflag, smscode);

    }


    /**
     * A code of only spaces counts as empty. That case shows the error text and focuses the field;
     * otherwise the error is cleared and hidden.
     */
    public final boolean validateSmsCode() {

        if (sms_code.getText().toString().trim().isEmpty()) {
            input_layout_code.setError(getString(R.string.codeErrorMessage));
            requestFocus(sms_code);
            return false;
        } else {
            input_layout_code.setError(null);
            input_layout_code.setErrorEnabled(false);
        }

        return true;
    }

    public final void requestFocus(View view) {
        // Shows the keyboard only if the view took focus, overriding the always-hidden mode set in
        // onCreate.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
