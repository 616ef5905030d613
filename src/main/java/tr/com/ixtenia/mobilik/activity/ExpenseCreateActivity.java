/*
 * Builds an expense request form at runtime from field descriptions fetched through ExpenseDetail.
 * It shows the form read-only ("D"), for editing ("E") or for creation (any other value, with "N"
 * also loading the expense type list). getList stores the server reply in MobilIkApplication,
 * copies its rows and option lists into fields, and createUI turns each visible row into a label
 * plus an input widget or read-only text. Editable rows go into enableList and their EditTexts
 * into allEds, while spinner listeners fill recCurr, taxCode and expenseSelectedId. Saving runs
 * limitCheck, then prepareData, then callOperation; a bottom panel sends or opens the PDFs.
 */
package tr.com.ixtenia.mobilik.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.FormatHelper;
import tr.com.ixtenia.mobilik.commons.Utils;
import tr.com.ixtenia.mobilik.dialogs.DialogDatePicker;
import tr.com.ixtenia.mobilik.dialogs.DialogTimePicker;
import tr.com.ixtenia.mobilik.model.Constants;
import tr.com.ixtenia.mobilik.model.Travel.ExpSpinnerModel;
import tr.com.ixtenia.mobilik.model.Travel.ExpSpinnerModelList;
import tr.com.ixtenia.mobilik.model.Travel.ExpenseDetail;
import tr.com.ixtenia.mobilik.model.Travel.LimitCheckModel;
import tr.com.ixtenia.mobilik.model.Travel.LimitCheckResponseModel;
import tr.com.ixtenia.mobilik.model.Travel.TravelOperation;
import tr.com.ixtenia.mobilik.model.Travel.TravelRecordExp;
import tr.com.ixtenia.mobilik.model.Travel.TravelRecordTab;
import tr.com.ixtenia.mobilik.model.Travel.travelDetailModel.ExpenseResponseModelList;
import tr.com.ixtenia.mobilik.model.Travel.travelDetailModel.TravelDetailModel;
import tr.com.ixtenia.mobilik.model.Travel.travelDetailModel.TravelDetailSpinnerModel;
import tr.com.ixtenia.mobilik.model.Travel.travelDetailModel.TravelDetailTableDetailModel;
import tr.com.ixtenia.mobilik.model.Travel.travelDetailModel.TravelDetailTableDetailModelList;

public class ExpenseCreateActivity extends AppCompatActivity{

    /**
     * Outer container of the slide-up document panel. It starts GONE, bottomPopUp makes it visible
     * and cancelBottomSheet hides it again.
     */
    public RelativeLayout bottomPopUp;
    /**
     * Shared progress dialog. Several handlers replace it with the instance returned by
     * ProgressDialog.show, and the dismiss helpers close whichever instance it holds at that
     * moment.
     */
    public ProgressDialog progressDialog;
    /**
     * Reassigned for every "C" row that createUI builds, so after a build it refers to the last
     * combo created; each combo keeps its own listener.
     */
    public Spinner mySpinner;
    /**
     * btnKaydet is wired to limitCheck at the end of createUI. btnGoster reloads the form for the
     * expense type currently chosen in spinnerExpList.
     */
    public Button btnKaydet, btnGoster;
    public LinearLayout parentLinearLayout;
    public LinearLayout linearTitle;
    /**
     * Reassigned for every "B" row, so prepareData reads the checked state of the last switch
     * built when it fills PAPER_RECEIPT.
     */
    public Switch swReceipt;
    /**
     * Reassigned for every read-only row; each view is also added to its own row layout.
     */
    public AppCompatTextView appCompatTextView;
    /**
     * Filled by the item-selection listeners of the combo rows tagged REC_CURR, TAX_CODE and
     * EXP_TYPE. They stay null until such a spinner reports a selection, and limitCheck and
     * prepareData read them as they are.
     */
    public String recCurr, taxCode, expCode;
    /**
     * Expense types from MobilIkApplication; positions match spinnerExpList, so a selected
     * position indexes straight into this list.
     */
    public ExpenseResponseModelList expenseResponseModelList;
    /**
     * Starts as "0" and is replaced by the id of the item chosen in spinnerExpList. It is sent to
     * getList and limitCheck, stored as EXP_TYPE by prepareData and copied into Constants by
     * callOperation.
     */
    public String expenseSelectedId = "0";
    public AppCompatSpinner spinnerExpList;
    public List<EditText> allEds = new ArrayList<>();
    public TravelDetailModel travelDetailModel;
    /**
     * detailList holds every row returned by the server. enableList holds the visible, enabled
     * rows for which createUI built an input widget, and prepareData walks it in that order.
     */
    public TravelDetailTableDetailModelList detailList, enableList; //--> bu sadece tablo verileri
    /**
     * Mode taken from the intent extras: "D" display, "E" edit, anything else create. It is also
     * passed on to getList and callOperation.
     */
    public String oprType;
    public ImageButton btnSendPdf, btnOpenPdf;
    /**
     * Receipt number from the intent extras, passed to getList; stays "" when no extras are
     * present.
     */
    public String receiptNo = "";
    /**
     * Option lists for the REC_CURR, EXP_TYPE and TAX_CODE combos, replaced on every getList.
     * createUI reorders them in place so that spinner position and list position stay aligned.
     */
    public List<TravelDetailSpinnerModel> targetRecCurrList = new ArrayList<>();
    public List<TravelDetailSpinnerModel> targetExpTypeList = new ArrayList<>();
    public List<TravelDetailSpinnerModel> targetTaxCodeList = new ArrayList<>();
    /**
     * Stored EXP_TYPE value of the form being edited, captured by createUI in "E" mode so
     * setSpinner can preselect it in spinnerExpList.
     */
    public String expTypeValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_create);



        enableList = new TravelDetailTableDetailModelList(); //bunu tanımlamamız önemli yoksa nullpointerexception alıyorduk çünkü listenin başlangıcını belirtmedik.
        // Emptied again before any form is built, so createUI starts collecting fields from
        // nothing.
        allEds = new ArrayList<>();
        linearTitle = findViewById(R.id.linearTitle);
        spinnerExpList = findViewById(R.id.spinnerExpList);
        btnGoster = findViewById(R.id.btnGoster);
        parentLinearLayout = findViewById(R.id.activity_linear_layout);
        btnKaydet = findViewById(R.id.btnKaydet);
        btnOpenPdf = findViewById(R.id.btnOpenPdf);
        btnSendPdf = findViewById(R.id.btnSendPdf);
        bottomPopUp = findViewById(R.id.bottomPopUp);
        TextView textView = findViewById(R.id.txtToolbarTitle);
        // The document panel is hidden until one of the PDF buttons opens it.
        bottomPopUp.setVisibility(View.GONE);
        // Styled dialog used by limitCheck and callOperation; getList and the PDF handlers replace
        // it with their own instance.
        progressDialog = new ProgressDialog(this,R.style.MyAlertDialogStyle);

        // Both extras are read before the mode branches because every branch below depends on
        // oprType.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            oprType = bundle.getString("oprType");
            receiptNo = bundle.getString("receiptNo");
        }


        // Display mode: Save and the title row with the expense type picker are hidden, the PDF
        // buttons are shown and the form is loaded right away.
        if (oprType.equals("D")){ //göster
            btnKaydet.setVisibility(View.GONE);
            linearTitle.setVisibility(View.GONE);
            textView.setText("Masraf Talebi Görüntüleme");
            btnSendPdf.setVisibility(View.VISIBLE);
            btnOpenPdf.setVisibility(View.VISIBLE);
            getList();
        }
        else if (oprType.equals("E")){ //güncelle
            linearTitle.setVisibility(View.GONE);
            textView.setText("Masraf Talebi Güncelleme");
            btnSendPdf.setVisibility(View.GONE);
            btnOpenPdf.setVisibility(View.GONE);
            getList();
        }else { //yaratma
            linearTitle.setVisibility(View.VISIBLE);
            textView.setText("Masraf Talebi Yaratma");
            btnSendPdf.setVisibility(View.GONE);
            btnOpenPdf.setVisibility(View.GONE);
        }

        // This check is separate from the branch above, so only "N" fetches the expense type list;
        // other create-mode values show the picker row without filling it.
        if (oprType.equals("N")){
            ExpenseDetail expenseDetail = new ExpenseDetail();
            expenseDetail.getDetail(ExpenseCreateActivity.this, new ExpenseDetail.IExpenseDetail() {
                @Override
                public void onDone() {
                    // The fetch leaves its result in MobilIkApplication, which is read here before
                    // setSpinner builds the adapter from it.
                    expenseResponseModelList = MobilIkApplication.getInstance().getExpenseResponseModelList();
                    setSpinner();
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(ExpenseCreateActivity.this, error, Toast.LENGTH_SHORT).show();
                }

            });
        }

        // Each press reloads the form for the current expenseSelectedId; getList removes the
        // previous rows first.
        btnGoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getList();
            }
        });


        // Both PDF buttons open the same bottom panel; the boolean passed on decides whether its
        // buttons send or open documents.
        btnSendPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendPdf();
            }
        });

        btnOpenPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPdf();
            }
        });

    }

    /**
     * Opens the panel in send mode with its own title.
     */
    public void sendPdf(){
        bottomPopUp("Belgeyi Finans / Muhasebeye ilet", true);
    }

    /**
     * Opens the panel in open mode with its own title.
     */
    public void openPdf(){
        bottomPopUp("Belge Göster", false);
    }

    /**
     * Slides the panel up, sets its title and replaces the click listeners of btnSeyahatBelgesi
     * and btnMasrafBelgesi for the chosen mode. Every call overwrites the listeners from the
     * previous call, so switching between send and open needs no cleanup.
     */
    public void bottomPopUp(String title, boolean isSend){
        bottomPopUp.setVisibility(View.VISIBLE);
        Animation bottomUp = AnimationUtils.loadAnimation(this,
                R.anim.bottom_up);
        final ViewGroup hiddenPanel = findViewById(R.id.hidden_panel);
        // The animation starts before the panel is made visible so that it slides in rather than
        // appearing at once.
        hiddenPanel.startAnimation(bottomUp);
        hiddenPanel.setVisibility(View.VISIBLE);


        Button btnSeyahatBelgesi, btnMasrafBelgesi, btnVazgec;
        btnSeyahatBelgesi = findViewById(R.id.btnSeyahatBelgesi);
        btnMasrafBelgesi = findViewById(R.id.btnMasrafBelgesi);
        btnVazgec = findViewById(R.id.btnVazgec);

        TextView txtBottomTitle = findViewById(R.id.txtBottomTitle);
        txtBottomTitle.setText(title);

        // Send mode: btnSeyahatBelgesi calls getTravelOperation and btnMasrafBelgesi calls
        // getTravelExpOperation, both with code "M" and an empty transfer type.
        if (isSend){ //Send PDF
            btnSeyahatBelgesi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Indeterminate and not cancelable, so back cannot close it while the request
                    // runs; the returned instance replaces the field so dismissProgressDialog
                    // closes this one.
                    progressDialog = ProgressDialog.show(ExpenseCreateActivity.this, "",
                            getString(R.string.please_wait), true, false);
                    TravelOperation travelOperation = new TravelOperation();
                    // A freshly created TravelRecordTab is passed; none of this form's values are
                    // put into it.
                    travelOperation.getTravelOperation(ExpenseCreateActivity.this, new TravelRecordTab(),
                            "M", "", new TravelOperation.ITravelOperationListener() {
                                @Override
                                public void onDoneTravelOperation() {
                                    // Success and failure both close the dialog and the panel
                                    // before the toast, leaving the screen as it was before the
                                    // panel opened.
                                    dismissProgressDialog();
                                    cancelBottomSheet();
                                    Toast.makeText(ExpenseCreateActivity.this, "Başarıyla gönderildi.", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onErrorTravelOperation(String error) {
                                    dismissProgressDialog();
                                    cancelBottomSheet();
                                    Toast.makeText(ExpenseCreateActivity.this, error, Toast.LENGTH_SHORT).show();
                                }
                            } //ITravelOperationListener
                    );
                }
            });

            btnMasrafBelgesi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressDialog = ProgressDialog.show(ExpenseCreateActivity.this, "",
                            getString(R.string.please_wait), true, false);
                    TravelOperation travelOperation = new TravelOperation();
                    // Same flow as the travel document, but with a fresh TravelRecordExp and
                    // getTravelExpOperation.
                    travelOperation.getTravelExpOperation(ExpenseCreateActivity.this, new TravelRecordExp(),
                            "M", "", new TravelOperation.ITravelOperationListener() {
                                @Override
                                public void onDoneTravelOperation() {
                                    dismissProgressDialog();
                                    cancelBottomSheet();
                                    Toast.makeText(ExpenseCreateActivity.this, "Başarıyla gönderildi.", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onErrorTravelOperation(String error) {
                                    dismissProgressDialog();
                                    cancelBottomSheet();
                                    Toast.makeText(ExpenseCreateActivity.this, error, Toast.LENGTH_SHORT).show();
                                }
                            } //ITravelOperationListener
                    );
                }
            });
        }else{ //Open PDF

            // Open mode: btnSeyahatBelgesi requests the PDF with code "T" and btnMasrafBelgesi
            // with code "E".
            btnSeyahatBelgesi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressDialog = ProgressDialog.show(ExpenseCreateActivity.this, "",
                            getString(R.string.please_wait), true, false);
                    TravelOperation travelOperation = new TravelOperation();
                    travelOperation.getPdfService(ExpenseCreateActivity.this, "T",
                            new TravelOperation.ITravelOperationListener() {
                                @Override
                                public void onDoneTravelOperation() {
                                    dismissProgressDialog();
                                    cancelBottomSheet();
                                    // The permission is checked only after the PDF has arrived. If
                                    // it is missing, isStoragePermissionGranted starts a request
                                    // and returns false at once, the toast is shown and this PDF
                                    // is not opened, so the user must press again after granting.
                                    if (isStoragePermissionGranted()){
                                        // The base64 PDF is read from the response that
                                        // TravelOperation left in MobilIkApplication.
                                        MobilIkApplication.storetoPdfandOpen(ExpenseCreateActivity.this,
                                                MobilIkApplication.getInstance().getPdfOpenResponse().getPdf_base64());
                                    }else{
                                        Toast.makeText(ExpenseCreateActivity.this,
                                                "Gerekli izinleri vermeniz gerekmektedir.", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onErrorTravelOperation(String error) {
                                    dismissProgressDialog();
                                    // The toast comes before closing the panel here; the visible
                                    // result matches the other error handlers.
                                    Toast.makeText(ExpenseCreateActivity.this, error, Toast.LENGTH_SHORT).show();
                                    cancelBottomSheet();
                                }
                            });
                }
            });

            btnMasrafBelgesi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressDialog = ProgressDialog.show(ExpenseCreateActivity.this, "",
                            getString(R.string.please_wait), true, false);
                    TravelOperation travelOperation = new TravelOperation();
                    travelOperation.getPdfService(ExpenseCreateActivity.this, "E",
                            new TravelOperation.ITravelOperationListener() {
                                @Override
                                public void onDoneTravelOperation() {
                                    dismissProgressDialog();
                                    cancelBottomSheet();
                                    if (isStoragePermissionGranted()){
                                        MobilIkApplication.storetoPdfandOpen(ExpenseCreateActivity.this,
                                                MobilIkApplication.getInstance().getPdfOpenResponse().getPdf_base64());
                                    }else{
                                        Toast.makeText(ExpenseCreateActivity.this,
                                                "Gerekli izinleri vermeniz gerekmektedir.", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onErrorTravelOperation(String error) {
                                    dismissProgressDialog();
                                    cancelBottomSheet();
                                    Toast.makeText(ExpenseCreateActivity.this, error, Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });
        }

        // Vazgeç only closes the panel without any request.
        btnVazgec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelBottomSheet();
            }
        });


    }

    /**
     * Returns true below API 23, where storage permission is granted at install. On 23 and above
     * it returns true only if WRITE_EXTERNAL_STORAGE is already granted; otherwise it starts the
     * system request with code 1 and returns false without waiting for the answer.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.
                        WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Starts the slide-down animation, then hides both the inner panel and the outer container.
     * The PDF success and error paths and Vazgeç all come through here.
     */
    public void cancelBottomSheet(){
        Animation bottomDown = AnimationUtils.loadAnimation(this,
                R.anim.bottom_down);
        final ViewGroup hiddenPanel = findViewById(R.id.hidden_panel);
        hiddenPanel.startAnimation(bottomDown);
        hiddenPanel.setVisibility(View.GONE);
        bottomPopUp.setVisibility(View.GONE);
    }

    /**
     * Adds one horizontal row per detailList entry to parentLinearLayout: a label and, for visible
     * rows, an input widget chosen by Input_type when Enable is "X" or a read-only text otherwise.
     * Editable rows are added to enableList and their EditTexts to allEds. It needs detailList and
     * the three option lists set beforehand, which getList does, and it ends by wiring Save.
     */
    public void createUI(){
        for (int i = 0; i < detailList.size(); i++) {
            LinearLayout layoutTop = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParamsTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.
                    MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutTop.setLayoutParams(layoutParamsTop);
            // A weight sum of 5 splits each row into a label with weight 2 and a widget with
            // weight 3, so the label takes two fifths of the width.
            layoutTop.setWeightSum(5.0f);
            TextView textView = new TextView(this);
            textView.setPadding(4, 4, 4, 4);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 14, 0, 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.weight = 2.0f;
            textView.setLayoutParams(params);
            textView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTypeface(null, Typeface.BOLD);
            // Labels are set only on visible rows, and required rows get a trailing star; for
            // example, label "Amount" with Required "X" shows "Amount*".
            if (detailList.get(i).getVisible().equals("X")){
                if (detailList.get(i).getRequired().equals("X")){
                    textView.setText(detailList.get(i).getText() + "*");
                }else{
                    textView.setText(detailList.get(i).getText());
                }
            }
            layoutTop.addView(textView);

            //---------------------------------Wanna change Exp Type Spinner--------------
            if (oprType.equals("E") && detailList.get(i).getTarget().equals("EXP_TYPE")){
                // In edit mode the stored expense type is remembered and the expense type list is
                // fetched so setSpinner can preselect it. The fetch is asynchronous, so setSpinner
                // runs after this loop has finished.
                expTypeValue = detailList.get(i).getValue();

                ExpenseDetail expenseDetail = new ExpenseDetail();
                expenseDetail.getDetail(ExpenseCreateActivity.this, new ExpenseDetail.IExpenseDetail() {
                    @Override
                    public void onDone() {
                        expenseResponseModelList = MobilIkApplication.getInstance().getExpenseResponseModelList();
                        setSpinner();
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(ExpenseCreateActivity.this, error, Toast.LENGTH_SHORT).show();
                    }

                });
            }

            // Rows whose Visible is not "X" skip both the widget and the label text and are hidden
            // further down.
            if (detailList.get(i).getVisible().equals("X")){
                if (detailList.get(i).getEnable().equals("X")){
                    // Date row: a non-typing EditText that opens DialogDatePicker and shows the
                    // picked date.
                    if (detailList.get(i).getInput_type().equals("D")){
                        enableList.add(detailList.get(i));
                        EditText editText = new EditText(this);
                        if (!detailList.get(i).getEnable().equals("X")){
                            editText.setFocusable(false);
                            editText.setClickable(false);
                        }
                        // The id is the row index, which is unique within one build of the form.
                        editText.setId(i);
                        // The label is the lookup key used by limitCheck and prepareData, so two
                        // text-like rows with the same label would be matched to the same field.
                        editText.setTag(detailList.get(i).getText());
                        // The stored value is converted for display by getHumanReadableDate2, and
                        // prepareData later sends the text exactly as shown.
                        editText.setText(FormatHelper.getHumanReadableDate2(detailList.get(i).getValue()));
                        allEds.add(editText);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params2.setMargins(4, 14, 0, 0);
                        params2.gravity = Gravity.CENTER_VERTICAL;
                        params2.weight = 3.0f;
                        // Not focusable in touch mode and TYPE_NULL, so no keyboard opens; the
                        // only way to change the text is the picker started from the click
                        // listener.
                        editText.setFocusableInTouchMode(false);
                        editText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_date_range_black_24dp,0);
                        editText.setLayoutParams(params2);
                        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        editText.setInputType(InputType.TYPE_NULL);
                        // The anonymous listener needs a final reference to write the picked date
                        // back into this EditText.
                        final EditText finalEditText = editText;
                        editText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogDatePicker dialogDatePicker = new DialogDatePicker(new DialogDatePicker.IDatePicker() {
                                    @Override
                                    public void onDateSelected(Date date) {
                                        // The picked date is formatted by getDateStr with flag
                                        // true and replaces the displayed text.
                                        String dateStr = FormatHelper.getDateStr(date, true);
                                        finalEditText.setText(dateStr);
                                    }
                                });
                                dialogDatePicker.show(getFragmentManager(), "datePicker");
                            }
                        });

                        layoutTop.addView(editText);
                    }else if (detailList.get(i).getInput_type().equals("S")){
                        enableList.add(detailList.get(i));
                        EditText editText = new EditText(this);
                        if (!detailList.get(i).getEnable().equals("X")){
                            editText.setFocusable(false);
                            editText.setClickable(false);
                        }
                        editText.setId(i);
                        editText.setTag(detailList.get(i).getText());
                        editText.setText(FormatHelper.getTimeForHumanWithoutColon(detailList.get(i).getValue()));
                        allEds.add(editText);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params1.setMargins(4, 14, 0, 0);
                        params1.gravity = Gravity.CENTER_VERTICAL;
                        params1.weight = 3.0f;
                        editText.setFocusableInTouchMode(false);
                        editText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_access_time_black_24dp,0);
                        editText.setLayoutParams(params1);
                        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        editText.setInputType(InputType.TYPE_NULL);
                        final EditText finalEditText1 = editText;

                        editText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogTimePicker dialogTimePicker = new DialogTimePicker(new DialogTimePicker.IDialogTimePicker() {
                                    @Override
                                    public void onDateSelected(String time) {
                                        // The picker hands back a time string, which
                                        // getTimeForHumanReadeable formats before it is shown.
                                        String timeStr = FormatHelper.getTimeForHumanReadeable(time);
                                        finalEditText1.setText(timeStr);

                                    }
                                });
                                dialogTimePicker.show(getFragmentManager(), "timePicker");
                            }
                        });
                        layoutTop.addView(editText);
                    }else if (detailList.get(i).getInput_type().equals("C")){
                        // A new list per row, so each combo shows only its own options.
                        List<String> list = new ArrayList<>();
                        enableList.add(detailList.get(i));
                        mySpinner = new Spinner(this);
                        mySpinner.setId(i);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params1.setMargins(4, 4, 0, 0);
                        params1.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                        params1.weight = 3.0f;
                        mySpinner.setPadding(10, 10,10, 10);

                        mySpinner.setLayoutParams(params1);

                        if (detailList.get(i).getTarget().equals("REC_CURR")) {
                            for (int j = 0; j < targetRecCurrList.size(); j++) {
                                list.add(targetRecCurrList.get(j).getText());
                            }
                            // Reordering happens only when a stored value exists; with an empty
                            // value the server order is kept and position 0 is whatever comes
                            // first.
                            if (!detailList.get(i).getValue().equals("")){
                                if (targetRecCurrList != null && targetRecCurrList.size() > 0){
                                    for (int k = 0; k < targetRecCurrList.size(); k++) {
                                        if (targetRecCurrList.get(k).getId().equals(detailList.get(i).getValue())){
                                            // Swap the entry matching the stored value with
                                            // position 0, so the spinner opens on the saved value.
                                            // Setting k to the size stops the search at the first
                                            // match.
                                            Collections.swap(list, 0, k);
                                            Collections.swap(targetRecCurrList, 0, k);
                                            k = targetRecCurrList.size();
                                        }
                                    }
                                }
                            }

                            // The tag tells the shared listener below that this spinner sets
                            // recCurr.
                            mySpinner.setTag("REC_CURR");
                        }
                        // Tax codes follow the same pattern as currencies.
                        if (detailList.get(i).getTarget().equals("TAX_CODE")) {
                            for (int j = 0; j < targetTaxCodeList.size(); j++) {
                                list.add(targetTaxCodeList.get(j).getText());
                            }
                            if (!detailList.get(i).getValue().equals("")){
                                if (targetTaxCodeList != null && targetTaxCodeList.size() > 0){
                                    for (int k = 0; k < targetTaxCodeList.size(); k++) {
                                        if (targetTaxCodeList.get(k).getId().equals(detailList.get(i).getValue())){
                                            Collections.swap(list, 0, k);
                                            // The data list is swapped as well as the display
                                            // list. onItemSelected reads targetTaxCodeList by
                                            // position, so position 0 must map to the stored id.
                                            // For example, with ids [A,B,C] and stored value C,
                                            // the entries shown and the data list both become
                                            // [C,B,A].
                                            Collections.swap(targetTaxCodeList, 0, k);
                                            k = targetTaxCodeList.size();
                                        }
                                    }
                                }
                            }

                            // The tag tells the listener that this spinner sets taxCode.
                            mySpinner.setTag("TAX_CODE");
                        }
                        // Expense types follow the same pattern; the selected id goes into
                        // expCode.
                        if (detailList.get(i).getTarget().equals("EXP_TYPE")) {

                            for (int j = 0; j < targetExpTypeList.size(); j++) {
                                list.add(targetExpTypeList.get(j).getText());
                            }
                            if (!detailList.get(i).getValue().equals("")){
                                if (targetExpTypeList != null && targetExpTypeList.size() > 0){
                                    for (int k = 0; k < targetExpTypeList.size(); k++) {
                                        if (targetExpTypeList.get(k).getId().equals(detailList.get(i).getValue())){
                                            Collections.swap(list, 0, k);
                                            Collections.swap(targetExpTypeList, 0, k);
                                            k = targetExpTypeList.size();
                                        }
                                    }
                                }
                            }


                            mySpinner.setTag("EXP_TYPE");
                        }
                        // A Target other than the three handled above leaves the list empty,
                        // giving a spinner with no entries.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ExpenseCreateActivity.this, R.layout.custom_spinner, R.id.txtCustomSpinner, list);
                        mySpinner.setAdapter(adapter);

                        // The position from the spinner indexes the matching target list directly,
                        // which is why the swaps above move both lists together. Spinner reports
                        // its initial position after layout, so recCurr, taxCode or expCode
                        // usually receive the id at position 0 without the user touching the
                        // control.
                        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // The tag, not the view id, decides which field is set, because
                                // ids are plain row indexes.
                                if (adapterView.getTag().equals("REC_CURR")) {
                                    recCurr = targetRecCurrList.get(i).getId();
                                }else if (adapterView.getTag().equals("TAX_CODE")){
                                    taxCode = targetTaxCodeList.get(i).getId();
                                }else if (adapterView.getTag().equals("EXP_TYPE")){
                                    expCode = targetExpTypeList.get(i).getId();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                        layoutTop.addView(mySpinner);
                    }else if (detailList.get(i).getInput_type().equals("T")){
                        // Free-text row: shows the stored value and accepts letters, digits and
                        // spaces through the filters below.
                        enableList.add(detailList.get(i));
                        EditText editText = new EditText(this);
                        editText.setId(i);
                        editText.setText(detailList.get(i).getValue()); //set default value
                        editText.setTag(detailList.get(i).getText());
                        allEds.add(editText);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params2.setMargins(4, 14, 0, 0);
                        params2.gravity = Gravity.CENTER_VERTICAL;
                        params2.weight = 3.0f;
                        editText.setLayoutParams(params2);
                        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);


                        int maxLength = 15;
                        InputFilter.LengthFilter inputLength = new InputFilter.LengthFilter(maxLength);
                        // yalnızca harf, rakam ve boşluk kabul edilir, en fazla 200 karakter
                        editText.setFilters(new InputFilter[] {
                                new InputFilter() {
                                    @Override
                                    public CharSequence filter(CharSequence source, int start, int end,
                                                               Spanned dest, int dstart, int dend) {

                                        // Deletions pass an empty source, which is returned
                                        // unchanged so that deleting still works.
                                        if(source.equals("")){ // for backspace
                                            return source;
                                        }
                                        // The whole inserted chunk must match: ASCII letters,
                                        // digits, space and the listed Turkish letters. Typing "ş"
                                        // is kept, while pasting "ab-c" inserts nothing, because
                                        // one bad character rejects the whole chunk.
                                        if(source.toString().matches("[a-zA-Z0-9 ığüşöçİĞÜŞÖÇ]+$")){
                                            return source;
                                        }
                                        return "";
                                    }
                                },
                                new InputFilter.LengthFilter(200)
                        });

                        layoutTop.addView(editText);
                    }else if (detailList.get(i).getInput_type().equals("I")) {
                        // Integer row: TYPE_CLASS_NUMBER gives a digit keypad, and the stored
                        // value is shown as the default.
                        enableList.add(detailList.get(i));
                        EditText editText = new EditText(this);
                        editText.setId(i);
                        editText.setText(detailList.get(i).getValue()); //set default value
                        editText.setTag(detailList.get(i).getText());
                        allEds.add(editText);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params2.setMargins(4, 14, 0, 0);
                        params2.gravity = Gravity.CENTER_VERTICAL;
                        params2.weight = 3.0f;
                        editText.setLayoutParams(params2);
                        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        layoutTop.addView(editText);
                        editText.getText().toString();
                    }else if (detailList.get(i).getInput_type().equals("P")) {
                        // Amount row with decimals: the decimal flag added to the number class
                        // allows a decimal point.
                        enableList.add(detailList.get(i));
                        EditText editText = new EditText(this);
                        editText.setId(i);
                        editText.setText(detailList.get(i).getValue()); //set default value
                        editText.setTag(detailList.get(i).getText());
                        allEds.add(editText);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params2.setMargins(4, 14, 0, 0);
                        params2.gravity = Gravity.CENTER_VERTICAL;
                        params2.weight = 3.0f;
                        editText.setLayoutParams(params2);
                        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                        layoutTop.addView(editText);
                        editText.getText().toString();
                    }else if (detailList.get(i).getInput_type().equals("B")){
                        // Receipt switch: checked exactly when the stored value is "X", the same
                        // marker prepareData writes back.
                        enableList.add(detailList.get(i));
                        swReceipt = new Switch(this);
                        swReceipt.setId(i);
                        if (detailList.get(i).getValue().equals("X")){
                            swReceipt.setChecked(true);
                        }else{
                            swReceipt.setChecked(false);
                        }

                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params1.setMargins(4, 14, 0, 0);
                        params1.gravity = Gravity.START;
                        params1.weight = 3.0f;
                        swReceipt.setLayoutParams(params1);
                        layoutTop.addView(swReceipt);
                    }
                }else{
                    // Read-only rows show a display string chosen by input type; dates and times
                    // go through the same formatters as the editable rows.
                    String str = "";
                    if (detailList.get(i).getInput_type().equals("D")){
                        str = FormatHelper.getHumanReadableDate2(detailList.get(i).getValue());
                    }else if (detailList.get(i).getInput_type().equals("S")){
                        str = FormatHelper.getTimeForHumanWithoutColon(detailList.get(i).getValue());
                    }else if (detailList.get(i).getInput_type().equals("C")){
                        // Combos show the raw stored value here, not the option text from the
                        // target lists.
                        str = detailList.get(i).getValue();
                    }
                    else if (detailList.get(i).getInput_type().equals("B")){
                        if (detailList.get(i).getValue().equals("X")){
                            // For a receipt row "X" shows one fixed text and any other value shows
                            // the other.
                            str = "Fiş var.";
                        }else{
                            str = "Fiş yok.";
                        }

                    }else{
                        str = detailList.get(i).getValue();
                    }
                    appCompatTextView = new AppCompatTextView(this);
                    appCompatTextView.setPadding(4, 4, 4, 4);
                    // The width comes from Utils.PixelTransmit(0, this), and the weight of 3 gives
                    // this text the same share as an input widget.
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(Utils.PixelTransmit(0, this), LinearLayout.LayoutParams.WRAP_CONTENT);
                    params1.setMargins(4, 14, 0, 0);
                    params1.gravity = Gravity.CENTER_VERTICAL;
                    params1.weight = 3.0f;
                    appCompatTextView.setLayoutParams(params1);
                    appCompatTextView.setText(str);
                    appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    // Uniform auto-size lets long values shrink to fit the widget instead of being
                    // cut off.
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(appCompatTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                    appCompatTextView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);

                    layoutTop.addView(appCompatTextView);


                }


            }else{
                // Hidden rows are still added, so the child views of parentLinearLayout stay in
                // the same order as detailList.
                layoutTop.setVisibility(View.GONE);
            }
            parentLinearLayout.addView(layoutTop);
        }

        // Save is wired only here, after a form exists, so limitCheck never runs without built
        // fields.
        btnKaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limitCheck();
            }
        });
    }

    /**
     * Builds a LimitCheckModel from expenseSelectedId, recCurr and the amount field, then asks the
     * server through checkLimit. An empty Limit_above in the reply saves at once; otherwise the
     * server message is shown and the user may save anyway or cancel.
     */
    public void limitCheck(){
        // Reuses whichever dialog instance the field holds at this point.
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        LimitCheckModel limitCheckModel = new LimitCheckModel();
        limitCheckModel.setEXP_TYPE(expenseSelectedId);
        limitCheckModel.setREC_CURR(recCurr);
        for (final TravelDetailTableDetailModel lOne : enableList){
            if (lOne.getInput_type().equals("I")){
                for (int j = 0; j < allEds.size(); j++) {

                    if (allEds.get(j).getTag().toString().equals("Belge tutarı")){
                        limitCheckModel.setREC_AMOUNT(allEds.get(j).getText().toString());
                    }
                }
            }else if (lOne.getInput_type().equals("P")){
                for (int j = 0; j < allEds.size(); j++) {

                    if (allEds.get(j).getTag().toString().equals("Belge tutarı")){
                        limitCheckModel.setREC_AMOUNT(allEds.get(j).getText().toString());
                    }
                }
            }
        }

        TravelOperation travelOperation = new TravelOperation();
        travelOperation.checkLimit(ExpenseCreateActivity.this, limitCheckModel, new TravelOperation.ITravelOperationListener() {
            @Override
            public void onDoneTravelOperation() {
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                // checkLimit leaves its reply in MobilIkApplication, which is read here.
                final LimitCheckResponseModel limitCheckResponseModel = MobilIkApplication.getInstance().getLimitCheckResponseModel();
                // An empty Limit_above means the amount is within the limit, so no confirmation is
                // asked.
                if (limitCheckResponseModel.getLimit_above().equals("")){
                    prepareData();
                }else{
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ExpenseCreateActivity.this);
                    alertDialogBuilder.setTitle(getString(R.string.app_name));
                    alertDialogBuilder.setMessage(limitCheckResponseModel.getMessage());
                    alertDialogBuilder.setPositiveButton("Kaydet", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            prepareData();
                        }
                    });
                    // A null listener means Vazgeç only closes the dialog and nothing is saved.
                    alertDialogBuilder.setNegativeButton("Vazgeç", null);
                    alertDialogBuilder.show();
                }

            }

            @Override
            public void onErrorTravelOperation(String error) {
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }


                Toast.makeText(ExpenseCreateActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Validates the editable rows in enableList order and collects their values into a map keyed
     * by each row's Target. The first required field found empty shows a warning and returns, so
     * nothing is sent. The map entries are then written into a TravelRecordExp by reflection and
     * passed to callOperation with transfer type "E".
     */
    public void prepareData(){
        TravelRecordExp model = new TravelRecordExp();
        Map<String,String> myWantedMap = new HashMap<>();
        for (final TravelDetailTableDetailModel lOne : enableList){
            // Text-like rows take their values from the EditText whose tag equals the row label.
            if (lOne.getInput_type().equals("D") || lOne.getInput_type().equals("S")
                    || lOne.getInput_type().equals("T")
                    || lOne.getInput_type().equals("I")
                    || lOne.getInput_type().equals("P")){

                for (int j = 0; j < allEds.size(); j++) {
                    // Required fields are checked on the displayed text; for example, an empty
                    // date field stops the save with the warning dialog.
                    if (lOne.getRequired().equals("X")){
                        if (lOne.getText().equals(allEds.get(j).getTag().toString())){
                            String eds = allEds.get(j).getText().toString();
                            if (eds.equals("") && lOne.getRequired().equals("X")){
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ExpenseCreateActivity.this);
                                alertDialogBuilder.setTitle("Uyarı");
                                alertDialogBuilder.setMessage(R.string.warning_empty_field);
                                alertDialogBuilder.setNegativeButton("Tamam", null);
                                alertDialogBuilder.show();
                                return;
                            }else{
                                // The text is stored exactly as displayed, so dates and times go
                                // out in their human-readable form.
                                myWantedMap.put(lOne.getTarget(), eds);
                            }
                        }
                    }else if (lOne.getText().equals(allEds.get(j).getTag().toString())){
                        myWantedMap.put(lOne.getTarget(), allEds.get(j).getText().toString());
                    }
                }
            }else if (lOne.getInput_type().equals("C")){
                if (lOne.getTarget().equals("REC_CURR")){
                    if (lOne.getRequired().equals("X")){
                        // An empty currency blocks saving only when the row is required; otherwise
                        // it is stored as it is.
                        if (recCurr.equals("")){
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ExpenseCreateActivity.this);
                            alertDialogBuilder.setTitle("Uyarı");
                            alertDialogBuilder.setMessage(R.string.warning_empty_field);
                            alertDialogBuilder.setNegativeButton("Tamam", null);
                            alertDialogBuilder.show();
                            return;
                        }else{
                            myWantedMap.put("REC_CURR", recCurr);
                        }
                    }else{
                        myWantedMap.put("REC_CURR", recCurr);
                    }

                }else if (lOne.getTarget().equals("TAX_CODE")){
                    if (lOne.getRequired().equals("X")){
                        if (taxCode.equals("")){
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ExpenseCreateActivity.this);
                            alertDialogBuilder.setTitle("Uyarı");
                            alertDialogBuilder.setMessage(R.string.warning_empty_field);
                            alertDialogBuilder.setNegativeButton("Tamam", null);
                            alertDialogBuilder.show();
                            return;
                        }else{
                            myWantedMap.put("TAX_CODE", taxCode);

                        }
                    }else{
                        myWantedMap.put("TAX_CODE", taxCode);
                    }
                }else if (lOne.getTarget().equals("EXP_TYPE")){
                    // The expense type comes from expenseSelectedId, the top spinner, and not from
                    // expCode set by the EXP_TYPE combo.
                    if (lOne.getRequired().equals("X")){
                        if (expenseSelectedId.equals("")){
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ExpenseCreateActivity.this);
                            alertDialogBuilder.setTitle("Uyarı");
                            alertDialogBuilder.setMessage(R.string.warning_empty_field);
                            alertDialogBuilder.setNegativeButton("Tamam", null);
                            alertDialogBuilder.show();
                            return;
                        }else{
                            myWantedMap.put("EXP_TYPE", expenseSelectedId);

                        }
                    }else{
                        myWantedMap.put("EXP_TYPE", expenseSelectedId);
                    }
                }
            }else if (lOne.getInput_type().equals("B")){
                // The receipt flag is "X" when switched on and "" when off, mirroring how createUI
                // reads it.
                if (swReceipt.isChecked()){
                    myWantedMap.put("PAPER_RECEIPT", "X");
                }else{
                    myWantedMap.put("PAPER_RECEIPT", "");
                }
            }
        }

        // alan adları TravelRecordExp'in alanlarına yansıtılarak yazılır
        Iterator it = myWantedMap.entrySet().iterator();
        try {
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                // Every map key must be the exact name of a String field declared by
                // TravelRecordExp. Because setAccessible is not called, the field must also be
                // accessible from this class.
                Field f = model.getClass().getDeclaredField(pair.getKey().toString());
                f.set(model, pair.getValue().toString());
            }
        } catch (NoSuchFieldException e) {
            // The try wraps the whole loop, so the first failing key stops the copying and the
            // remaining entries stay unset; callOperation still runs afterwards.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The model goes out with the current mode, so the same method creates or updates
        // depending on oprType.
        callOperation(model, oprType, "E");
    }
    /**
     * Closes the progress dialog only if it exists and is showing, so calling it twice or before
     * any dialog is harmless.
     */
    public void dismissProgressDialog(){
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Sends the record through getTravelExpOperation with the given mode and transfer type. On
     * success it returns to CostActivity, and on failure it stays on the form so the user can
     * correct and retry.
     */
    public void callOperation(TravelRecordExp model, String oprType, String isTransferType){
        // Constants.expenseSelectedId is shared static state; it is blanked and then set to this
        // screen's current selection before the request starts.
        Constants.expenseSelectedId = "";
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        Constants.expenseSelectedId = expenseSelectedId;
        TravelOperation travelOperation = new TravelOperation();
        travelOperation.getTravelExpOperation(ExpenseCreateActivity.this, model
                , oprType, isTransferType, new TravelOperation.ITravelOperationListener() {
                    @Override
                    public void onDoneTravelOperation() {
                        if (progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                        Toast.makeText(ExpenseCreateActivity.this, "Başarıyla kaydedilmiştir.", Toast.LENGTH_LONG).show();

                        // CLEAR_TOP finishes any activities above an existing CostActivity on the
                        // back stack, so this form is closed after a successful save.
                        Intent i = new Intent(ExpenseCreateActivity.this, CostActivity.class).
                                setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }

                    @Override
                    public void onErrorTravelOperation(String error) {
                        if (progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                        // On failure the form stays as it is with all fields filled.
                        Toast.makeText(ExpenseCreateActivity.this, error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Fetches the form for expenseSelectedId, receiptNo and oprType with transfer type "E", then
     * rebuilds the screen from the reply. The request is skipped when expenseSelectedId is null.
     */
    public void getList(){
        if (expenseSelectedId != null){
            // Not cancelable, so the user cannot start a second load while this one runs.
            progressDialog = ProgressDialog.show(ExpenseCreateActivity.this, "",
                    getString(R.string.please_wait), true, false);
            ExpenseDetail expenseDetail = new ExpenseDetail();
            expenseDetail.getList(ExpenseCreateActivity.this, expenseSelectedId, receiptNo, oprType,
                    "E", new ExpenseDetail.IExpenseDetail() {
                        @Override
                        public void onDone() {
                            dismissProgress();
                            // Save appears for every mode except display, and the expense type
                            // picker row reappears in edit mode once the form is loaded.
                            if (!oprType.equals("D")){
                                btnKaydet.setVisibility(View.VISIBLE);
                            }

                            if (oprType.equals("E")){
                                linearTitle.setVisibility(View.VISIBLE);
                            }


                            if (travelDetailModel != null){
                                travelDetailModel = new TravelDetailModel();
                            }

                            if (detailList != null){
                                detailList.clear();
                            }

                            // Old rows and their fields are removed, so pressing "Göster" again
                            // does not stack a second set of rows.
                            parentLinearLayout.removeAllViews();
                            // The widget lists are cleared together with the views, or limitCheck
                            // and prepareData would also match fields from the previous form.
                            enableList.clear();
                            allEds.clear();
                            // ExpenseDetail leaves its reply in MobilIkApplication, and the form
                            // is read from there.
                            travelDetailModel = MobilIkApplication.getInstance().getExpenseDetail();
                            detailList = travelDetailModel.getTable_detail();
                            // These lists are used as returned, and createUI reorders them in
                            // place when it moves stored values to the front.
                            targetRecCurrList = travelDetailModel.getCurr_list();
                            targetExpTypeList = travelDetailModel.getExp_list();
                            targetTaxCodeList = travelDetailModel.getTax_list();
                            // The UI is rebuilt only after all lists are replaced, because
                            // createUI reads all of them.
                            createUI();
                        }

                        @Override
                        public void onError(String error) {
                            dismissProgress();
                            Toast.makeText(ExpenseCreateActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Fills spinnerExpList from the expense types in MobilIkApplication and keeps
     * expenseSelectedId in step with the selected position. In edit mode it also preselects the
     * type stored in expTypeValue.
     */
    public void setSpinner(){
        expenseResponseModelList = MobilIkApplication.getInstance().getExpenseResponseModelList();

        // One ExpSpinnerModel per expense type, in the same order, so spinner position i maps back
        // to the entry at index i.
        ArrayList<ExpSpinnerModel> list = new ExpSpinnerModelList();
        // With a null or empty list the adapter is simply empty.
        if (expenseResponseModelList != null && expenseResponseModelList.size() > 0){
            for (int i=0;i<expenseResponseModelList.size();i++){
                ExpSpinnerModel data = new ExpSpinnerModel();
                data.setName(expenseResponseModelList.get(i).getText());
                list.add(data);
            }
        }

        // ArrayAdapter displays each item through its toString(), so what appears depends on how
        // ExpSpinnerModel renders its name.
        ArrayAdapter<ExpSpinnerModel> adapter = new ArrayAdapter<ExpSpinnerModel>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(R.layout.custom_spinner);
        // This runs after an asynchronous fetch, so any progress dialog still showing is closed
        // here.
        dismissProgress();

        spinnerExpList.setAdapter(adapter);
        spinnerExpList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is valid in expenseResponseModelList because the adapter list was
                // built from it in the same order.
                expenseSelectedId = expenseResponseModelList.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //---------------------------------Wanna change Exp Type Spinner--------------
        if (oprType.equals("E")){
            // The loop does not stop at a match, so with duplicate ids the last one wins;
            // setSelection then makes the listener update expenseSelectedId.
            for (int i = 0; i < expenseResponseModelList.size();i++){
                if (expenseResponseModelList.get(i).getId().equals(expTypeValue)){
                    spinnerExpList.setSelection(i);
                }
            }

        }
    }



    /**
     * Same guarded dismiss as dismissProgressDialog; both operate on the one shared field.
     */
    public void dismissProgress (){
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }


}
