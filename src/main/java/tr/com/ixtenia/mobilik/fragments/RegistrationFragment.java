/*
 * Shows a time-management registration form for one absence type, in one of three modes picked by
 * opr_type: "N" and "E" show an editable form with a save button, and "D" lists the rows through a
 * RegistrationAdapter. The row definitions come from the detail table that MobilIkApplication
 * holds for Time. createUI turns each row into a label and a value widget, and records the
 * editable ones in enableList and allEds. When both the begin and end dates are picked,
 * getNewScreen reloads the detail table and refreshes only the balance row. On save,
 * prepareServiceData validates the widgets, builds a key-value map, copies it into an InfoTab by
 * reflection and hands it to callOperation, which sends it through TimeOperation and returns to
 * TimeActivity.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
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
import tr.com.ixtenia.mobilik.activity.TimeActivity;
import tr.com.ixtenia.mobilik.adapter.newAdapters.RegistrationAdapter;
import tr.com.ixtenia.mobilik.commons.ExpandableTextView;
import tr.com.ixtenia.mobilik.commons.FormatHelper;
import tr.com.ixtenia.mobilik.commons.Utils;
import tr.com.ixtenia.mobilik.dialogs.DialogDatePicker;
import tr.com.ixtenia.mobilik.dialogs.DialogError;
import tr.com.ixtenia.mobilik.dialogs.DialogTimePicker;
import tr.com.ixtenia.mobilik.model.Constants;
import tr.com.ixtenia.mobilik.model.TimeManagement.AbsType;
import tr.com.ixtenia.mobilik.model.TimeManagement.AbsTypeList;
import tr.com.ixtenia.mobilik.model.TimeManagement.Employee;
import tr.com.ixtenia.mobilik.model.TimeManagement.Excuse;
import tr.com.ixtenia.mobilik.model.TimeManagement.ExcuseList;
import tr.com.ixtenia.mobilik.model.TimeManagement.InfoTab;
import tr.com.ixtenia.mobilik.model.TimeManagement.Time;
import tr.com.ixtenia.mobilik.model.TimeManagement.TimeDetail;
import tr.com.ixtenia.mobilik.model.TimeManagement.TimeDetailList;
import tr.com.ixtenia.mobilik.model.TimeManagement.TimeOperation;

public class RegistrationFragment extends Fragment implements RegistrationAdapter.ToolbarTitle {
    public LinearLayout parentlinearLayout;
    /**
     * begDate and endDate hold the same text written into begda and endda, and stay null until
     * that field is filled. callGetTimeScreen waits until both are set. not holds the info text
     * that customAlert shows.
     */
    public String opr_type,Abstype,begDate,endDate,not;
    /**
     * detail_list holds the form rows, and row 0 only supplies the title. enableList collects, in
     * creation order, the rows that createUI gave an input widget, and prepareServiceData walks
     * it.
     */
    public TimeDetailList detail_list,enableList;
    /**
     * Holds the EditTexts that createUI builds for "D", "S" and "T" rows, each tagged with its
     * row's target. prepareServiceData finds a row's value by matching that tag. Spinners are not
     * in this list.
     */
    public List<EditText> allEds = new ArrayList<>();
    public AppCompatTextView appCompatTextView;
    public ExcuseList excuseList;
    public AbsTypeList typeList;
    public ScrollView scrollView;
    public RecyclerView recyclerView;
    public Employee employee;
    public ProgressDialog progressDialog;
    public Button btnSave;
    public EditText begda, endda;
    public Spinner mySpinner;
    public LinearLayout timeLayout;
    /**
     * Holds the last spinner position reported by the selection listener, and starts at 0.
     * prepareServiceData treats position 0 as no excuse chosen.
     */
    public int excuseListPosition;
    public TextView txtToolbarTitle;
    public RegistrationAdapter adapter;
    public ImageButton btnInfo;
    /**
     * Makes the edit-mode preselection of the stored excuse happen only on the first selection
     * callback.
     */
    public Boolean first_visit=true;
    /**
     * Android recreates fragments through a public no-argument constructor, so state has to come
     * from the arguments Bundle and not from constructor parameters.
     */
    public RegistrationFragment(){

    }


    /**
     * Fields are assigned directly on the new instance and also put in an arguments Bundle, which
     * onCreate reads them from, as Android keeps it when it recreates the fragment (e.g. a
     * rotation). opr_type must not be null, because onCreateView calls equals on it.
     */
    public static RegistrationFragment newInstance(String opr_type,Employee employee,String Abstype) {
        RegistrationFragment fragmentFirst = new RegistrationFragment();
        fragmentFirst.opr_type=opr_type;
        fragmentFirst.employee=employee;
        fragmentFirst.Abstype=Abstype;
        Bundle arguments = new Bundle();
        arguments.putString("opr_type",opr_type);
        arguments.putSerializable("employee",employee);
        arguments.putString("Abstype",Abstype);
        fragmentFirst.setArguments(arguments);
        return fragmentFirst;
    }

    /**
     * Same as the overload above but without an employee, so onCreate reads a null employee from
     * the arguments and that null is passed on to Time and TimeOperation.
     */
    public static RegistrationFragment newInstance(String opr_type,String Abstype) {
        RegistrationFragment fragmentFirst = new RegistrationFragment();
        fragmentFirst.opr_type=opr_type;
        fragmentFirst.Abstype=Abstype;
        Bundle arguments = new Bundle();
        arguments.putString("opr_type",opr_type);
        arguments.putString("Abstype",Abstype);
        fragmentFirst.setArguments(arguments);
        return fragmentFirst;
    }




    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dereferences getArguments(), so the fragment has to be created through one of the
        // newInstance methods.
        opr_type=getArguments().getString("opr_type");
        employee=(Employee) getArguments().getSerializable("employee");
        Abstype=getArguments().getString("Abstype");
        // Only a placeholder until onCreateView replaces it with the application's detail table.
        detail_list = new TimeDetailList();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_registration, container, false);
        getActivity().setTitle(getString(R.string.toolbar_time_management));
        // With ADJUST_PAN, the window slides so the focused field stays above the soft keyboard,
        // and the layout is not resized.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        parentlinearLayout=rootView.findViewById(R.id.activity_linear_layout);
        scrollView = rootView.findViewById(R.id.scrollView);
        ExpandableTextView expandableTextView = rootView.findViewById(R.id.expandableTextView);
        txtToolbarTitle = rootView.findViewById(R.id.txtToolbarTitle);
        btnInfo = rootView.findViewById(R.id.btnInfo);
        timeLayout = rootView.findViewById(R.id.layout_time);
        ExpandableTextView infoText = rootView.findViewById(R.id.expandableTextView);
        TextView infoBtn = rootView.findViewById(R.id.button_toggle);
        recyclerView = rootView.findViewById(R.id.recyclerview);

        // One dialog is created per view and shared by callOperation and getNewScreen, which set
        // their own message before showing it.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        btnSave = rootView.findViewById(R.id.btnSave);
        detail_list=MobilIkApplication.getInstance().getTime().table_detail;

        begda = rootView.findViewById(R.id.edt_registration_begda);
        endda = rootView.findViewById(R.id.edt_registration_endda);


        // Each pick writes the formatted date, mirrors it into begDate, and clears any empty-field
        // error left by prepareServiceData. Once endDate is also set, callGetTimeScreen reloads
        // the screen.
        begda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogDatePicker(new DialogDatePicker.IDatePicker() {
                    @Override
                    public void onDateSelected(Date date) {
                        begda.setText(FormatHelper.getDateStr(date, true));
                        begDate = begda.getText().toString();
                        begda.setError(null);
                        callGetTimeScreen();
                    }
                }).show(getActivity().getFragmentManager(), "datePicker");

            }
        });
        // Mirrors the begin-date picker for the end date and endDate.
        endda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogDatePicker(new DialogDatePicker.IDatePicker() {
                    @Override
                    public void onDateSelected(Date date) {
                        endda.setText(FormatHelper.getDateStr(date, true));
                        endDate = endda.getText().toString();
                        endda.setError(null);
                        callGetTimeScreen();
                    }
                }).show(getActivity().getFragmentManager(), "datePicker");

            }
        });

        // In mode "N", the AbsType whose awart equals Abstype supplies its two descriptions,
        // joined by a newline, as the info text. not is set only when such a type is found.
        if(opr_type.equals("N")){
            btnSave.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);

            typeList=MobilIkApplication.getInstance().getRegister().table_abstype;
            for (AbsType a:typeList) {
                if(a.getAwart().equals(Abstype)){
                    not = a.getAciklama1() + "\n" +
                        a.getAciklama2();
                    break;
                }
            }




        }else if(opr_type.equals("E")){
            btnSave.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);

            for (TimeDetail t: detail_list) {
                if(t.getText().contains("Başlangıç tarihi")){
                    begda.setText(FormatHelper.getHumanReadableDate2(t.getValue()));
                    begDate = begda.getText().toString();
                }else if(t.getText().contains("Bitiş tarihi")){
                    endda.setText(FormatHelper.getHumanReadableDate2(t.getValue()));
                    endDate = endda.getText().toString();
                }
            }

        }else if (opr_type.equals("D")){
            btnSave.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new RegistrationAdapter(detail_list,opr_type,this,getActivity());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }


        // The info button appears only in "N", and only when the note is more than the bare
        // separator, that is, when at least one of the two descriptions is non-empty.
        if(opr_type.equals("N") && !not.equals("\n")){
            btnInfo.setVisibility(View.VISIBLE);
        }

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customAlert();
            }
        });

        // detail_list is reloaded, and enableList and allEds reset, before createUI, because createUI
        // fills enableList and allEds.
        detail_list=MobilIkApplication.getInstance().getTime().table_detail;
        enableList=new TimeDetailList();
        allEds.clear();
        createUI();

        // Wires the save button in every mode, but in "D" the button stays hidden.
        OperationClick();



        return rootView;
    }


    /**
     * Row 0 supplies only the title. Each later row becomes a horizontal LinearLayout with
     * weightSum 5: the label takes weight 2 and the value widget takes weight 3, both with width 0
     * so the weights split the width. Enabled rows (enable "X") get an input widget chosen by
     * input_type ("D" date, "S" time, "C" spinner, "T" text), and other rows get a read-only text.
     * A detail list of 4 rows yields the title and 3 row layouts.
     */
    public final void createUI() {
        LinearLayout rl = null;
        TextView t = null;
        for(int i=0; i<detail_list.size(); i++){
            if(i==0){

                // The first row's value becomes both the activity title and the in-layout header,
                // and no row layout is built for it.
                getActivity().setTitle(detail_list.get(i).getValue());
                txtToolbarTitle.setText(detail_list.get(i).getValue());
            } else {
                rl = new LinearLayout(getActivity());
                LinearLayout.LayoutParams layParam= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The margins are start 8, top 8, end 20 and bottom 0, each passed through
                // Utils.PixelTransmit.
                layParam.setMargins(Utils.PixelTransmit(8,getActivity()), Utils.PixelTransmit(8,getActivity()), Utils.PixelTransmit(20,getActivity()), Utils.PixelTransmit(0,getActivity()));
                rl.setLayoutParams(layParam);
                rl.setWeightSum(5);

                t = new TextView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.PixelTransmit(0,getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);

                params.setMarginStart(Utils.PixelTransmit(8,getActivity()));
                params.gravity = Gravity.CENTER_VERTICAL;
                params.weight = 2;
                t.setLayoutParams(params);
                t.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                t.setTypeface(null, Typeface.BOLD);


                // A required row ("X") gets " * " appended to its label. The two date labels are
                // replaced by string resources below, so they never show the marker.
                String isRequired = "";
                if(detail_list.get(i).getRequired().equals("X")){
                    isRequired=" * ";
                }

                if(detail_list.get(i).getText().contains("Başlangıç tarihi")){
                    t.setText(R.string.start_date);

                }else if(detail_list.get(i).getText().contains("Bitiş tarihi")){
                    t.setText(R.string.end_date);

                }else{
                    t.setText(detail_list.get(i).getText() + isRequired);
                }



                // A hidden label is simply left out, and the row layout is still added, possibly
                // holding only a widget.
                if(detail_list.get(i).getVisible().equals("X")){
                    rl.addView(t);
                }
                // Any enabled row switches the screen to the form view, so in mode "D" the
                // recycler is hidden again as soon as one row is editable.
                if(detail_list.get(i).getEnable().equals("X")){
                    timeLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    if(detail_list.get(i).getInput_type().equals("D")){
                        final EditText editText;
                        enableList.add(detail_list.get(i));
                        editText = new EditText(getActivity());
                        // The row index is reused as the view id, and the tag carries the row
                        // target. prepareServiceData uses that target as the map key.
                        editText.setId(i);

                        editText.setTag(detail_list.get(i).getTarget());

                        String humanDate = FormatHelper.getHumanReadableDate2(detail_list.get(i).getValue());
                        editText.setText(humanDate);
                        allEds.add(editText);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(Utils.PixelTransmit(0,getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);
                        params1.setMarginStart(Utils.PixelTransmit(8,getActivity()));
                        params1.gravity = Gravity.CENTER_VERTICAL;
                        params1.weight = 3;

                        // Keyboard input is blocked (not focusable in touch mode, TYPE_NULL), so
                        // the only way to change the date is the picker opened on click.
                        editText.setFocusableInTouchMode(false);
                        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_date_range_black_24dp, 0);
                        editText.setLayoutParams(params1);
                        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);

                        editText.setInputType(InputType.TYPE_NULL);

                        editText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new DialogDatePicker(new DialogDatePicker.IDatePicker() {
                                    @Override
                                    public void onDateSelected(Date date) {
                                        // The picked date is written only to this field. It is
                                        // read back from allEds when saving.
                                        editText.setText(FormatHelper.getDateStr(date, true));
                                    }
                                }).show(getActivity().getFragmentManager(), "datePicker");

                            }
                        });
                        rl.addView(editText);


                    }else if(detail_list.get(i).getInput_type().equals("S")){
                        final EditText editText;
                        enableList.add(detail_list.get(i));
                        editText = new EditText(getActivity());
                        editText.setId(i);
                        editText.setTag(detail_list.get(i).getTarget());
                        editText.setText(FormatHelper.getTimeForHumanWithoutColon(detail_list.get(i).getValue()));
                        allEds.add(editText);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(Utils.PixelTransmit(0,getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);
                        params1.setMarginStart(Utils.PixelTransmit(8,getActivity()));
                        params1.gravity = Gravity.CENTER_VERTICAL;
                        params1.weight = 3;
                        editText.setFocusableInTouchMode(false);
                        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_access_time_black_24dp, 0);
                        editText.setLayoutParams(params1);
                        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                        editText.setInputType(InputType.TYPE_NULL);

                        editText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new DialogTimePicker(new DialogTimePicker.IDialogTimePicker() {
                                    @Override
                                    public void onDateSelected(String time) {
                                        editText.setText(FormatHelper.getTimeForHumanReadeable(time));
                                    }
                                }).show(getActivity().getFragmentManager(), "timePicker");

                            }
                        });
                        rl.addView(editText);

                    }else if(detail_list.get(i).getInput_type().equals("C")){
                        final String value;
                        List<String> list = new ArrayList<>();
                        enableList.add(detail_list.get(i));
                        mySpinner = new Spinner(getActivity());
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(Utils.PixelTransmit(0,getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);
                        params1.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                        params1.weight = 3;
                        mySpinner.setLayoutParams(params1);
                        excuseList = MobilIkApplication.getInstance().getTime().excuse_list;
                        if(excuseList!=null){
                            if(excuseList.size()>0){
                                for (Excuse e:excuseList) {
                                    list.add(e.getFaprstx());
                                }
                            }
                        }
                        // Holds the stored excuse code, which is compared against getFaprs and not
                        // against the displayed text.
                        value=detail_list.get(i).getValue();

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item, list);

                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // attaching data adapter to spinner
                        mySpinner.setAdapter(dataAdapter);
                        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                // A Spinner reports its initial selection (position 0) once it is
                                // laid out, so this runs before any user tap.
                                excuseListPosition = i;

                                // on the first selection in edit mode, preselect the stored excuse
                                if(opr_type.equals("E") && first_visit){
                                    first_visit=false;
                                    // index counts the entries passed before the match. Because
                                    // the items were added in the same order, it equals the
                                    // spinner position. setSelection fires this listener again,
                                    // which then only records the new position because first_visit
                                    // is already false.
                                    int index = 0;
                                    if(excuseList!=null) {
                                        if (excuseList.size() > 0) {
                                            for (Excuse r : excuseList) {
                                                if(r.getFaprs().equals(value)){
                                                    mySpinner.setSelection(index);
                                                    excuseListPosition = index;
                                                    break;
                                                }
                                                index++;
                                            }

                                        }
                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        rl.addView(mySpinner);

                    }else if(detail_list.get(i).getInput_type().equals("T")){
                        // A "T" row whose label contains this text gets a multi-line box with a
                        // fixed height of 200 passed straight to LayoutParams, which means pixels.
                        // Other "T" rows get a single-line field.
                        if(detail_list.get(i).getText().contains("Açıklama")){
                            final EditText editText;
                            enableList.add(detail_list.get(i));
                            editText = new EditText(getActivity());
                            editText.setId(i);
                            editText.setText(detail_list.get(i).getValue());
                            editText.setTag(detail_list.get(i).getTarget());
                            allEds.add(editText);
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(Utils.PixelTransmit(0,getActivity()), 200);
                            params1.gravity = Gravity.TOP;
                            params1.weight = 3;
                            editText.setLayoutParams(params1);
                            editText.setSingleLine(false);
                            editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                            editText.setLines(10);

                            InputFilter filter1 = new InputFilter.LengthFilter(15);

                            // setFilters replaces any existing filters. The first filter accepts a
                            // deletion (empty source), and accepts an insertion only when every
                            // character is a Latin or Turkish letter, a digit or a space.
                            // Otherwise it drops the whole insertion: pasting "a-b" inserts
                            // nothing because of "-". The second filter caps the text at 200
                            // characters.
                            editText.setFilters(new InputFilter[] {
                                    new InputFilter() {
                                        public CharSequence filter(CharSequence src, int start,
                                                                   int end, Spanned dst, int dstart, int dend) {
                                            if(src.equals("")){ // for backspace
                                                return src;
                                            }
                                            if(src.toString().matches("[a-zA-Z0-9 ığüşöçİĞÜŞÖÇ]+$")){
                                                return src;
                                            }
                                            return "";
                                        }
                                    },
                                    new InputFilter.LengthFilter(200)
                            });
                            rl.addView(editText);

                        }else {
                            final EditText editText;
                            enableList.add(detail_list.get(i));
                            editText = new EditText(getActivity());
                            editText.setId(i);
                            editText.setText(detail_list.get(i).getValue());
                            editText.setTag(detail_list.get(i).getTarget());
                            allEds.add(editText);
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(Utils.PixelTransmit(0, getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);
                            params1.gravity = Gravity.CENTER_VERTICAL;
                            params1.weight = 3;
                            editText.setLayoutParams(params1);
                            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                            editText.setInputType(InputType.TYPE_CLASS_TEXT);

                            InputFilter filter1 = new InputFilter.LengthFilter(15);

                            editText.setFilters(new InputFilter[]{
                                    new InputFilter() {
                                        public CharSequence filter(CharSequence src, int start,
                                                                   int end, Spanned dst, int dstart, int dend) {
                                            if (src.equals("")) { // for backspace
                                                return src;
                                            }
                                            if (src.toString().matches("[a-zA-Z0-9 ığüşöçİĞÜŞÖÇ]+$")) {
                                                return src;
                                            }
                                            return "";
                                        }
                                    },
                                    new InputFilter.LengthFilter(200)
                            });
                            rl.addView(editText);
                        }

                    }
                }else{
                    // A read-only row formats its value by input type: "D" as a date, "S" as a
                    // time, "C" as the text of the excuse whose code matches (empty if none
                    // matches), and anything else raw.
                    String bakiye="";
                    if(detail_list.get(i).getInput_type().equals("D")){
                        bakiye = FormatHelper.getHumanReadableDate2(detail_list.get(i).getValue());
                    }else if(detail_list.get(i).getInput_type().equals("C")){
                        excuseList = MobilIkApplication.getInstance().getTime().excuse_list;
                        if(excuseList!=null) {
                            if (excuseList.size() > 0) {
                                for (Excuse r : excuseList) {
                                    if(r.getFaprs().equals(detail_list.get(i).getValue())){
                                        bakiye=r.getFaprstx();
                                        break;
                                    }
                                }
                            }
                        }

                    }else if(detail_list.get(i).getInput_type().equals("S")){
                        bakiye = FormatHelper.getTimeForHumanWithoutColon(detail_list.get(i).getValue());
                    }else{
                        bakiye = detail_list.get(i).getValue();
                    }
                    appCompatTextView = new AppCompatTextView(getActivity());

                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(Utils.PixelTransmit(0,getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);
                    params1.gravity = Gravity.CENTER_VERTICAL;
                    params1.weight = 3;
                    appCompatTextView.setLayoutParams(params1);
                    appCompatTextView.setText(bakiye);

                    // The balance row is tagged so getNewScreen can find this view later and
                    // update its text in place.
                    if(detail_list.get(i).getText().contains("Bakiye")){
                        appCompatTextView.setTag(MobilIkApplication.getInstance().getString(R.string.bakiye_tag));
                    }

                    TextViewCompat.setAutoSizeTextTypeWithDefaults(appCompatTextView,TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

                    // On screens where Utils.tabletSize is below 6, values are aligned to the end.
                    // The check on the next rows then realigns rows whose label contains
                    // "Yönetici" to the start.
                    if (Utils.tabletSize(getActivity()) < 6) {
                        appCompatTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);

                    }


                    if(detail_list.get(i).getText().contains("Yönetici")){
                        appCompatTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                    }

                    appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                    appCompatTextView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);

                    // The value is added only when the row is visible, so an invisible read-only
                    // row still leaves an empty layout in the parent.
                    if(detail_list.get(i).getVisible().equals("X")){
                        rl.addView(appCompatTextView);
                    }
                }

                // Every row layout is added, whatever its visibility, so child positions in
                // parentlinearLayout follow the row order from index 1.
                parentlinearLayout.addView(rl);
            }
        }
    }

    /**
     * Shows the info text built in onCreateView. The negative button has no listener, so pressing
     * it just closes the dialog.
     */
    public final void customAlert(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Bilgi");
        builder.setMessage(not);

        builder.setNegativeButton("Kapat", null); // onClickListener as second parameter
        builder.show();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


            // The save item has no explicit id and no handler of its own in onOptionsItemSelected.
            menu.add(getResources().getString(R.string.save)).setIcon(R.drawable.ic_person_black_24dp)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);


        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the item with id infoButton reacts, with a toast. Returning true marks every
        // selected item as handled.
        if(item.getItemId() == R.id.infoButton){
            Toast.makeText(getContext(), "info", Toast.LENGTH_LONG).show();
        }

        return true;
    }


    public final void OperationClick(){
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareServiceData();
            }
        });

    }

    /**
     * The checks run in this order: begin date, end date, then each enabled row. The first failure
     * shows an error and returns, so nothing is sent. The map is keyed by ABSTYPE, BEGDA, ENDDA
     * and the row targets, and these keys later name InfoTab fields.
     */
    public final void prepareServiceData(){
        InfoTab infoTab = new InfoTab();
        Map<String, Object> map =new HashMap<>();
        map.put("ABSTYPE",Abstype);

        // The check reads the field's text, but the stored value is begDate, which the pickers and
        // the "E" prefill set to the same text.
        if (begda.getText().toString().equals("")){
            begda.setError(getActivity().getString(R.string.warning_empty_field));
            return;
        }else{
            map.put("BEGDA",begDate);
        }

        if (endda.getText().toString().equals("")){
            endda.setError(getActivity().getString(R.string.warning_empty_field));
            return;
        }else{
            map.put("ENDDA",endDate);
        }


        boolean mandatory ;
        for (TimeDetail e:enableList) {
            if(e.getInput_type().equals("D") || e.getInput_type().equals("T") || e.getInput_type().equals("S")){
                mandatory=false;
                if(e.getRequired().equals("X"))
                {
                    mandatory=true;
                }

                // A required row fails on the first tagged field that is empty, and stops at the
                // first match otherwise.
                if(mandatory){
                    for (int i = 0; i < allEds.size();i++){
                        if(e.getTarget().equals(allEds.get(i).getTag().toString())){
                            String value = allEds.get(i).getText().toString();
                            if(value.equals("")){
                                allEds.get(i).setError(getActivity().getString(R.string.warning_empty_field));
                                return;
                            }else{
                                map.put(e.getTarget(),value);
                                break;
                            }
                        }
                    }
                }else{
                    // An optional row is stored even when empty. This loop does not break, so if
                    // two fields share a target, the last one's text wins.
                    for (int i = 0; i < allEds.size();i++) {
                        if(e.getTarget().equals(allEds.get(i).getTag().toString())){
                            map.put(e.getTarget(),allEds.get(i).getText().toString());
                        }
                    }
                }
            }else if(e.getInput_type().equals("C")){
                // Position 0 of the spinner counts as no excuse chosen: a required excuse row
                // fails here whenever the first entry is selected, an optional one sends none.
                if(e.getRequired().equals("X") || excuseListPosition>0) {
                    if (excuseListPosition==0){
                        DialogError.Show(getActivity(), getActivity().getString(R.string.warning_empty_spinner),R.string.dialog_warning, null);
                        return;
                    }
                    // The spinner items were built from this same excuseList in the same order, so
                    // the spinner position indexes the list directly.
                    map.put(e.getTarget(),excuseList.get(excuseListPosition).getFaprs());
                }
            }
        }

          // copy the collected values into the InfoTab fields named by the map keys
          try {
              for (java.util.Map.Entry<String, Object> entry : map.entrySet()) {

                  // Each key must equal a declared InfoTab field name, and each value is set as
                  // its toString() text. The try wraps the whole loop, so an unknown key ends the
                  // copying at that entry. Because HashMap order is unspecified, which entries
                  // were already copied can vary. getDeclaredField does not make a field
                  // accessible, so setting a non-public one raises IllegalAccessException.
                  Field field = InfoTab.class.getDeclaredField(entry.getKey());
                  field.set(infoTab, entry.getValue().toString());
              }

            } catch (NoSuchFieldException e) {
              e.printStackTrace();
            } catch (IllegalAccessException e) {
              e.printStackTrace();
            }


        // Reached after the reflection step even when that step stopped early and printed the
        // exception.
        callOperation(opr_type,employee,infoTab);

    }

    /**
     * The progress dialog stays up until TimeOperation reports back through one of the two
     * callbacks.
     */
    public final void callOperation(String opr_type,Employee employee,InfoTab infoTab){
        progressDialog.setMessage(getActivity().getString(R.string.time_operation_working));
        progressDialog.show();
        new TimeOperation().getOperation(new TimeOperation.ITimeOperationListener() {
            @Override
            public void onDone() {
                // The callback can arrive after the fragment has left its activity. Returning
                // early avoids using a null activity.
                if (getActivity() == null) return;
                if (progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Toast.makeText(getActivity(),Constants.Operation_Message,Toast.LENGTH_LONG).show();
                // With CLEAR_TOP, if TimeActivity is already in the task, the activities above it,
                // including this screen's host, are closed. The "NEW" extra is passed along with
                // the intent.
                Intent i =new Intent(getActivity(),TimeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("NEW","New");
                startActivity(i);
            }

            @Override
            public void onError(String errorDesc) {
                if (getActivity() == null) return;
                if (progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // The error text is shown in a dialog, and closing it does nothing more, so the
                // form stays as filled.
                DialogError.Show(getActivity(),errorDesc,getActivity().getString(R.string.dialog_warning), new DialogError.IErrorResult() {
                    @Override
                    public void onClosed() {

                    }
                });
            }
        },getActivity(),opr_type,employee,infoTab);
    }

    @Override
    public void toolbarTitle(String title) {
        // Called by RegistrationAdapter through the ToolbarTitle interface to change the header
        // text in mode "D".
        txtToolbarTitle.setText(title);
    }

    /**
     * A reload needs both dates. Picking only the begin date in "N" does nothing until the end
     * date is also picked, while in "E" both are prefilled, so either picker reloads at once.
     */
    public final void callGetTimeScreen(){
        if (endDate!=null && begDate!=null){
            getNewScreen();
        }
    }

    /**
     * Sends the mode, absence type, employee and both dates (reformatted by
     * FormatHelper.getFormattedDate) to Time. Only the balance text is refreshed on screen: the
     * widgets, enableList and allEds built by createUI stay as they were.
     */
    public final void getNewScreen(){
        progressDialog.setMessage(getActivity().getString(R.string.time_registration));
        progressDialog.show();
        new Time().getDetailListWithDate(new Time.ITimeDetailListener() {
            @Override
            public void onDone() {
                if (progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Rereads the detail table from the application and takes the value of the first
                // row whose label contains "Bakiye". The value stays empty if there is no such
                // row.
                detail_list=MobilIkApplication.getInstance().getTime().table_detail;
                String bakiye="";
                for (TimeDetail t : detail_list) {
                    if(t.getText().contains("Bakiye")){
                        bakiye=t.getValue();
                        break;
                    }
                }

                // update the balance view tagged in createUI
                for(int i=0; i<parentlinearLayout.getChildCount(); i++){
                    View v = parentlinearLayout.getChildAt(i);
                    if (v instanceof LinearLayout) {
                        LinearLayout x= (LinearLayout) v;
                        View b = x.getChildAt(x.getChildCount() - 1);
                        if(b instanceof AppCompatTextView){
                            AppCompatTextView bakiyeTxt = (AppCompatTextView) x.getChildAt(x.getChildCount() - 1);
                            if(bakiyeTxt.getTag()!=null){
                                if(bakiyeTxt.getTag().equals(MobilIkApplication.getInstance().getString(R.string.bakiye_tag))){
                                    bakiyeTxt.setText(bakiye);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            @Override
            public void onError(String errorDesc) {
                // On failure, the dialog is closed and the message is shown as a short toast, and
                // the form is left unchanged.
                if (getActivity() == null) return;
                if (progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Toast.makeText(getActivity(),errorDesc,Toast.LENGTH_SHORT).show();
            }
        },getActivity(),opr_type,Abstype,employee,FormatHelper.getFormattedDate(begDate),FormatHelper.getFormattedDate(endDate));
    }
}
