/*
 * Builds a travel request form at runtime from the field descriptors in the application's stored
 * travel detail, one row per descriptor with a label and an input, picker, spinner, switch or
 * read-only text. The operation type chooses the mode: "N" and "E" show the save button, and any
 * other code shows only the cost and document buttons. onCreateView fills the shared state:
 * editors in allEds, editable descriptors in enableList, the ids picked in spinners in actType,
 * advance, country, masrafYeri and pypOge, and the switch in swCash. prepareData later reads that
 * state, checks required fields, copies the values into a TravelRecordTab by reflection and passes
 * it to TravelOperation through callOperation. The send and open buttons slide up a bottom sheet
 * whose buttons either submit documents or fetch a PDF and open it. Every other method uses views
 * found in onCreateView, so that method must run first.
 */
package tr.com.ixtenia.mobilik.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.activity.CostActivity;
import tr.com.ixtenia.mobilik.activity.TravelActivity;
import tr.com.ixtenia.mobilik.commons.FormatHelper;
import tr.com.ixtenia.mobilik.dialogs.DialogDatePicker;
import tr.com.ixtenia.mobilik.dialogs.DialogTimePicker;
import tr.com.ixtenia.mobilik.model.Travel.Travel;
import tr.com.ixtenia.mobilik.model.Travel.TravelOperation;
import tr.com.ixtenia.mobilik.model.Travel.TravelRecordExp;
import tr.com.ixtenia.mobilik.model.Travel.TravelRecordTab;
import tr.com.ixtenia.mobilik.model.Travel.travelDetailModel.TravelDetailModel;
import tr.com.ixtenia.mobilik.model.Travel.travelDetailModel.TravelDetailSpinnerModel;
import tr.com.ixtenia.mobilik.model.Travel.travelDetailModel.TravelDetailTableDetailModel;
import tr.com.ixtenia.mobilik.model.Travel.travelDetailModel.TravelDetailTableDetailModelList;

/**
 * Fragment that shows one travel request for creating, editing or viewing. Its public fields hold
 * the state shared by view building, the spinner listeners and saving.
 */
public class TravelRequestCreateFragment extends Fragment {

    /**
     * Log tag for the messages written by onCreateView and prepareData.
     */
    public static String TAG = "TravelRequestCreateFragment";
    public View view;
    public LinearLayout parentLinearLayout;
    /**
     * Editable date, time, text and number editors in row order. Each one carries its descriptor's
     * label text as its tag, and prepareData uses that tag to find the editor for a descriptor.
     */
    public List<EditText> allEds = new ArrayList<>();
    public TravelDetailModel travelDetailModel;
    /**
     * Field descriptors read from the travel detail. Each one becomes a row of the form, in list
     * order, and its input_type, visible, enable and required flags decide what the row holds.
     */
    public TravelDetailTableDetailModelList detailList;
    /**
     * Option lists behind the spinners. Each spinner's listener indexes the same list that filled
     * its adapter, so a list and its adapter texts must keep the same order.
     */
    public List<TravelDetailSpinnerModel> masrafYeriListesi = new ArrayList<>();
    public List<TravelDetailSpinnerModel> countryList = new ArrayList<>();
    public List<TravelDetailSpinnerModel> advanceList = new ArrayList<>();
    public List<TravelDetailSpinnerModel> pypList = new ArrayList<>();
    public List<TravelDetailSpinnerModel> activityList = new ArrayList<>();
    /**
     * Descriptors that are both visible and enabled. prepareData walks only these, so read-only
     * and hidden rows are never sent.
     */
    public TravelDetailTableDetailModelList enableList;
    /**
     * Holds the spinner built most recently. Each spinner's listener tells the spinners apart by
     * tag, not through this field.
     */
    public Spinner mySpinner;
    public AppCompatTextView appCompatTextView;
    /**
     * Switch of the last "B" row built. prepareData reads its checked state as the CASH value.
     */
    public Switch swCash;
    public Button btnSave, btnMasraf;
    /**
     * oprType selects the mode ("N", "E" or another code such as "D"), and callOperation passes it
     * to the service together with option.
     */
    public String oprType = "", option = "";
    /**
     * Created in onCreateView with the app's dialog style and shown by callOperation. The bottom
     * sheet actions replace it with dialogs from ProgressDialog.show, so dismissProgressDialog
     * always acts on the latest dialog.
     */
    public ProgressDialog progressDialog;
    /**
     * Index used while searching masrafYeriListesi for the stored value of the MASRAF_YERI row.
     */
    public int masrafYeriSelection = 0;
    /**
     * Ids picked in the spinners, one field per spinner tag. Each stays "" until its spinner
     * reports a selection, and prepareData treats "" as missing when the field is required.
     */
    public String actType = "", advance = "", masrafYeri = "", country = "", pypOge = "";
    /**
     * Overlay that holds the bottom sheet. It stays hidden until sendPdf or openPdf opens it.
     */
    public RelativeLayout bottomPopUp;

    /**
     * Creates the fragment for an operation type. Only oprType is stored, so option keeps its
     * empty default.
     */
    public static TravelRequestCreateFragment newInstance(String oprType, Travel myId) {
        TravelRequestCreateFragment myFragment = new TravelRequestCreateFragment();
        myFragment.oprType = oprType;
        return myFragment;
    }

    /**
     * Creates the fragment for an operation type plus an option string, which callOperation
     * forwards unchanged to the service.
     */
    public static TravelRequestCreateFragment newInstance(String oprType, String option) {
        TravelRequestCreateFragment myFragment = new TravelRequestCreateFragment();
        myFragment.oprType = oprType;
        myFragment.option = option;

        return myFragment;
    }

    /**
     * Inflates the layout and reads the travel detail from the application. It then sets the
     * buttons for the mode and adds one row per descriptor to activity_linear_layout. Editors and
     * spinner selections are recorded in fields for prepareData, and the inflated view is
     * returned.
     */
    @SuppressLint("ResourceType")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_travel_request_create, container, false);
        // The travel detail must be set on the application before this runs, because its table and
        // lists are read below without null checks.
        travelDetailModel = MobilIkApplication.getInstance().getTravelDetail();
        // Kept for callOperation, which sets its message and shows it while a save is in progress.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        bottomPopUp = view.findViewById(R.id.bottomPopUp);
        ImageButton btnOpenPdf = view.findViewById(R.id.btnOpenPdf);
        ImageButton btnSendPdf = view.findViewById(R.id.btnSendPdf);
        TextView txtToolbarTitle = view.findViewById(R.id.txtToolbarTitle);
        // The sheet starts hidden. bottomPopUp shows it and cancelBottomSheet hides it again.
        bottomPopUp.setVisibility(View.GONE);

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

        // alan listesi ve listler
        detailList = travelDetailModel.getTable_detail();
        // The lists are used exactly as returned. Code further down inserts placeholder entries
        // and swaps items within them in place.
        masrafYeriListesi = travelDetailModel.getMyer_list();
        countryList = travelDetailModel.getCountry_list();
        advanceList = travelDetailModel.getCurr_list();
        pypList = travelDetailModel.getPyp_list();
        activityList = travelDetailModel.getActivity_list();
        enableList = new TravelDetailTableDetailModelList();
        parentLinearLayout = view.findViewById(R.id.activity_linear_layout);
        btnSave = view.findViewById(R.id.btnSave);
        btnMasraf = view.findViewById(R.id.btnMasraf);

        // Buttons per mode: "N" hides the cost, open and send buttons, "E" shows only the cost
        // button, and any other code shows all three.
        if (oprType.equals("N")) {
            btnMasraf.setVisibility(View.GONE);
            btnOpenPdf.setVisibility(View.GONE);
            btnSendPdf.setVisibility(View.GONE);
        } else if (oprType.equals("E")) {
            btnMasraf.setVisibility(View.VISIBLE);
            btnOpenPdf.setVisibility(View.GONE);
            btnSendPdf.setVisibility(View.GONE);
        } else {
            btnMasraf.setVisibility(View.VISIBLE);
            btnOpenPdf.setVisibility(View.VISIBLE);
            btnSendPdf.setVisibility(View.VISIBLE);
        }

        btnMasraf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cost button opens CostActivity with no extras.
                Intent intent = new Intent(getContext(), CostActivity.class);

                startActivity(intent);
            }
        });

        // A title is set only for the three known codes; any other code keeps the layout's title.
        if (oprType.equals("N")) {
            txtToolbarTitle.setText("Seyahat Talebi Yarat");
        } else if (oprType.equals("E")) {
            txtToolbarTitle.setText("Seyahat Talebi Güncelle");
        } else if (oprType.equals("D")) {
            txtToolbarTitle.setText("Seyahat Talebi Detayı");
        }
        // Only the create and edit modes can save.
        if (oprType.equals("N") || oprType.equals("E")) {
            btnSave.setVisibility(View.VISIBLE);
        } else {
            btnSave.setVisibility(View.GONE);
        }


        // Add edittexts
        for (int i = 0; i < detailList.size(); i++) {

            // Each row uses weightSum 5: the label gets weight 2 and the input weight 3, both with
            // width 0. The label therefore takes 2/5 of the width and the input 3/5. On a 500 px
            // row that is 200 px and 300 px, before margins.
            LinearLayout layout = new LinearLayout(getActivity());
            LinearLayout.LayoutParams linearLayoutParamas = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(linearLayoutParamas);
            layout.setWeightSum(5);

            TextView myTxtView = new TextView(getActivity());

            myTxtView.setPadding(4, 4, 4, 4);
            LinearLayout.LayoutParams myTxtViewParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            myTxtViewParams.setMargins(4, 14, 0, 0);
            myTxtViewParams.gravity = Gravity.CENTER_VERTICAL;
            myTxtViewParams.weight = 2;

            myTxtView.setLayoutParams(myTxtViewParams);

            myTxtView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

            myTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            myTxtView.setTypeface(null, Typeface.BOLD);

            // A visible required field gets a trailing asterisk. Hidden rows keep an empty label
            // and are collapsed further down.
            if (detailList.get(i).getVisible().equals("X")) {
                if (detailList.get(i).getRequired().equals("X")) {

                    myTxtView.setText(detailList.get(i).getText() + "*");

                } else {

                    myTxtView.setText(detailList.get(i).getText());
                }
            }
            layout.addView(myTxtView);

            if (detailList.get(i).getVisible().equals("X")) {
                if (detailList.get(i).getEnable().equals("X")) {
                    if (detailList.get(i).getInput_type().equals("D")) {
                        // Recording the descriptor here is what makes prepareData look for this
                        // row's editor.
                        enableList.add(detailList.get(i));
                        final EditText myEd = new EditText(getActivity());
                        if (!detailList.get(i).getEnable().equals("X")){
                            myEd.setFocusable(false);
                            myEd.setClickable(false);
                        }
                        // The id is the row index, so ids are unique per row within this fragment.
                        myEd.setId(i);
                        // The label text is the key prepareData uses to match this editor to its
                        // descriptor. If two descriptors share a label, each one also matches the
                        // other's editor.
                        myEd.setTag(detailList.get(i).getText());
                        // The stored value is shown through FormatHelper.getHumanReadableDate2.
                        // The picker later writes the output of FormatHelper.getDateStr, and
                        // prepareData sends whatever text is shown.
                        myEd.setText(FormatHelper.getHumanReadableDate2(detailList.get(i).getValue()));
                        allEds.add(myEd);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        params.setMargins(4, 14, 0, 0);
                        params.gravity = Gravity.CENTER_VERTICAL;
                        params.weight = 3;

                        // The editor is not focusable in touch mode and its input type is
                        // TYPE_NULL, so tapping it opens no keyboard and only the picker below
                        // changes the text.
                        myEd.setFocusableInTouchMode(false);

                        myEd.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_date_range_black_24dp,0);


                        myEd.setLayoutParams(params);
                        myEd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        myEd.setInputType(InputType.TYPE_NULL);

                        myEd.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // Each tap creates a new picker. The chosen date only replaces the
                                // editor text; it is not stored anywhere else.
                                DialogDatePicker pickerFragment = new DialogDatePicker(new DialogDatePicker.IDatePicker() {
                                    @Override
                                    public void onDateSelected(Date date) {
                                        myEd.setText(FormatHelper.getDateStr(date, true));
                                    }
                                });
                                // Shown through the activity's platform fragment manager, so the
                                // fragment must be attached when the editor is tapped.
                                pickerFragment.show(getActivity().getFragmentManager(), "datePicker");
                            }
                        });


                        layout.addView(myEd);

                    } else if (detailList.get(i).getInput_type().equals("S")) {
                        enableList.add(detailList.get(i));

                        final EditText myEd = new EditText(getActivity());

                        if (!detailList.get(i).getEnable().equals("X")){
                            myEd.setFocusable(false);
                            myEd.setClickable(false);
                        }

                        myEd.setId(i);
                        myEd.setTag(detailList.get(i).getText());

                        // The stored time is shown through getTimeForHumanWithoutColon, while the
                        // picker writes the output of getTimeForHumanReadeable.
                        myEd.setText(FormatHelper.getTimeForHumanWithoutColon(detailList.get(i).getValue()));
                        allEds.add(myEd);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        params.setMargins(4, 14, 0, 0);
                        params.gravity = Gravity.CENTER_VERTICAL;
                        params.weight = 3;
                        myEd.setFocusableInTouchMode(false);

                        // Clock icon on the right edge, matching the calendar icon of date rows.
                        // Taps open the time picker the same way as for date rows.
                        myEd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_access_time_black_24dp, 0);

                        myEd.setLayoutParams(params);
                        myEd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        myEd.setInputType(InputType.TYPE_NULL);

                        myEd.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                DialogTimePicker pickerFragment = new DialogTimePicker(new DialogTimePicker.IDialogTimePicker() {
                                    @Override
                                    public void onDateSelected(String time) {
                                        myEd.setText(FormatHelper.getTimeForHumanReadeable(time));
                                    }

                                });
                                pickerFragment.show(getActivity().getFragmentManager(), "timePicker");
                            }
                        });

                        layout.addView(myEd);

                    } else if (detailList.get(i).getInput_type().equals("C")) {
                        // Display texts for the adapter. For each target they are added in the
                        // same order as the model list, so spinner position n is item n of that
                        // list.
                        List spinnerArray = new ArrayList();
                        enableList.add(detailList.get(i));
                        // Every C row gets its own spinner and listener. The field is only
                        // overwritten with the newest spinner.
                        mySpinner = new Spinner(getActivity());
                        mySpinner.setId(i);

                        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        spinnerParams.setMargins(4, 4, 0, 0);
                        spinnerParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        spinnerParams.weight = 3;

                        mySpinner.setPadding(10, 10, 10, 10);
                        mySpinner.setLayoutParams(spinnerParams);

                        // When an ACTIVITY_TYPE field is required and has no stored value, an
                        // empty placeholder goes to position 0. The default selection then yields
                        // id "", and prepareData refuses to save until a real entry is picked.
                        if (detailList.get(i).getTarget().equals("ACTIVITY_TYPE")) {

                            if (detailList.get(i).getRequired().equals("X") &&
                                    detailList.get(i).getValue().equals("")) {
                                TravelDetailSpinnerModel emptyModel = new TravelDetailSpinnerModel();
                                emptyModel.setId("");
                                emptyModel.setText("");
                                activityList.add(0, emptyModel);
                            }


                            for (int j = 0; j < activityList.size(); j++) {

                                spinnerArray.add(activityList.get(j).getText());

                            }

                            // Moving the stored item to position 0 in both lists makes it the
                            // default selection and keeps spinner positions aligned with the model
                            // list. Example: for [A, B, C] with the stored id of C, this gives [C,
                            // B, A], and j is set to the size so the loop ends after the first
                            // match.
                            if (detailList.get(i).getValue() != null && !detailList.get(i).getValue().equals("")) {

                                for (int j = 0; j < activityList.size(); j++) {

                                    if (activityList.get(j).getId().equals(detailList.get(i).getValue())) {

                                        Collections.swap(spinnerArray, 0, j);
                                        Collections.swap(activityList, 0, j);
                                        j = activityList.size();
                                    }

                                }

                            }
                            // The tag tells the shared listener logic which list and field this
                            // spinner uses.
                            mySpinner.setTag("ACT_TYPE");
                        }

                        // Same placeholder and swap steps as for the activity type, applied to the
                        // currency list behind the ADVANCE tag.
                        if (detailList.get(i).getTarget().equals("ADVANCE_CURR")) {

                            if (detailList.get(i).getRequired().equals("X") &&
                                    detailList.get(i).getValue().equals("")) {
                                TravelDetailSpinnerModel emptyModel = new TravelDetailSpinnerModel();
                                emptyModel.setId("");
                                emptyModel.setText("");
                                advanceList.add(0, emptyModel);
                            }

                            for (int j = 0; j < advanceList.size(); j++) {
                                spinnerArray.add(advanceList.get(j).getText());
                            }

                            if (detailList.get(i).getValue() != null && !detailList.get(i).getValue().equals("")) {
                                for (int j = 0; j < advanceList.size(); j++) {

                                    if (advanceList.get(j).getId().equals(detailList.get(i).getValue())) {
                                        Collections.swap(spinnerArray, 0, j);
                                        Collections.swap(advanceList, 0, j);
                                        j = advanceList.size();
                                    }
                                }
                            }

                            mySpinner.setTag("ADVANCE");
                        }

                        // Same placeholder and swap steps again, applied to the country list.
                        if (detailList.get(i).getTarget().equals("COUNTRY")) {

                            if (detailList.get(i).getRequired().equals("X") &&
                                    detailList.get(i).getValue().equals("")) {
                                TravelDetailSpinnerModel emptyModel = new TravelDetailSpinnerModel();
                                emptyModel.setId("");
                                emptyModel.setText("");
                                countryList.add(0, emptyModel);
                            }


                            for (int j = 0; j < countryList.size(); j++) {
                                spinnerArray.add(countryList.get(j).getText());
                            }

                            if (detailList.get(i).getValue() != null && !detailList.get(i).getValue().equals("")) {

                                for (int j = 0; j < countryList.size(); j++) {

                                    if (countryList.get(j).getId().equals(detailList.get(i).getValue())) {
                                        Collections.swap(spinnerArray, 0, j);
                                        Collections.swap(countryList, 0, j);
                                        j = countryList.size();
                                    }
                                }
                            }

                            mySpinner.setTag("COUNTRY");
                        }
                        // MASRAF_YERI gets no placeholder, so with no match the first list entry
                        // stays the default.
                        if (detailList.get(i).getTarget().equals("MASRAF_YERI")) {
                            for (int j = 0; j < masrafYeriListesi.size(); j++) {
                                spinnerArray.add(masrafYeriListesi.get(j).getText());
                            }

                            // The stored value is searched with a while loop that stops at the
                            // first match. Example: a stored id at index 2 of [A, B, C] swaps it
                            // to the front, giving [C, B, A], and breaks with masrafYeriSelection
                            // at 2.
                            masrafYeriSelection = 0;
                            while (masrafYeriSelection < masrafYeriListesi.size()) {

                                if (detailList.get(i).getValue().equals(masrafYeriListesi.get(masrafYeriSelection).getId())) {

                                    Collections.swap(spinnerArray, 0, masrafYeriSelection);
                                    Collections.swap(masrafYeriListesi, 0, masrafYeriSelection);
                                    break;
                                }
                                masrafYeriSelection++;
                            }


                            if (detailList.get(i).getValue() != null && !detailList.get(i).getValue().equals("")) {

                                for (int j = 0; j < masrafYeriListesi.size(); j++) {

                                    if (masrafYeriListesi.get(j).getId().equals(detailList.get(i).getValue())) {

                                        Collections.swap(spinnerArray, 0, j);
                                        Collections.swap(masrafYeriListesi, 0, j);
                                        j = masrafYeriListesi.size();
                                    }
                                }
                            }
                            // Tag read by the listener to write masrafYeri.
                            mySpinner.setTag("MASRAF_YERI");
                        }

                        // PYP_OGE also gets no placeholder. The stored item moves to position 0
                        // when present; otherwise the first entry of pypList is the default, and
                        // an empty list gives a spinner with no selection, so pypOge stays "".
                        if (detailList.get(i).getTarget().equals("PYP_OGE")) {

                            for (int j = 0; j < pypList.size(); j++) {

                                spinnerArray.add(pypList.get(j).getText());
                            }

                            if (detailList.get(i).getValue() != null && !detailList.get(i).getValue().equals("")) {

                                for (int j = 0; j < pypList.size(); j++) {

                                    if (pypList.get(j).getId().equals(detailList.get(i).getValue())) {
                                        Collections.swap(spinnerArray, 0, j);
                                        Collections.swap(pypList, 0, j);
                                        j = pypList.size();
                                    }
                                }
                            }

                            mySpinner.setTag("PYP_OGE");

                        }

                        // Application of the Array to the Spinner

                        final ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner, R.id.txtCustomSpinner, spinnerArray);
                        // The adapter inflates custom_spinner for each entry and writes the text
                        // into txtCustomSpinner.
                        mySpinner.setAdapter(spinnerArrayAdapter);

                        // The listener reads the spinner's tag to pick which list to index and
                        // which field to set. Each reported selection, including the default at
                        // position 0, overwrites that field with the id at the chosen position.
                        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                // Tag strings must match those set above. A spinner whose target
                                // matched none of the five branches has no tag, and
                                // getTag().equals would then fail here.
                                if (parent.getTag().equals("ACT_TYPE")) {
                                    actType = activityList.get(position).getId();
                                } else if (parent.getTag().equals("ADVANCE")) {
                                    advance = advanceList.get(position).getId();
                                } else if (parent.getTag().equals("COUNTRY")) {
                                    country = countryList.get(position).getId();
                                } else if (parent.getTag().equals("MASRAF_YERI")) {
                                    masrafYeri = masrafYeriListesi.get(position).getId();
                                } else if (parent.getTag().equals("PYP_OGE")) {
                                    pypOge = pypList.get(position).getId();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                        layout.addView(mySpinner);

                    } else if (detailList.get(i).getInput_type().equals("T")) {
                        // T rows take free text, sent as typed once the filters below have checked
                        // it.
                        enableList.add(detailList.get(i));
                        EditText myEd = new EditText(getActivity());
                        myEd.setId(i);
                        // The stored value goes in unformatted.
                        myEd.setText(detailList.get(i).getValue());
                        myEd.setTag(detailList.get(i).getText());
                        allEds.add(myEd);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        params.setMargins(4, 14, 0, 0);
                        params.gravity = Gravity.CENTER_VERTICAL;
                        params.weight = 3;
                        myEd.setLayoutParams(params);
                        myEd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        myEd.setInputType(InputType.TYPE_CLASS_TEXT);
                        int maxLength = 15;
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(maxLength);

                        // Accepts an inserted chunk only when every character is an ASCII letter,
                        // a digit, a space or one of the listed Turkish letters. Otherwise the
                        // whole chunk is dropped. Example: typing "a" passes, while pasting "ab-c"
                        // inserts nothing because "-" fails the pattern.
                        InputFilter filter = new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                                if (source.equals("")) { // for backspace
                                    return source;
                                }
                                if (source.toString().matches("[a-zA-Z0-9 ığüşöçİĞÜŞÖÇ]+$")) {
                                    return source;
                                }
                                // Returning "" replaces the inserted text with nothing, so the
                                // field keeps its earlier content.
                                return "";
                            }
                        };

                        // The length filter runs after the character filter and caps the text at
                        // 200 characters.
                        InputFilter filter2 = new InputFilter.LengthFilter(200);
                        myEd.setFilters(new InputFilter[]{filter, filter2});

                        layout.addView(myEd);

                    } else if (detailList.get(i).getInput_type().equals("I")) {
                        enableList.add(detailList.get(i));
                        EditText myEd = new EditText(getActivity());
                        myEd.setId(i);
                        myEd.setText(detailList.get(i).getValue());
                        myEd.setTag(detailList.get(i).getText());
                        allEds.add(myEd);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        params.setMargins(4, 14, 0, 0);
                        params.gravity = Gravity.CENTER_VERTICAL;
                        params.weight = 3;
                        myEd.setLayoutParams(params);
                        myEd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        myEd.setInputType(InputType.TYPE_CLASS_NUMBER);

                        layout.addView(myEd);

                    } else if (detailList.get(i).getInput_type().equals("B")) {

                        // B rows become a switch. Only the last such row ends up in swCash, and
                        // that switch is the one prepareData reads.
                        enableList.add(detailList.get(i));
                        swCash = new Switch(getActivity());
                        swCash.setId(i);
                        // Only "X" counts as checked; any other stored value, including "", leaves
                        // the switch off.
                        if (detailList.get(i).getValue().equals("X")) {
                            swCash.setChecked(true);
                        } else {
                            swCash.setChecked(false);
                        }

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        params.setMargins(4, 14, 0, 0);
                        params.gravity = Gravity.START;
                        params.weight = 3;
                        swCash.setLayoutParams(params);

                        layout.addView(swCash);
                    }


                } else {

                    // Read-only date and time rows use the same formatters as the editable ones,
                    // so both modes display values alike.
                    if (detailList.get(i).getInput_type().equals("D")) {

                        String startValue = detailList.get(i).getValue();
                        startValue = FormatHelper.getHumanReadableDate2(startValue);

                        // The field keeps only the latest read-only view; nothing else reads these
                        // views later.
                        appCompatTextView = new AppCompatTextView(getActivity());

                        appCompatTextView.setPadding(4, 4, 4, 4);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        params.setMargins(4, 14, 0, 0);
                        params.gravity = Gravity.CENTER_VERTICAL;
                        params.weight = 3;
                        appCompatTextView.setLayoutParams(params);

                        appCompatTextView.setText(startValue);
                        appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                        // Uniform auto-sizing shrinks long values to fit the 3/5 column.
                        TextViewCompat.setAutoSizeTextTypeWithDefaults(appCompatTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                        appCompatTextView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);

                        layout.addView(appCompatTextView);

                    } else if (detailList.get(i).getInput_type().equals("S")) {

                        String startValue = detailList.get(i).getValue();
                        startValue = FormatHelper.getTimeForHumanWithoutColon(startValue);

                        appCompatTextView = new AppCompatTextView(getActivity());

                        appCompatTextView.setPadding(4, 4, 4, 4);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        params.setMargins(4, 14, 0, 0);
                        params.gravity = Gravity.CENTER_VERTICAL;
                        params.weight = 3;
                        appCompatTextView.setLayoutParams(params);

                        appCompatTextView.setText(startValue);
                        appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                        TextViewCompat.setAutoSizeTextTypeWithDefaults(appCompatTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                        appCompatTextView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);

                        layout.addView(appCompatTextView);

                    } else if (detailList.get(i).getInput_type().equals("C")) {
                        // A read-only C row shows the raw stored value, the same value editable
                        // rows match against list ids, not the matching list text.
                        Log.i(TAG, "onCreateView: ");
                        String startValue = detailList.get(i).getValue();

                        appCompatTextView = new AppCompatTextView(getActivity());

                        appCompatTextView.setPadding(4, 4, 4, 4);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        params.setMargins(4, 14, 0, 0);
                        params.gravity = Gravity.CENTER_VERTICAL;
                        params.weight = 3;
                        appCompatTextView.setLayoutParams(params);


                        appCompatTextView.setText(startValue);
                        appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                        TextViewCompat.setAutoSizeTextTypeWithDefaults(appCompatTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                        appCompatTextView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);

                        layout.addView(appCompatTextView);

                    } else if (detailList.get(i).getInput_type().equals("B")) {

                        String startValue = detailList.get(i).getValue();

                        // Only "X" selects the first message; any other value selects the second.
                        if (startValue.equals("X")) {
                            startValue = "Nakit alındı.";
                        } else {
                            startValue = "Nakit alınmadı.";
                        }


                        appCompatTextView = new AppCompatTextView(getActivity());

                        appCompatTextView.setPadding(4, 4, 4, 4);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        params.setMargins(4, 14, 0, 0);
                        params.gravity = Gravity.CENTER_VERTICAL;
                        params.weight = 3;
                        appCompatTextView.setLayoutParams(params);


                        appCompatTextView.setText(startValue);
                        appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                        TextViewCompat.setAutoSizeTextTypeWithDefaults(appCompatTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                        appCompatTextView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);

                        layout.addView(appCompatTextView);

                    } else {

                        // Any other input type shows the stored value unchanged.
                        String startValue = detailList.get(i).getValue();

                        appCompatTextView = new AppCompatTextView(getActivity());

                        appCompatTextView.setPadding(4, 4, 4, 4);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        params.setMargins(4, 14, 0, 0);
                        params.gravity = Gravity.CENTER_VERTICAL;
                        params.weight = 3;
                        appCompatTextView.setLayoutParams(params);

                        appCompatTextView.setText(startValue);
                        appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                        TextViewCompat.setAutoSizeTextTypeWithDefaults(appCompatTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                        appCompatTextView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);

                        layout.addView(appCompatTextView);
                    }
                }
            } else {
                // Hidden rows are collapsed but still added. No input and no descriptor is
                // recorded for them.
                layout.setVisibility(View.GONE);
            }


            // Rows are appended in descriptor order.
            parentLinearLayout.addView(layout);
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving goes through prepareData, which validates before anything is sent.
                prepareData();

            }
        });
        return view;
    }

    /**
     * Hides the save and cost buttons as INVISIBLE, which keeps their space, while the sheet is
     * open. The sheet's buttons then submit documents.
     */
    public void sendPdf() {
        btnSave.setVisibility(View.INVISIBLE);
        btnMasraf.setVisibility(View.INVISIBLE);
        bottomPopUp("Belgeyi Finans / Muhasebeye ilet", true);
    }

    /**
     * Same as sendPdf, except the sheet's buttons fetch and open PDFs instead of submitting.
     */
    public void openPdf() {
        btnSave.setVisibility(View.INVISIBLE);
        btnMasraf.setVisibility(View.INVISIBLE);
        bottomPopUp("Belge Göster", false);
    }

    /**
     * Dismisses only a dialog that is showing, so it can also be called when none is shown.
     */
    public void dismissProgressDialog(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the overlay, slides the sheet up with bottom_up and sets the title. isSend chooses
     * whether the two document buttons submit or download. Each call replaces any listeners
     * installed by an earlier opening, since a view keeps only one click listener.
     */
    public void bottomPopUp(String headerText, boolean isSend){
        bottomPopUp.setVisibility(View.VISIBLE);
        Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_up);
        ViewGroup sheet = view.findViewById(R.id.hidden_panel);
        sheet.startAnimation(slideUp);
        sheet.setVisibility(View.VISIBLE);
        AppCompatButton btnTravelDoc = view.findViewById(R.id.btnSeyahatBelgesi);
        AppCompatButton btnMasrafDoc = view.findViewById(R.id.btnMasrafBelgesi);
        AppCompatButton btnVazgec = view.findViewById(R.id.btnVazgec);
        TextView txtBottomTitle = view.findViewById(R.id.txtBottomTitle);

        txtBottomTitle.setText(headerText);

        if (isSend){

        btnTravelDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is indeterminate and not cancelable, so it stays until a callback
                // dismisses it.
                progressDialog = ProgressDialog.show(getContext(),
                        "", getString(R.string.please_wait),
                        true, false);
                TravelOperation service = new TravelOperation();
                // Submits a new TravelRecordTab whose fields this code leaves unset, with
                // operation "M" and an empty option.
                service.getTravelOperation(getContext(), new TravelRecordTab(), "M", "",
                        new TravelOperation.ITravelOperationListener() {
                            @Override
                            public void onDoneTravelOperation() {
                                // The fragment may have left its activity by the time the callback
                                // arrives. getContext would then be null, so the callback returns
                                // before touching dialogs, views or toasts.
                                if (getActivity() == null) return;
                                dismissProgressDialog();
                                cancelBottomSheet();
                                Toast.makeText(getContext(), "Başarıyla gönderildi.", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onErrorTravelOperation(String message) {
                                if (getActivity() == null) return;
                                dismissProgressDialog();
                                cancelBottomSheet();
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        btnMasrafDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog = ProgressDialog.show(getContext(),
                        "", getString(R.string.please_wait),
                        true, false);

                TravelOperation service = new TravelOperation();
                // Same as the travel submit, for the expense document: getTravelExpOperation with
                // a new TravelRecordExp.
                service.getTravelExpOperation(getContext(), new TravelRecordExp(), "M", "",
                        new TravelOperation.ITravelOperationListener() {
                            @Override
                            public void onDoneTravelOperation() {
                                if (getActivity() == null) return;
                                dismissProgressDialog();
                                cancelBottomSheet();
                                Toast.makeText(getContext(), "Başarıyla gönderildi.", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onErrorTravelOperation(String message) {
                                if (getActivity() == null) return;
                                dismissProgressDialog();
                                cancelBottomSheet();
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        } else {

            btnTravelDoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressDialog = ProgressDialog.show(getContext(),
                            "", getString(R.string.please_wait),
                            true, false);

                    TravelOperation service = new TravelOperation();
                    // Requests the PDF with code "T". On success the PDF is read from the
                    // application instance, not from the callback.
                    service.getPdfService(getContext(),"T",new TravelOperation.ITravelOperationListener() {
                        @Override
                        public void onDoneTravelOperation() {
                            if (getActivity() == null) return;
                            dismissProgressDialog();
                            cancelBottomSheet();

                            // Without the permission the PDF is not written.
                            // isStoragePermissionGranted may start a request, and this tap shows
                            // the toast instead.
                            if (isStoragePermissionGranted()) {
                                MobilIkApplication.storetoPdfandOpen(getContext(), MobilIkApplication.getInstance().getPdfOpenResponse().getPdf_base64());
                            } else {
                                Toast.makeText(getContext(), "Gerekli izinleri vermeniz gerekmektedir.", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onErrorTravelOperation(String message) {
                            if (getActivity() == null) return;
                            dismissProgressDialog();
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            cancelBottomSheet();
                        }
                    });
                }
            });

            btnMasrafDoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressDialog = ProgressDialog.show(getContext(),
                            "", getString(R.string.please_wait),
                            true, false);

                    TravelOperation service = new TravelOperation();
                    // Same as the travel PDF, requested with code "E".
                    service.getPdfService(getContext(),"E",new TravelOperation.ITravelOperationListener() {
                        @Override
                        public void onDoneTravelOperation() {
                            if (getActivity() == null) return;
                            dismissProgressDialog();
                            cancelBottomSheet();

                            if (isStoragePermissionGranted()) {
                                MobilIkApplication.storetoPdfandOpen(getContext(), MobilIkApplication.getInstance().getPdfOpenResponse().getPdf_base64());
                            } else {
                                Toast.makeText(getContext(), "Gerekli izinleri vermeniz gerekmektedir.", Toast.LENGTH_SHORT).show();
                            }                        }

                        @Override
                        public void onErrorTravelOperation(String message) {
                            if (getActivity() == null) return;
                            dismissProgressDialog();
                            cancelBottomSheet();
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

        }

        // Closes the sheet without calling the service.
        btnVazgec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelBottomSheet();
            }
        });
    }

    /**
     * On API 23 and above, checks WRITE_EXTERNAL_STORAGE at runtime. When it is missing, starts
     * the system request with request code 1 and returns false at once, without waiting for the
     * user's answer.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    /**
     * Restores the button set and slides the sheet down. The open and send buttons that lead here
     * are visible only when oprType is neither "N" nor "E", so from them the else branch runs and
     * the cost button appears again.
     */
    public void cancelBottomSheet(){

        if (oprType.equals("N") || oprType.equals("E")) {
            btnSave.setVisibility(View.VISIBLE);
            btnMasraf.setVisibility(View.GONE);
        } else {
            btnSave.setVisibility(View.GONE);
            btnMasraf.setVisibility(View.VISIBLE);

        }
        Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_down);
        ViewGroup sheet = view.findViewById(R.id.hidden_panel);
        sheet.startAnimation(slideUp);
        sheet.setVisibility(View.GONE);
        bottomPopUp.setVisibility(View.GONE);
    }

    /**
     * Walks enableList in order, collecting target and value pairs in myMap. At the first required
     * field found empty it shows a warning dialog and returns, sending nothing. Otherwise it
     * copies the map into TravelRecordTab fields by reflection and calls callOperation.
     */
    public void prepareData() {

        TravelRecordTab myTab = new TravelRecordTab();
        Map myMap = new HashMap();
        for (TravelDetailTableDetailModel item : enableList) {
            // For date, time, text and number rows, the value comes from the editor whose tag
            // equals the descriptor's label. Every editor is checked against each descriptor, so
            // the work grows with descriptors times editors.
            if (item.getInput_type().equals("D") || item.getInput_type().equals("S") || item.getInput_type().equals("T") || item.getInput_type().equals("I")) {

                for (int i = 0; i < allEds.size(); i++) {
                    // For a required field, an empty matching editor stops the save. Values of
                    // fields that are not required are stored even when empty.
                    if (item.getRequired().equals("X")) {
                        if (item.getText().equals(allEds.get(i).getTag().toString())) {
                            String value = allEds.get(i).getText().toString();

                            if (value.equals("")) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                alertDialog.setTitle("Uyarı");
                                alertDialog.setMessage(R.string.warning_empty_field);
                                alertDialog.setNegativeButton("Tamam", null);
                                alertDialog.show();
                                return;

                            } else {
                                myMap.put(item.getTarget(), value);
                            }
                        }
                    } else if (Objects.equals(item.getText(), allEds.get(i).getTag())) {
                        // With duplicate labels, every matching editor is written in turn, and the
                        // last one's text is kept under the target key.
                        myMap.put(item.getTarget(), allEds.get(i).getText().toString());
                    }
                }
            } else if (item.getInput_type().equals("C")) {



                // Spinner values come from the id fields set by the spinner listeners, not from
                // the spinners themselves. Example: a required COUNTRY whose placeholder is still
                // selected leaves country as "", so the dialog appears and nothing is sent.
                if (item.getTarget().equals("COUNTRY")) {
                    if (item.getRequired().equals("X")) {

                        if (country.equals("")) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                            alertDialog.setTitle("Uyarı");
                            alertDialog.setMessage(R.string.warning_empty_field);
                            alertDialog.setNegativeButton("Tamam", null);
                            alertDialog.show();
                            return;
                        } else {
                            myMap.put("COUNTRY", country);
                        }
                    } else {
                        myMap.put("COUNTRY", country);
                    }
                } else if (item.getTarget().equals("ACTIVITY_TYPE")) {
                    if (item.getRequired().equals("X")) {

                        if (actType.equals("")) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                            alertDialog.setTitle("Uyarı");
                            alertDialog.setMessage(R.string.warning_empty_field);
                            alertDialog.setNegativeButton("Tamam", null);
                            alertDialog.show();
                            return;
                        } else {
                            myMap.put("ACTIVITY_TYPE", actType);
                        }
                    } else {
                        myMap.put("ACTIVITY_TYPE", actType);
                    }
                } else if (item.getTarget().equals("MASRAF_YERI")) {
                    if (item.getRequired().equals("X")) {

                        if (masrafYeri.equals("")) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                            alertDialog.setTitle("Uyarı");
                            alertDialog.setMessage(R.string.warning_empty_field);
                            alertDialog.setNegativeButton("Tamam", null);
                            alertDialog.show();
                            return;
                        } else {
                            myMap.put("MASRAF_YERI", masrafYeri);
                        }
                    } else {
                        myMap.put("MASRAF_YERI", masrafYeri);
                    }
                } else if (item.getTarget().equals("PYP_OGE")) {
                    if (item.getRequired().equals("X")) {

                        if (pypOge.equals("")) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                            alertDialog.setTitle("Uyarı");
                            alertDialog.setMessage(R.string.warning_empty_field);
                            alertDialog.setNegativeButton("Tamam", null);
                            alertDialog.show();
                            return;
                        } else {
                            myMap.put("PYP_OGE", pypOge);
                        }
                    } else {
                        myMap.put("PYP_OGE", pypOge);
                    }
                } else if (item.getTarget().equals("ADVANCE_CURR")) {
                    if (item.getRequired().equals("X")) {

                        if (advance.equals("")) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                            alertDialog.setTitle("Uyarı");
                            alertDialog.setMessage(R.string.warning_empty_field);
                            alertDialog.setNegativeButton("Tamam", null);
                            alertDialog.show();
                            return;
                        } else {
                            myMap.put("ADVANCE_CURR", advance);
                        }
                    } else {
                        myMap.put("ADVANCE_CURR", advance);
                    }
                }
            } else if (item.getInput_type().equals("B")) {
                // Always writes CASH as "X" or "" from swCash, whatever target the descriptor
                // names.
                if (swCash.isChecked()) {
                    myMap.put("CASH", "X");
                } else {
                    myMap.put("CASH", "");
                }
            }
        }

        Log.i(TAG, "prepareData: ");
        // Entries come out in HashMap order, which is unspecified; the loop below does not depend
        // on that order unless a field is missing.
        Iterator iteratorMap = myMap.entrySet().iterator();

        try {
            // map keys are the field names of TravelRecordTab
            while (iteratorMap.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iteratorMap.next();
                // getDeclaredField finds only fields declared in TravelRecordTab itself, not
                // inherited ones.
                Field field = TravelRecordTab.class.getDeclaredField(mapEntry.getKey().toString());
                // Without setAccessible, set succeeds only on fields this class may access. Every
                // value is a String, so the target fields must accept a String.
                field.set(myTab, mapEntry.getValue().toString());
            }
        } catch (NoSuchFieldException e) {
            // Either exception ends the loop. Entries not yet copied stay unset, and the record is
            // still sent below.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Sends with the mode and option given when the fragment was created.
        callOperation(myTab, oprType, option);
    }

    /**
     * Shows the dialog created in onCreateView and sends the record through getTravelOperation
     * with oprType and option. On success it shows a toast and starts TravelActivity with
     * FLAG_ACTIVITY_CLEAR_TOP. On error it shows the message and stays on the form, so the user
     * can retry.
     */
    public void callOperation(TravelRecordTab myTab, String oprType, String option) {
        // getActivity is used without a null check, so the fragment must be attached when saving.
        progressDialog.setMessage(getActivity().getString(R.string.please_wait));
        progressDialog.show();
        TravelOperation service = new TravelOperation();
        service.getTravelOperation(getContext(), myTab, oprType, option,
                new TravelOperation.ITravelOperationListener() {
                    @Override
                    public void onDoneTravelOperation() {
                        // A late callback after detaching returns early, before dismissing or
                        // starting anything.
                        if (getActivity() == null) return;
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getActivity(), "Başarıyla kaydedilmiştir.", Toast.LENGTH_LONG).show();

                        // With CLEAR_TOP, if a TravelActivity is already in the task, the
                        // activities above it are finished and it comes to the front.
                        Intent intent = new Intent(getContext(), TravelActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                    @Override
                    public void onErrorTravelOperation(String message) {
                        if (getActivity() == null) return;
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The error text from the service is shown as is, and the form keeps its
                        // entered values.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
