/*
 * Lists the expense records of the travel detail held by the application singleton, and lets the
 * user add or open records, delete one, or send them for approval. Adding and opening hand off to
 * ExpenseCreateActivity with an oprType extra. The delete choice stays here and runs
 * TravelOperation.getTravelExpOperation through callOperation. After a successful send or delete,
 * the activity relaunches itself with FLAG_ACTIVITY_CLEAR_TOP to show the list again. While
 * Constants.isCheckedPopup is true, Back is intercepted and the user is offered a send for
 * approval first.
 */
package tr.com.ixtenia.mobilik.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.adapter.CostAdapter;
import tr.com.ixtenia.mobilik.components.EmptyRecyclerView;
import tr.com.ixtenia.mobilik.components.RecyleItemClick;
import tr.com.ixtenia.mobilik.dialogs.DialogSingleSelection;
import tr.com.ixtenia.mobilik.model.Constants;
import tr.com.ixtenia.mobilik.model.Travel.TravelOperation;
import tr.com.ixtenia.mobilik.model.Travel.TravelRecordExp;

public class CostActivity extends AppCompatActivity {

    public CostAdapter adapter;
    public EmptyRecyclerView recyclerView;
    public Button btnOnayaGonder;
    /**
     * Created once in onCreate with the custom style, and used by callOperation around the delete
     * request.
     */
    public ProgressDialog progressDialog;
    /**
     * Created anew for each send for approval, whether from the button or from the Back prompt.
     * Its callbacks dismiss it only if it is still showing.
     */
    public ProgressDialog progressDialog2;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost);
        getSupportFragmentManager();
        // The adapter is bound to the expense list of the application-wide travel detail, so
        // getTravelDetail() must already return a loaded object when this screen opens.
        adapter = new CostAdapter(MobilIkApplication.getInstance().getTravelDetail().getExpense_list(), this);
        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);

        ImageButton fab = (ImageButton)findViewById(R.id.fab);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.rvTravelRequest);
        btnOnayaGonder = (Button)findViewById(R.id.btnOnayaGonder);

        btnOnayaGonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog2 = new ProgressDialog(CostActivity.this);
                progressDialog2.setMessage("Lütfen bekleyiniz..");
                progressDialog2.show();
                 TravelOperation service = new TravelOperation();
                 // On success this shows a confirmation toast and relaunches the activity. On
                 // error it only toasts the message and leaves the current list untouched.
                 service.costSendApproval(CostActivity.this, new TravelOperation.ITravelOperationListener() {
                     @Override
                     public void onDoneTravelOperation() {
                         if (progressDialog2 != null && progressDialog2.isShowing())
                             progressDialog2.dismiss();
                         Toast.makeText(CostActivity.this, "Başarıyla onaya gönderilmiştir.", Toast.LENGTH_LONG).show();
                         Intent intent = new Intent(CostActivity.this,CostActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                         startActivity(intent);
                     }
                     @Override
                     public void onErrorTravelOperation(String errorMessage) {
                         if (progressDialog2 != null && progressDialog2.isShowing())
                             progressDialog2.dismiss();
                         Toast.makeText(CostActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                     }
                 });
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CostActivity.this,ExpenseCreateActivity.class);
                // 'N' is the operation type the add button sends. No receiptNo extra is passed in
                // this case.
                intent.putExtra("oprType","N");
                startActivity(intent);
            }
        });

        recyclerView.addOnItemTouchListener(new RecyleItemClick(this, new RecyleItemClick.OnItemClickListener() {
            public void onItemClick(View view, final int position) {
                // Tapping a row opens a single-choice menu, and the chosen index becomes an
                // operation code: 0 gives 'D', 1 gives 'E', 2 gives 'S'. Any other index leaves
                // oprType empty and still opens ExpenseCreateActivity with it.
                DialogSingleSelection.Show(CostActivity.this, "İşlem", R.array.process_select_bordro, new DialogSingleSelection.IDialogResult() {
                    @Override
                    public void onPositiveSelected(int selected) {
                        String oprType = "";
                        if (selected == 0)
                            oprType = "D";
                        else if (selected == 1)
                            oprType = "E";
                        else if (selected == 2)
                            oprType = "S";

                        // The receipt number is stored in Constants before either branch runs. The
                        // delete branch passes only an empty TravelRecordExp, so this shared value
                        // is the only place it records which row was chosen.
                        Constants.receiptNo = adapter.getItem(position).getReceipt_no();
                        // Choice 2 runs the operation at once with receipt type 'E' and returns,
                        // so ExpenseCreateActivity is not opened.
                        if(selected==2){
                            TravelRecordExp exp = new TravelRecordExp();
                            callOperation(exp,oprType,"E");
                            return;
                        }

                        Intent intent = new Intent(CostActivity.this,ExpenseCreateActivity.class);
                        intent.putExtra("oprType",oprType);
                        // For the other choices, the selected row's receipt number also travels as
                        // an extra.
                        intent.putExtra("receiptNo",adapter.getItem(position).getReceipt_no());
                        startActivity(intent);
                    }
                });
            }
            public void onItemLongPress(View view, int position) {
            }
        }));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setEmptyView(findViewById(R.id.emptyview), R.string.empty_time_management);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Constants.isCheckedPopup is set outside this class. When it is true, Back shows a prompt
        // about expense records not yet sent for approval, and the screen is not left. The
        // positive button runs the same send flow as btnOnayaGonder; after a successful send, the
        // activity relaunches instead of going back.
        if(Constants.isCheckedPopup){

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage("Onaya gönderilmemiş masraf kayıtları var. Devam etmek istiyor musunuz?");
            builder.setPositiveButton("Onaya Gönder", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    progressDialog2 = new ProgressDialog(CostActivity.this);
                    progressDialog2.setMessage("Lütfen bekleyiniz..");
                    progressDialog2.show();
                    TravelOperation service = new TravelOperation();
                    service.costSendApproval(CostActivity.this, new TravelOperation.ITravelOperationListener() {
                        @Override
                        public void onDoneTravelOperation() {
                            if (progressDialog2 != null && progressDialog2.isShowing())
                                progressDialog2.dismiss();
                            Toast.makeText(CostActivity.this, "Başarıyla onaya gönderilmiştir.", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(CostActivity.this,CostActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        @Override
                        public void onErrorTravelOperation(String errorMessage) {
                            if (progressDialog2 != null && progressDialog2.isShowing())
                                progressDialog2.dismiss();
                            Toast.makeText(CostActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
            // With a null listener the dialog just closes and the user stays on this screen.
            builder.setNegativeButton("Vazgeç", null);
            builder.show();
        }
        else
        super.onBackPressed();


    }

    /**
     * Shows the styled progress dialog, then runs the expense operation with the given codes. On
     * success it shows a fixed "deleted" message and relaunches the screen; on error it toasts the
     * message. Its only caller here is the delete choice, which that fixed text matches.
     */
    public void callOperation(TravelRecordExp exp,String oprType,String receiptType) {
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        TravelOperation service = new TravelOperation();
        service.getTravelExpOperation(this, exp, oprType, receiptType, new TravelOperation.ITravelOperationListener() {
            @Override
            public void onDoneTravelOperation() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(CostActivity.this, "Başarıyla silinmiştir.", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(CostActivity.this,CostActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            @Override
            public void onErrorTravelOperation(String errorMessage) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(CostActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
}
