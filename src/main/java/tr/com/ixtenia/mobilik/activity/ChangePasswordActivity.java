/*
 * Lets a user change their password by entering a phone number, the old password and the new one
 * twice, then calling Register.changePassword with this activity as its IUserListener. The click
 * handler checks the fields locally and opens a progress dialog before sending the request. onDone
 * and onError both dismiss that dialog, so they depend on a request having been started first.
 * Success shows an alert whose button closes the screen; failure toasts the message and leaves the
 * form as it is.
 */
package tr.com.ixtenia.mobilik.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.interfaces.IUserListener;
import tr.com.ixtenia.mobilik.model.Login.Register;

public class ChangePasswordActivity extends AppCompatActivity implements IUserListener {

    public EditText etPhone,etOldPassword,etNewPassword,etNewPasswordAgain;
    public Button btnChangePassword;
    /**
     * Created only in the click handler, right before the request is sent.
     */
    public ProgressDialog progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        etPhone = (EditText)findViewById(R.id.etPhone);
        etOldPassword = (EditText)findViewById(R.id.etEskiSifre);
        etNewPassword = (EditText)findViewById(R.id.etYeniSifre);
        etNewPasswordAgain = (EditText)findViewById(R.id.etYeniSifreTekrar);
        btnChangePassword = (Button)findViewById(R.id.btnChangePassword);
        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field must be non-empty. The text isn't trimmed, so a lone space passes.
                // If any field is empty, a toast asks the user to fill in all fields.
                if(!etPhone.getText().toString().equals("") && !etOldPassword.getText().toString().equals("") && !etNewPassword.getText().toString().equals("") && !etNewPasswordAgain.getText().toString().equals("")){
                    // The two new-password entries must match exactly. A mismatch only shows a
                    // toast and sends nothing.
                    if(etNewPassword.getText().toString().equals(etNewPasswordAgain.getText().toString())) {
                        // The last two arguments make the dialog indeterminate and not cancelable,
                        // so the user can't close it before a callback arrives.
                        progressDialog = ProgressDialog.show(ChangePasswordActivity.this, "", getString(R.string.please_wait), true, false);                        changePasswordService();
                    }
                    else {
                        Toast.makeText(ChangePasswordActivity.this, "Şifreler aynı değil.",Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(ChangePasswordActivity.this, "Bütün alanları doldurunuz.",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    public void changePasswordService() {
        // The phone is sent exactly as typed, without the digit-only cleanup LoginActivity
        // applies.
        Register service = new Register();
        service.changePassword(this, etPhone.getText().toString(), etOldPassword.getText().toString(),etNewPassword.getText().toString());
    }

    @Override
    public void onDone() {
        progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Şifreniz başarıyla değiştirildi. Yeni şifreniz ile giriş yapabilirsiniz.");
        builder.setTitle("Uyarı");
        // The screen closes only when the user presses the dialog's button, not when the alert
        // first appears.
        builder.setNegativeButton("Tamam", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void onError(String message) {
        progressDialog.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
