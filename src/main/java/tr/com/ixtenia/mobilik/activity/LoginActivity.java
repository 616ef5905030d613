/*
 * Logs a user in with a phone number and password. It restores the saved phone and, only when the
 * device has a secure lock screen, a remembered password. On start it launches CheckVersionService
 * with a ServiceReceiver whose CheckVersionController reports back through onDoneVersion or
 * onErrorVersion. Login and reset requests both go through Register with this activity as
 * IUserListener, and onDone first checks Constants.resetPassword to tell a reset result from a
 * login. After a login, a stored change-password flag of 'X' leads to ChangePasswordActivity;
 * otherwise SmsActivity or MenuActivity opens, depending on whether SMS login is on.
 */
package tr.com.ixtenia.mobilik.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.DeviceHelper;
import tr.com.ixtenia.mobilik.commons.SharedPreferencesHelper;
import tr.com.ixtenia.mobilik.commons.Utils;
import tr.com.ixtenia.mobilik.dialogs.DialogError;
import tr.com.ixtenia.mobilik.enums.UrlType;
import tr.com.ixtenia.mobilik.intentService.CheckVersionService;
import tr.com.ixtenia.mobilik.interfaces.ICheckVersionListener;
import tr.com.ixtenia.mobilik.interfaces.IUserListener;
import tr.com.ixtenia.mobilik.model.CheckVersionController;
import tr.com.ixtenia.mobilik.model.Constants;
import tr.com.ixtenia.mobilik.model.Login.Register;
import tr.com.ixtenia.mobilik.typefacehelper.TypefaceHelper;
import tr.com.ixtenia.mobilik.webApi.ServiceReceiver;

public class LoginActivity extends AppCompatActivity implements IUserListener, ICheckVersionListener {

    public EditText editPhone, editPassword;
    public Button btn_login;
    public ProgressDialog dialog;
    /**
     * phone holds digits only; it is set by login or resetPasswordService and saved in onDone.
     * mobil_id holds the typed password.
     */
    public String phone, mobil_id;
    public TextInputLayout textInputLayoutPhone;
    public TextInputLayout inputLayoutPassword;
    public TextView btnResetPassword;
    /**
     * Set to this activity and used as the Context for service calls and string lookups.
     */
    public Context ctx;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        editPhone = (EditText) findViewById(R.id.input_phone);
        editPassword = (EditText) findViewById(R.id.input_password);
        textInputLayoutPhone = (TextInputLayout) findViewById(R.id.input_layout_phone);
        inputLayoutPassword = (TextInputLayout) findViewById(R.id.input_layout_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        TextView tvVersion = (TextView) findViewById(R.id.txt_version);
        tvVersion.setText(MobilIkApplication.getInstance().getVersionName());
        btnResetPassword = (TextView) findViewById(R.id.btn_changePassword);
        ProgressDialog progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        ctx = this;


        TypefaceHelper.typeface(this);
        // The progress dialog shown during login; onDone and onError dismiss it if it is showing.
        dialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        // The keyboard starts hidden. requestFocus switches it to always visible when a password
        // error focuses the field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (!SharedPreferencesHelper.getPhoneNumber().equals("") || SharedPreferencesHelper.getPhoneNumber() != null) {
            editPhone.setText(SharedPreferencesHelper.getPhoneNumber());
        }

        // When Constants.urlType is anything other than LIVE, the button label gets a "Test"
        // suffix.
        if (Constants.urlType == UrlType.LIVE) {
            btn_login.setText("Giriş");
        } else {
            btn_login.setText("Giriş - Test");
        }

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();

            }
        });

        final CheckBox checkBox = (CheckBox) findViewById(R.id.chbx_remember_me);
        // A remembered password is filled in, and the box checked, only when three things hold:
        // the device has a secure lock, the stored flag is 'X', and the stored password is
        // non-empty.
        if (isDeviceScreenLocked()) {
            if (SharedPreferencesHelper.getCheckBox().equals("X")) {
                if (!SharedPreferencesHelper.getPassword().equals("") && SharedPreferencesHelper.getPassword() != null) {
                    checkBox.setChecked(true);
                    editPassword.setText(SharedPreferencesHelper.getPassword());
                }
            }

        }

        // Checking the box stores the password as typed at that moment, with the flag 'X'; later
        // edits to the field are not saved. Unchecking clears both. Without a secure lock, the box
        // is unchecked again and a warning dialog explains why.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isDeviceScreenLocked()) {
                    if (isChecked) {
                        SharedPreferencesHelper.setPassword(editPassword.getText().toString());
                        SharedPreferencesHelper.setCheckBox("X");
                    } else {
                        SharedPreferencesHelper.setPassword("");
                        SharedPreferencesHelper.setCheckBox("");
                    }

                } else {
                    checkBox.setChecked(false);

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this, R.style.AppCompatAlertDialogStyle);
                    alertDialog.setTitle("Mobil Onay");
                    alertDialog.setMessage(R.string.device_lock_warn);
                    alertDialog.setNegativeButton("Tamam", null);
                    alertDialog.show();
                }
            }
        });

        btnResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });

        MobilIkApplication.getInstance().SetSize(Utils.tabletSize(this));

        // new Handler() binds to the main looper because onCreate runs on the UI thread. The
        // controller forwards the version result to this activity through its listener field.
        CheckVersionController versionController = new CheckVersionController();
        versionController.listener = this;
        ServiceReceiver versionReceiver = new ServiceReceiver(new Handler());
        versionReceiver.setListener(versionController);
        startService(new Intent(this, CheckVersionService.class).putExtra("RECEIVER", versionReceiver));
    }

    @Override
    public void onDoneVersion() {
        // The warning appears whenever the server's version string differs from the installed one,
        // by plain string inequality. For example, server "1.3" against installed "1.2" warns;
        // equal strings show nothing. A lower server value warns too.
        String surum = MobilIkApplication.getInstance().getCheckVersionModel().getSurum();
        if (!surum.equals(MobilIkApplication.getInstance().getVersionName())) {
            DialogError.Show(this, "Uygulamanın yeni sürümü (" + surum + ") yayınlandı. Lütfen uygulamayı güncelleyiniz.",
                    getString(R.string.dialog_warning), null);
        }
    }

    @Override
    public void onErrorVersion(String message) {
        DialogError.Show(this, message, getString(R.string.dialog_warning), null);
    }

    /**
     * If the phone field has text, this asks for confirmation before sending a reset request.
     * Otherwise a single-button dialog shows the tc_empty message.
     */
    public final void resetPassword() {
       if(!editPhone.getText().equals("") && editPhone.getText().length()!=0)
         alertDialog(R.string.change_password,2);
       else
        alertDialog(R.string.tc_empty,1);
    }

    /**
     * From API 23 up, this uses KeyguardManager.isDeviceSecure. Older versions accept either an
     * enabled lock pattern or a secure keyguard.
     */
    public boolean isDeviceScreenLocked() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                ? isDeviceLocked()
                : isPatternSet() || isPassOrPinSet();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final boolean isDeviceLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isDeviceSecure();
    }

    @SuppressWarnings({"deprecation"})
    public final boolean isPatternSet() {
        ContentResolver cr = getContentResolver();
        try {
            // If the setting is missing, that counts as no pattern.
            int lockPatternEnable = Settings.Secure.getInt(cr, Settings.Secure.LOCK_PATTERN_ENABLED);
            return lockPatternEnable == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    @SuppressWarnings({"deprecation"})
    public final boolean isPassOrPinSet() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardSecure();
    }

    /**
     * number 1 gives an information dialog with only "Tamam" (OK). Any other value adds "Evet"
     * (Yes), which starts resetPasswordService, and "Hayır" (No), which just closes.
     */
    public void alertDialog(int message, int number) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Uyarı");
        builder.setMessage(message);

        if (number == 1)
            builder.setNegativeButton("Tamam", null);
        else {
            builder.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    resetPasswordService();
                }
            });
            builder.setNegativeButton("Hayır", null);
        }
        builder.show();
    }

    public void resetPasswordService() {
        // Keeps only the digits, so "(555) 010-0000" becomes "5550100000".
        phone = editPhone.getText().toString().replaceAll("[^\\d]", "");
        Register service = new Register();
        service.resetPassword(ctx, phone);
    }


    /**
     * After stripping non-digits, the number must have 10 or 11 digits. "0 555 010 00 00" has 11
     * and passes; "555 010" has 6 and fails. A failure only shows a toast and sets no error on the
     * layout; a success clears any error there.
     */
    public final boolean validatePhoneNumber() {
        String number = editPhone.getText().toString().replaceAll("[^\\d]", "");
        if (number.length() != 11 && number.length() != 10) {
            Toast.makeText(this, "Lütfen telefon numarası alanını doğru şekilde doldurunuz.", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            textInputLayoutPhone.setError(null);
            textInputLayoutPhone.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * A password made only of whitespace fails. The error shows on the layout, and focus moves to
     * the field.
     */
    public final boolean validatePassword() {
        if (editPassword.getText().toString().trim().isEmpty()) {
            inputLayoutPassword.setError(getString(R.string.passwordErrorMessage));
            requestFocus(editPassword);
            return false;
        } else {
            inputLayoutPassword.setError(null);
            inputLayoutPassword.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The keyboard is forced visible only if the view actually took focus.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Runs for both reset and login results. The phone is saved through SetTel before branching.
     * When Constants.resetPassword is set, the user is told a temporary password will come by SMS,
     * the flag is cleared, and the screen stays open.
     */
    @Override
    public void onDone() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        String changePassword = SharedPreferencesHelper.getChangePassword();
        SharedPreferencesHelper.SetTel(phone);
        if (Constants.resetPassword) {
            DialogError.Show(this,"Şifre Sıfırlama İşlemi Başarılı.Geçici şifreniz sms ile iletilecektir."
                    ,getApplication().getString(R.string.dialog_warning),new DialogError.IErrorResult() {
                        @Override
                        public void onClosed() {
                        }
                    });
            Constants.resetPassword = false;
            return;
        }



        // A stored flag of 'X' opens ChangePasswordActivity with the phone as CHANGE_PASSWORD_TC
        // and keeps this activity in the stack. The other path finishes this activity after
        // starting the next screen.
        if (changePassword.equals("X")) {
            Intent intent = new Intent(LoginActivity.this, ChangePasswordActivity.class);
            intent.putExtra("CHANGE_PASSWORD_TC",phone);
            startActivity(intent);
        }else {
            Intent intent;

            if (SharedPreferencesHelper.isSmsLogin()) {
                intent = new Intent(LoginActivity.this, SmsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // CALLER carries the loginActivity string resource to SmsActivity.
                intent.putExtra("CALLER", getString(R.string.loginActivity));
            } else {
                intent = new Intent(LoginActivity.this, MenuActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
            finish();
        }

    }

    /**
     * Dismisses the login dialog if it is showing, then shows the message in an error dialog that
     * does nothing on close.
     */
    @Override
    public void onError(String message) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        DialogError.Show(this,message,getApplication().getString(R.string.dialog_warning),new DialogError.IErrorResult() {
            @Override
            public void onClosed() {
            }
        });
    }

    /**
     * Validation stops at the first failure, so an invalid phone number hides any password error
     * until the phone is corrected.
     */
    public void login() {
        if (!validatePhoneNumber()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }

        phone = editPhone.getText().toString().replaceAll("[^\\d]", "");
        // The password is sent as typed, without trimming; validatePassword only checked that its
        // trimmed form is non-empty.
        mobil_id = editPassword.getText().toString();
        String deviceId = DeviceHelper.getDeviceId(this);
        dialog.setMessage(ctx.getString(R.string.login));
        // Not cancelable, so the dialog stays until onDone or onError dismisses it.
        dialog.setCancelable(false);
        dialog.show();

        String versionName = "";
        // If the package info can't be read, the version name sent stays an empty string.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName; //versiyon numarası

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Register service = new Register();
        service.login(ctx, deviceId, mobil_id, phone, "1", versionName);
    }


}
