/*
 * Builds a detail screen for one PDKS record from the rows in the application's PDKS detail table,
 * then sends the user's edits through PDKSOperation. The opr_type argument picks the mode. "N" and
 * "E" show a scrolling form with a save button, and "D" hides both and lists the rows through
 * PDKSDetailAdapter. In every mode onCreateView still adds one label-and-value row per detail
 * entry to parentlinearLayout. Rows whose getEnable() is "X" become date, time, spinner or text
 * inputs, and are recorded in enableList and, except spinners, in allEds. On save,
 * prepareServiceData matches each recorded row to its field by tag text and collects the values
 * under keys that name PDKSInfoTab fields. It writes them into a PDKSInfoTab by reflection, and
 * callOperation sends that together with opr_type and pdks.
 */
package tr.com.ixtenia.mobilik.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.activity.InOutActivity;
import tr.com.ixtenia.mobilik.adapter.newAdapters.PDKSDetailAdapter;
import tr.com.ixtenia.mobilik.commons.FormatHelper;
import tr.com.ixtenia.mobilik.commons.Utils;
import tr.com.ixtenia.mobilik.dialogs.DialogDatePicker;
import tr.com.ixtenia.mobilik.dialogs.DialogError;
import tr.com.ixtenia.mobilik.dialogs.DialogTimePicker;
import tr.com.ixtenia.mobilik.model.Constants;
import tr.com.ixtenia.mobilik.model.PDKS.PDKS;
import tr.com.ixtenia.mobilik.model.PDKS.PDKSDetailModel;
import tr.com.ixtenia.mobilik.model.PDKS.PDKSDetailModelList;
import tr.com.ixtenia.mobilik.model.PDKS.PDKSInfoTab;
import tr.com.ixtenia.mobilik.model.PDKS.PDKSOperation;
import tr.com.ixtenia.mobilik.model.TimeManagement.AbsType;
import tr.com.ixtenia.mobilik.model.TimeManagement.AbsTypeList;

/**
 * Implements PDKSDetailAdapter.ToolbarTitle so the adapter used in "D" mode can push a title into
 * this screen's toolbar text.
 */
public class PDKSDetailFragment extends Fragment implements PDKSDetailAdapter.ToolbarTitle {

    public View view;
    /**
     * Mode code read from the arguments: "N", "E" or "D" select a layout in onCreateView, and the
     * same value is passed on to PDKSOperation.
     */
    public String opr_type;
    public RecyclerView recyclerView;
    public PDKSDetailAdapter adapter;
    /**
     * Taken from the application's getPdksDetail().table_detail field, so it is the same list
     * object, not a copy.
     */
    public PDKSDetailModelList detail_list;
    public LinearLayout parentlinearLayout;
    /**
     * Every EditText built for an editable "D", "S" or "T" row, in build order. The save path
     * finds a row's field by comparing its tag with the row's text, so two rows with equal text
     * both resolve to the first such field.
     */
    public List<EditText> allEds = new ArrayList<>();
    public Button btnSave;
    public ScrollView scrollView;
    public PDKS pdks;
    public ImageButton btnInfo;
    /**
     * Abstype comes from the arguments and becomes the activity title and the default "TUR" value.
     * not holds the two description lines of the matching AbsType in "N" mode.
     */
    public String Abstype, not;
    public AbsTypeList typeList;
    public TextView txtToolbarTitle;
    /**
     * Holds only the spinner built last, since each "C" row assigns a new one here.
     */
    public Spinner mySpinner;
    public ProgressDialog progressDialog;
    /**
     * Rows built as inputs, in display order. prepareServiceData walks this list, not detail_list.
     */
    public PDKSDetailModelList enableList;
    public TextView textView;
    /**
     * Starts true and is set to false by the first spinner selection made in "E" mode.
     */
    public Boolean first_visit = true;
    /**
     * Filled in onCreateView so that index 0 is "Giriş" and index 1 is "Çıkış", the same order as
     * the two-item spinner list.
     */
    public List<String> execuseList = new ArrayList<>();
    /**
     * Position of the latest selection in any spinner. All combos share this one field, and it
     * defaults to 0, which maps to "Giriş".
     */
    public int excuseListPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_pdks_detail, container, false);
        // From the arguments, which Android keeps when it recreates the fragment (e.g. a rotation).
        opr_type = getArguments().getString("opr_type");
        // Null when the fragment came from the two-argument newInstance, since no "pdks" key was
        // stored. That null is later passed to callOperation.
        pdks = (PDKS) getArguments().getSerializable("pdks");
        Abstype = getArguments().getString("Abstype");

        // With no Abstype the activity title is left alone, and the row-0 check below may then
        // fill it from the first detail value.
        if (Abstype != null) {
            getActivity().setTitle(Abstype);
        }

        parentlinearLayout = (LinearLayout) view.findViewById(R.id.activity_linear_layout);
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        btnSave = view.findViewById(R.id.btnSave);
        recyclerView = view.findViewById(R.id.recyclerview);
        scrollView = view.findViewById(R.id.scrollView);
        txtToolbarTitle = view.findViewById(R.id.txtToolbarTitle);
        btnInfo = view.findViewById(R.id.btnInfo);
        // An empty list builds no rows, and the save button then sends only the "TUR" value.
        detail_list = MobilIkApplication.getInstance().getPdksDetail().table_detail;
        enableList = new PDKSDetailModelList();
        // The fields of an earlier view of this fragment (back from the back stack) are dropped.
        allEds.clear();
        // add(0) and add(1) insert at the front, so indexes 0 and 1 keep these values even if
        // onCreateView runs again on the same instance. For example, a second run gives [Giriş,
        // Çıkış, Giriş, Çıkış].
        execuseList.add(0, "Giriş");
        execuseList.add(1, "Çıkış");

        // Called on opr_type without a null check. Any value other than the three codes leaves the
        // layout's own visibilities in place.
        if (opr_type.equals("N")) {

            btnSave.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            // Takes the first AbsType whose getAwart() equals Abstype. If none matches, or Abstype
            // is null, not keeps its previous value.
            typeList = MobilIkApplication.getInstance().getRegister().table_abstype;
            for (AbsType absType : typeList) {
                if (absType.getAwart().equals(Abstype)) {
                    not = absType.getAciklama1() + "\n" + absType.getAciklama2();
                    break;
                }
            }

        } else if (opr_type.equals("E")) {

            btnSave.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else if (opr_type.equals("D")) {

            // Display mode has no save button. The adapter shows the rows, and the same list still
            // drives the loop below.
            btnSave.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            adapter = new PDKSDetailAdapter(detail_list, opr_type, PDKSDetailFragment.this, getActivity());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }

        // The info button appears only for new records whose absence type had a description.
        if (opr_type.equals("N") && not != null) {
            btnInfo.setVisibility(View.VISIBLE);
        }

        // Runs in every mode and adds one horizontal row per detail entry to parentlinearLayout,
        // in list order.
        for (int i = 0; i < detail_list.size(); i++) {

            if (i == 0) {

                // Without a title the first row only supplies it and gets no field of its own
                if (getActivity().getTitle().length() == 0 || getActivity().getTitle().equals("")) {
                    getActivity().setTitle(detail_list.get(i).getValue());
                    txtToolbarTitle.setText(detail_list.get(i).getValue());
                    continue;
                } else {
                    // When a title already exists, row 0 is shown as a normal row and the toolbar
                    // text mirrors the activity title.
                    txtToolbarTitle.setText(getActivity().getTitle());
                }

            }

            /*
            Create view content field
             */
            String validation = detail_list.get(i).getInput_type();

            // Weight sum 5 splits each row into the label (weight 2) and the value (weight 3).
            LinearLayout linearLayout = new LinearLayout(getActivity());
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(Utils.PixelTransmit(8, getActivity()), Utils.PixelTransmit(8, getActivity()), Utils.PixelTransmit(20, getActivity()), Utils.PixelTransmit(0, getActivity()));
            linearLayout.setLayoutParams(layoutParams1);
            linearLayout.setWeightSum(5);

            TextView textLabel = new TextView(getActivity());
            // Zero width plus a weight lets the weight alone set the width. With the sum of 5, the
            // label gets 2/5 of the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.PixelTransmit(0, getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMarginStart(Utils.PixelTransmit(8, getActivity()));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.weight = 2;
            textLabel.setLayoutParams(layoutParams);
            textLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            textLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textLabel.setTypeface(null, Typeface.BOLD);

            // The " * " suffix appears only on labels taken from getText(). The date-resource
            // labels and the "Yönetici" override below never show it.
            String star = "";
            if (detail_list.get(i).getVisible().equals("X")) {
                star = " * ";
            }

            if (detail_list.get(i).getText().contains("Başlangıç tarihi")) {
                textLabel.setText(R.string.start_date);
            } else if (detail_list.get(i).getText().contains("Bitiş tarihi")) {
                textLabel.setText(R.string.end_date);
            } else {
                textLabel.setText(detail_list.get(i).getText() + star);
            }

            // Checked after the date cases, so any text containing "Yönetici" replaces whatever
            // label was just set.
            if (detail_list.get(i).getText().contains("Yönetici")) {
                textLabel.setText("Yönetici");
            }

            linearLayout.addView(textLabel);


            // An enable flag of "X" builds an input widget. Any other value builds a read-only
            // TextView in the else branch.
            if (detail_list.get(i).getEnable().equals("X")) {

                //Check Date Picker
                if (validation.equals("D")) {
                    // Recorded before its widget is built, so the save loop meets rows in the same
                    // order they appear on screen.
                    enableList.add(detail_list.get(i));

                    EditText ed = new EditText(getActivity());
                    if (!detail_list.get(i).getEnable().equals("X")) {
                        ed.setFocusable(false);
                        ed.setClickable(false);
                    }
                    // Row index used as the view id. The tag set next is what the save path
                    // matches on.
                    ed.setId(i);
                    ed.setTag(detail_list.get(i).getText());
                    // The text shown here is what prepareServiceData sends as LDATE unless a new
                    // date is picked. A picked date is written with
                    // FormatHelper.getDateStr(selectedDate, true) instead.
                    ed.setText(FormatHelper.getHumanReadableDate2(detail_list.get(i).getValue()));
                    allEds.add(ed);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.PixelTransmit(0, getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMarginStart(Utils.PixelTransmit(8, getActivity()));
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    lp.weight = 3;
                    // Together with TYPE_NULL, touch can neither focus the field nor open the
                    // keyboard, so a tap only runs the click listener that opens the picker.
                    ed.setFocusableInTouchMode(false);
                    ed.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_date_range_black_24dp, 0);
                    ed.setLayoutParams(lp);
                    ed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    ed.setInputType(InputType.TYPE_NULL);
                    ed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new DialogDatePicker(new DialogDatePicker.IDatePicker() {

                                @Override
                                public void onDateSelected(Date selectedDate) {
                                    ed.setText(FormatHelper.getDateStr(selectedDate, true));
                                }
                            }).show(PDKSDetailFragment.this.getActivity().getFragmentManager(), "datePicker");
                        }
                    });
                    linearLayout.addView(ed);
                }

                //Check TIME Picker
                else if (validation.equals("S")) {
                    enableList.add(detail_list.get(i));

                    EditText ed = new EditText(getActivity());
                    ed.setId(i);
                    ed.setTag(detail_list.get(i).getText());
                    // The time is displayed with FormatHelper.getTimeForHumanWithoutColon, while a
                    // picked time is rewritten with getTimeForHumanReadeable. Either text is sent
                    // as LTIME on save.
                    ed.setText(FormatHelper.getTimeForHumanWithoutColon(detail_list.get(i).getValue()));
                    allEds.add(ed);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.PixelTransmit(0, getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMarginStart(Utils.PixelTransmit(8, getActivity()));
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    lp.weight = 3;
                    ed.setFocusableInTouchMode(false);
                    ed.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_access_time_black_24dp, 0);
                    ed.setLayoutParams(lp);
                    ed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    ed.setInputType(InputType.TYPE_NULL);
                    ed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new DialogTimePicker(new DialogTimePicker.IDialogTimePicker() {

                                @Override
                                public void onDateSelected(String selectedDate) {
                                    ed.setText(FormatHelper.getTimeForHumanReadeable(selectedDate));
                                }
                            }).show(PDKSDetailFragment.this.getActivity().getFragmentManager(), "timePicker");
                        }
                    });
                    linearLayout.addView(ed);
                }

                //Check Combo Data
                else if (validation.equals("C")) {
                    // A new list per combo row, so each spinner has its own items.
                    List<String> list = new ArrayList<>();

                    enableList.add(detail_list.get(i));

                    mySpinner = new Spinner(getActivity());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.PixelTransmit(0, getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    lp.weight = 3;
                    mySpinner.setLayoutParams(lp);

                    String condition = detail_list.get(i).getValue();

                    // A value that mentions either direction gets both choices, in the same order
                    // as execuseList. Any other value gives a one-item spinner showing just that
                    // value.
                    if (condition.contains("Çıkış") || condition.contains("Giriş")) {
                        list.add("Giriş");
                        list.add("Çıkış");
                    } else {
                        list.add(condition);
                    }

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mySpinner.setAdapter(dataAdapter);
                    // The spinner starts on the row's own value, so an untouched entry/exit keeps it.
                    mySpinner.setSelection(condition.contains("Çıkış") ? 1 : 0);
                    mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // Stored in the shared field that prepareServiceData uses as an index
                            // into execuseList.
                            excuseListPosition = position;

                            if (opr_type.equals("E")) {
                                if (first_visit) {
                                    first_visit = false;
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    linearLayout.addView(mySpinner);
                }

                //Check Text Data
                else if (validation.equals("T")) {

                    // Matched with contains, so any text that includes this phrase gets the tall
                    // multi-line field capped at 50 characters. Other text rows get a single-line
                    // field capped at 200.
                    if (detail_list.get(i).getText().contains("Kart Unutma Nedeni")) {
                        enableList.add(detail_list.get(i));
                        EditText ed = new EditText(getActivity());

                        ed.setId(i);
                        ed.setText(detail_list.get(i).getValue());
                        ed.setTag(detail_list.get(i).getText());
                        allEds.add(ed);
                        // LayoutParams take raw pixels, so this field is 200 px tall regardless of
                        // screen density.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.PixelTransmit(0, getActivity()), 200);
                        lp.gravity = Gravity.TOP;
                        lp.weight = 3;
                        ed.setLayoutParams(lp);
                        ed.setSingleLine(false);
                        ed.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                        ed.setLines(10);
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(15);
                        InputFilter filter = new InputFilter() {
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                // An empty source means characters are being deleted, so it passes
                                // unchanged.
                                if (source.equals("")) { // for backspace
                                    return source;
                                }
                                // matches() needs the whole inserted chunk to fit the class.
                                // Typing "a" passes, but pasting "ab-c" inserts nothing at all.
                                // Newlines are also rejected, so the multi-line field cannot gain
                                // line breaks from typing.
                                if (source.toString().matches("[a-zA-Z0-9 ığüşöçİĞÜŞÖÇ]+$")) {
                                    return source;
                                }
                                return "";
                            }
                        };
                        InputFilter filter3 = new InputFilter.LengthFilter(50);
                        // setFilters replaces the field's filter list. The character filter runs
                        // first, then the length cap, so pasting "abc" into a 48-character field
                        // keeps only "ab".
                        ed.setFilters(new InputFilter[]{filter, filter3});
                        linearLayout.addView(ed);
                    } else {
                        enableList.add(detail_list.get(i));
                        EditText ed = new EditText(getActivity());

                        ed.setId(i);
                        ed.setText(detail_list.get(i).getValue());
                        ed.setTag(detail_list.get(i).getText());
                        allEds.add(ed);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.PixelTransmit(0, getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.CENTER_VERTICAL;
                        lp.weight = 3;
                        ed.setLayoutParams(lp);
                        ed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        ed.setInputType(InputType.TYPE_CLASS_TEXT);
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(15);

                        InputFilter filter = new InputFilter() {
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                if (source.equals("")) { // for backspace
                                    return source;
                                }
                                if (source.toString().matches("[a-zA-Z0-9 ığüşöçİĞÜŞÖÇ]+$")) {
                                    return source;
                                }
                                return "";
                            }
                        };
                        // Same character rule as above, with a 200-character cap for ordinary text
                        // rows.
                        InputFilter filter3 = new InputFilter.LengthFilter(200);
                        ed.setFilters(new InputFilter[]{filter, filter3});
                        linearLayout.addView(ed);
                    }
                }

            } else {

                // For read-only rows only dates and times are reformatted. Combo and other values
                // are shown as stored.
                String value;

                /*
                if validation is D then show the date as human readable.
                 */
                if (detail_list.get(i).getInput_type().equals("D")) {
                    value = FormatHelper.getHumanReadableDate2(detail_list.get(i).getValue());
                }

                /*
                if validation is C then show the combo value only
                 */
                else if (detail_list.get(i).getInput_type().equals("C")) {
                    value = detail_list.get(i).getValue();
                }

                /*
                if validation is S then show the time
                 */
                else if (detail_list.get(i).getInput_type().equals("S")) {
                    value = FormatHelper.getTimeForHumanWithoutColon(detail_list.get(i).getValue());
                } else {
                    value = detail_list.get(i).getValue();
                }

                textView = new TextView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.PixelTransmit(0, getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                lp.weight = 3;
                // Limited to one line, so long values are cut off in this row.
                textView.setMaxLines(1);
                textView.setLayoutParams(lp);
                textView.setText(value);
                // Values are end-aligned when Utils.tabletSize reports below 6, and the "Yönetici"
                // row is then reset to start alignment.
                if (Utils.tabletSize(getActivity()) < 6) {
                    textView.setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_END);
                }

                if (detail_list.get(i).getText().contains("Yönetici")) {
                    textView.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_START);
                }

                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                linearLayout.addView(textView);
            }
            // Each row is appended to the form, whether it holds an input or a read-only value.
            parentlinearLayout.addView(linearLayout);
        }

        // Wired only after every row exists, because the listener reads enableList and allEds.
        OperationClick();

        return view;
    }

    /**
     * The fields are set and also put in the arguments, which onCreateView reads them from.
     * opr_type must be non-null, because onCreateView reads it at once.
     */
    public static PDKSDetailFragment newInstance(String opr_type, PDKS pdks, String Abstype) {
        // The fields are set for immediate use, but onCreateView overwrites them from the
        // arguments.
        PDKSDetailFragment fragment = new PDKSDetailFragment();
        fragment.opr_type = opr_type;
        fragment.pdks = pdks;
        fragment.Abstype = Abstype;
        Bundle arguments = new Bundle();
        arguments.putString("opr_type", opr_type);
        arguments.putSerializable("pdks", pdks);
        arguments.putString("Abstype", Abstype);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Leaves pdks unset, and the missing "pdks" argument makes onCreateView read it back as null.
     */
    public static PDKSDetailFragment newInstance(String opr_type, String Abstype) {
        PDKSDetailFragment fragment = new PDKSDetailFragment();
        fragment.opr_type = opr_type;
        fragment.Abstype = Abstype;
        Bundle arguments = new Bundle();
        arguments.putString("opr_type", opr_type);
        arguments.putString("Abstype", Abstype);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Its only effect is to make the save button run prepareServiceData.
     */
    public final void OperationClick() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareServiceData();
            }
        });
    }

    /**
     * Builds the request from the on-screen inputs. It stops at the first empty date, time or text
     * field, and otherwise hands a filled PDKSInfoTab to callOperation.
     */
    public final void prepareServiceData() {

        // Populated below by reflection, one field per map key.
        PDKSInfoTab tab = new PDKSInfoTab();

        Map<String, String> map = new HashMap<>();
        // Abstype is the default type. It is replaced only if an editable entry/exit combo exists.
        map.put("TUR", Abstype);

        // enableList holds only rows built while getEnable() was "X", in display order.
        for (PDKSDetailModel model : enableList) {

            if (model.getInput_type().equals("D") || model.getInput_type().equals("T") || model.getInput_type().equals("S")) {

                if (model.getEnable().equals("X")) {

                    for (int i = 0; i < allEds.size(); i++) {

                        // A field is paired with its row by comparing the tag, which is the row
                        // text, and the break below stops at the first match.
                        if (model.getText().equals(allEds.get(i).getTag().toString())) {

                            // This is the displayed text, not the row's stored value. For example,
                            // a date is sent in the form the field shows it.
                            String ed_value = allEds.get(i).getText().toString();

                            //Check empty values
                            if (ed_value.equals("")) {
                                // The alert and return mean no request is sent. The first empty
                                // field in display order ends the save.
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setTitle("Uyarı");
                                builder.setMessage(R.string.warning_empty_field);
                                builder.setNegativeButton("Tamam", null);
                                builder.show();
                                return;
                            }

                            // Only rows whose text is exactly "Tarih", "Saat" or "Kart Unutma
                            // Nedeni" put a value in the map. Other matched rows are checked for
                            // emptiness but send nothing.
                            if (model.getText().equals("Tarih")) {
                                map.put("LDATE", ed_value);
                            }

                            if (model.getText().equals("Saat")) {
                                map.put("LTIME", ed_value);
                            }

                            if (model.getText().equals("Kart Unutma Nedeni")) {
                                map.put("REASON", ed_value);
                            }

                            break;
                        }
                    }

                } else {

                    for (int i = 0; i < allEds.size(); i++) {

                        if (model.getText().equals(allEds.get(i).getTag().toString())) {

                            map.put(model.getText(), allEds.get(i).getText().toString());
                        }
                    }

                }

            } else if (model.getInput_type().equals("C")) {

                if (model.getEnable().equals("X") && (model.getValue().contains("Çıkış") || model.getValue().contains("Giriş"))) {
                    // An entry/exit combo's choice replaces the "TUR" value seeded from Abstype; a
                    // single-item combo leaves it. The stored spinner position indexes
                    // execuseList, where 0 is "Giriş" and 1 is "Çıkış".
                    map.put("TUR", execuseList.get(excuseListPosition));
                }

            }
        }

        // Map keys name the PDKSInfoTab fields they are written into
        try {
            // Each key must be a field name of PDKSInfoTab. A missing field, or one this class
            // cannot access because setAccessible is never called, throws out of the loop. The
            // remaining entries are then skipped, in HashMap's unspecified order.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                Field declaredField = PDKSInfoTab.class.getDeclaredField(entry.getKey().toString());
                declaredField.set(tab, entry.getValue().toString());
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Runs even when the reflection loop stopped early, so the request may go out with some
        // fields still unset.
        callOperation(opr_type, pdks, tab);
    }

    public final void callOperation(String opr_type, PDKS pdks, PDKSInfoTab tab) {

        // The dialog stays up until one of the listener callbacks dismisses it.
        progressDialog.setMessage(getActivity().getString(R.string.time_operation_working));
        progressDialog.show();

        // The listener is passed first, then the activity and the same opr_type, pdks and tab. The
        // two callbacks below are its only outcomes.
        new PDKSOperation().getOperation(new PDKSOperation.IPDKSOperationListener() {
            @Override
            public void onDone() {
                // The screen was left while the request ran, so the reply has no screen to go to.
                if (getActivity() == null) return;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // On success the user sees Constants.Operation_Message. InOutActivity is started
                // with FLAG_ACTIVITY_CLEAR_TOP, which finishes any activities above an existing
                // InOutActivity in the task, and the "NEW" extra is attached.
                Toast.makeText(getActivity(), Constants.Operation_Message, Toast.LENGTH_LONG).show();
                Intent restart = new Intent(getActivity(), InOutActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                restart.putExtra("NEW", "New");
                PDKSDetailFragment.this.startActivity(restart);
            }

            @Override
            public void onError(String error) {
                // Same guard as onDone, for a failed request that finishes after the screen is
                // gone.
                if (getActivity() == null) return;

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Shows the error text under the warning title. Closing the dialog does nothing
                // more, so the user stays on the form with their input intact.
                DialogError.Show(getActivity(), error, getActivity().getString(R.string.dialog_warning), new DialogError.IErrorResult() {
                    @Override
                    public void onClosed() {

                    }
                });
            }
        }, getActivity(), opr_type, pdks, tab);
    }

    /**
     * Called back by PDKSDetailAdapter and only changes the toolbar text view, not the activity
     * title.
     */
    @Override
    public void toolbarTitle(String value) {
        txtToolbarTitle.setText(value);
    }
}
