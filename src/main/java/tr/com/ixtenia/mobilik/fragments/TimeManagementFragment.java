/*
 * Shows a list of Employee entries, narrows it by type with a spinner, reloads it from the server
 * for a date range, and starts create, change or other operations on single entries. allList holds
 * every fetched entry. employeeList is the list the adapter draws. The spinner listener rebuilds
 * employeeList from allList, and a tap on the filter refetches both through TimeSearch. New
 * entries start from the floating button and existing ones from an item tap. Both load details
 * through Time and then hand over to RegistrationFragment inside TimeActivity, sharing typeList,
 * type_fab_id and the static spinner_position.
 */
package tr.com.ixtenia.mobilik.fragments;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.activity.TimeActivity;
import tr.com.ixtenia.mobilik.adapter.AdapterSpinner;
import tr.com.ixtenia.mobilik.adapter.TimeManagementAdapter;
import tr.com.ixtenia.mobilik.commons.FormatHelper;
import tr.com.ixtenia.mobilik.components.EmptyRecyclerView;
import tr.com.ixtenia.mobilik.components.RecyleItemClick;
import tr.com.ixtenia.mobilik.dialogs.DialogDatePicker;
import tr.com.ixtenia.mobilik.dialogs.DialogError;
import tr.com.ixtenia.mobilik.dialogs.DialogSingleSelection;
import tr.com.ixtenia.mobilik.model.Constants;
import tr.com.ixtenia.mobilik.model.TimeManagement.AbsType;
import tr.com.ixtenia.mobilik.model.TimeManagement.AbsTypeList;
import tr.com.ixtenia.mobilik.model.TimeManagement.Employee;
import tr.com.ixtenia.mobilik.model.TimeManagement.EmployeeList;
import tr.com.ixtenia.mobilik.model.TimeManagement.Time;
import tr.com.ixtenia.mobilik.model.TimeManagement.TimeOperation;
import tr.com.ixtenia.mobilik.model.TimeManagement.TimeSearch;

/**
 * Callbacks cast getActivity() to TimeActivity before switching fragments, so hosting this
 * fragment in another activity fails with a ClassCastException when navigation happens.
 */
public class TimeManagementFragment extends Fragment {
    public Context context;
    public EditText edt_start, edt_end;
    public Spinner type_spinner;
    public EmptyRecyclerView recyclerView;
    public TimeManagementAdapter timeManagementAdapter;
    /**
     * startDate and endDate hold the request-format dates that the filter sends. type_spinner_id
     * is the type code of the current spinner pick. type_fab_id is the type code passed to the
     * detail load and to RegistrationFragment.
     */
    public String startDate = "", endDate = "", type_spinner_id, type_fab_id;
    public RelativeLayout filter;
    /**
     * progressDialog covers detail loads and operations, while dialog covers the employee search,
     * so each flow dismisses only its own dialog.
     */
    public ProgressDialog progressDialog, dialog;
    /**
     * allList is a private copy of every fetched entry. employeeList is the filtered view that the
     * adapter shows, rebuilt from allList on each spinner pick.
     */
    public EmployeeList allList, employeeList;
    public HashMap<String, String> hashTypeList;
    public AbsTypeList typeList = new AbsTypeList();

    /**
     * Static, so the chosen spinner row survives re-creation of this fragment and is reapplied by
     * initTypeSpinner.
     */
    public static  int spinner_position = 0;

    public TimeManagementFragment() {

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();

        allList = new EmployeeList();
        // This assigns the register's own list object rather than a copy, so later clear and add
        // calls on employeeList act on that same object while the field still points to it.
        employeeList = MobilIkApplication.getInstance().getRegister().employee_list;
        for (Employee emp : MobilIkApplication.getInstance().getRegister().employee_list){
            allList.add(emp);
        }

        // Opening the activity with the extra NEW set to "New" resets the spinner to its first
        // row; any other value, or no extra, keeps the last position.
        String new_time = getActivity().getIntent().getStringExtra("NEW");

        if (new_time != null && new_time.equals("New"))
            spinner_position = 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_time_management, container, false);

        // Keeps the soft keyboard hidden when the screen opens, because the date fields are filled
        // by a picker, not by typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getActivity().setTitle(getString(R.string.toolbar_time_management));

        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        dialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);

        edt_start = (EditText) v.findViewById(R.id.edt_date_start1);
        edt_end = (EditText) v.findViewById(R.id.edt_date_end1);
        recyclerView=(EmptyRecyclerView)v.findViewById(R.id.rv_time);
        filter = (RelativeLayout) v.findViewById(R.id.filter);
        type_spinner = (Spinner) v.findViewById(R.id.type_spinner);

        TextView txtToolbar=(TextView)v.findViewById(R.id.txtToolbarTitle);
        TextView txt_filter =(TextView)v.findViewById(R.id.filter_tv);

        txtToolbar.setText(R.string.toolbar_time_management);

        // These calls register listeners on views found above, so they must run after the
        // findViewById lookups or they would dereference null fields.
        Filter_Click();

        StartDate_Click();
        EndDate_Click();
        SelectedTypeSpinner();

        // The fields show a range of 30 days back to 30 days ahead, and startDate and endDate hold
        // the same range in the request format until a date is picked.
        edt_start.setText(FormatHelper.dateOperation(-30));
        edt_end.setText(FormatHelper.dateOperation(30));
        startDate = FormatHelper.getFormattedDate(edt_start.getText().toString());
        endDate = FormatHelper.getFormattedDate(edt_end.getText().toString());

        // typeList must be loaded from the register before initTypeSpinner, which builds the
        // spinner rows from it.
        typeList = MobilIkApplication.getInstance().getRegister().table_abstype;

        initTypeSpinner();

        // The adapter keeps the employeeList object itself, so the in-place clear and add calls
        // elsewhere only show up after notifyDataSetChanged.
        timeManagementAdapter = new TimeManagementAdapter(employeeList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setEmptyView(v.findViewById(R.id.emptyview), R.string.empty_time_management);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(timeManagementAdapter);


        FloatingActionButton fab = (FloatingActionButton)v.findViewById(R.id.fab);
        fab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN opens the dialog, so one touch opens it once rather than again
                // on the move and up events.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    List<String> fabList = new ArrayList<>();
                    if (typeList != null && typeList.size() > 0) {
                        for (AbsType type : typeList) {
                            // Types with empty text are left out of the dialog choices.
                            if (!type.getAtext().equals("")) {
                                fabList.add(type.getAtext());
                            }
                        }

                        DialogSingleSelection.showCustomDialog(getActivity(), "T\u00fcr",
                                fabList, new DialogSingleSelection.IDialogResult() {
                                    @Override
                                    public void onPositiveSelected(int index) {
                                        progressDialog.setMessage(getActivity().getString(R.string.time_registration));
                                        progressDialog.show();

                                        type_fab_id = typeList.get(index + 1).getAwart();

                                        new Time().getDetailList(new Time.ITimeDetailListener() {
                                            @Override
                                            public void onDone() {
                                                // The fragment may be detached by the time the
                                                // response arrives; returning early avoids using a
                                                // null activity.
                                                if (getActivity() == null) return;
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }

                                                ((TimeActivity) getActivity()).setFragment(RegistrationFragment.newInstance("N", type_fab_id), "test");
                                            }

                                            @Override
                                            public void onError(String errorMessage) {
                                                if (getActivity() == null) return;
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }

                                                DialogError.Show(getActivity(), errorMessage, getActivity().getString(R.string.dialog_warning), new DialogError.IErrorResult() {
                                                    @Override
                                                    public void onClosed() {

                                                    }
                                                });
                                            }
                                        }, getActivity(), "N", type_fab_id, null);
                                    }
                                });
                    }
                }
                // Returning false leaves the touch unconsumed, so the button's normal touch
                // handling still runs.
                return false;
            }
        });

        recyclerView.addOnItemTouchListener(new RecyleItemClick(getActivity(), new RecyleItemClick.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                DialogSingleSelection.Show(getActivity(),  timeManagementAdapter.getItem(position).getAtext(),  R.array.process_select_bordro, new DialogSingleSelection.IDialogResult() {
                    @Override
                    public void onPositiveSelected(int index) {
                        // Choice 0 maps to operation "D" and choice 1 to "E", and both open the
                        // registration screen for the tapped entry. Any other choice runs
                        // callOperation directly, without a detail load.
                        if (index == 0 || index == 1) {
                            final String opr_type = index == 0 ? "D" : "E";

                            // The tapped entry's own subtype becomes the type code for the detail
                            // load and the registration screen.
                            type_fab_id = timeManagementAdapter.getItem(position).getSubty();

                            progressDialog.setMessage(getActivity().getString(R.string.time_registration));
                            progressDialog.show();

                            new Time().getDetailList(new Time.ITimeDetailListener() {
                                @Override
                                public void onDone() {
                                    if (getActivity() == null) return;
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    ((TimeActivity) getActivity()).setFragment(RegistrationFragment.newInstance(opr_type, timeManagementAdapter.getItem(position), type_fab_id), "Time");
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    if (getActivity() == null) return;
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    DialogError.Show(getActivity(), errorMessage, getActivity().getString(R.string.dialog_warning), new DialogError.IErrorResult() {
                                        @Override
                                        public void onClosed() {

                                        }
                                    });
                                }
                            }, getActivity(), opr_type, null, timeManagementAdapter.getItem(position));
                        } else {
                            callOperation(timeManagementAdapter.getItem(position));
                        }

                    }
                });
            }

            @Override
            public void onItemLongPress(View view, int position) {
            }
        }));

        return v;
    }

    public final void StartDate_Click() {
        // TYPE_NULL stops the keyboard from opening, so a tap only opens the date picker.
        edt_start.setInputType(InputType.TYPE_NULL);
        edt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment datePicker = new DialogDatePicker(new DialogDatePicker.IDatePicker() {
                    @Override
                    public void onDateSelected(Date date) {
                        // The field shows the display format (true), while startDate keeps the
                        // request format (false) that the filter sends.
                        edt_start.setText(FormatHelper.getDateStr(date, true));
                        startDate = FormatHelper.getDateStr(date, false);
                    }
                });

                datePicker.show(getActivity().getFragmentManager(), "datePicker");
            }
        });
    }

    public final void EndDate_Click() {
        edt_end.setInputType(InputType.TYPE_NULL);
        edt_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment datePicker = new DialogDatePicker(new DialogDatePicker.IDatePicker() {
                    @Override
                    public void onDateSelected(Date date) {
                        // Same split as the start date: the display text goes to the field, and
                        // the request-format value goes to endDate.
                        edt_end.setText(FormatHelper.getDateStr(date, true));
                        endDate = FormatHelper.getDateStr(date, false);
                    }
                });

                datePicker.show(getActivity().getFragmentManager(), "datePicker");
            }
        });
    }

    public final void Filter_Click() {
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.setMessage(getActivity().getString(R.string.time_login));
                dialog.show();
                // Constants.SaveAbstypeList is emptied before every search starts.
                Constants.SaveAbstypeList = "";

                new TimeSearch().getEmployeeList(new TimeSearch.IEmployeeSearchListener() {
                    @Override
                    public void onDone() {
                        // This branch does not check getActivity() before touching the dialog and
                        // the adapter, unlike the error branch.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // allList is refilled from the register's fresh list so later spinner
                        // picks filter the new result.
                        allList.clear();
                        for (Employee emp : MobilIkApplication.getInstance().getRegister().employee_list){
                            allList.add(emp);
                        }

                        employeeList.clear();
                        employeeList.addAll(MobilIkApplication.getInstance().getRegister().employee_list);
                        // employeeList now shows every fetched entry, whatever type the spinner
                        // currently shows.
                        timeManagementAdapter.notifyDataSetChanged();

                        // Rebuilds the spinner rows from typeList and reapplies spinner_position.
                        initTypeSpinner();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        if (getActivity() == null) return;
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        DialogError.Show(getActivity(), errorMessage, getActivity().getString(R.string.dialog_warning), new DialogError.IErrorResult() {
                            @Override
                            public void onClosed() {

                            }
                        });
                    }
                }, getActivity(), startDate, endDate);
            }
        });
    }

    public final void initTypeSpinner() {
        // Row i of the spinner is typeList.get(i), and the selection listener relies on that same
        // index to read the type code.
        String[] types = new String[typeList.size()];
        hashTypeList = new HashMap<>();
        for (int i = 0; i < typeList.size(); i++) {
            // Keyed by type code; if two types share a code, the later one's text wins.
            hashTypeList.put(typeList.get(i).getAwart(), typeList.get(i).getAtext());
            types[i] = typeList.get(i).getAtext();
        }

        AdapterSpinner terminalAdapter = new AdapterSpinner(getActivity(), R.layout.spinner_terminal_item_row, types);
        type_spinner.setAdapter(terminalAdapter);
        type_spinner.setSelection(spinner_position);
    }

    public final void SelectedTypeSpinner() {
        type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Remembered statically so initTypeSpinner can restore this row after a reload or
                // re-creation.
                spinner_position = i;

                type_spinner_id = typeList.get(i).getAwart();
                // The list is rebuilt from allList on every pick. For example, with entries of
                // subtype A, B and A and a picked type coded A, two entries remain.
                employeeList.clear();

                // An empty type id shows every employee, otherwise only those of the selected type
                if (!type_spinner_id.equals("")) {
                    for (Employee emp : allList) {
                        if (emp.getSubty().equals(type_spinner_id)) {
                            employeeList.add(emp);
                        }
                    }
                } else {
                    for (Employee emp : allList) {
                        employeeList.add(emp);
                    }
                }

                // timeManagementAdapter must already exist when the spinner reports a pick,
                // because this line redraws it.
                timeManagementAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Runs the operation for a single entry directly, without loading details or opening the
     * registration screen.
     */
    public final void callOperation(final Employee item) {
        progressDialog.setMessage(getActivity().getString(R.string.time_operation_working));
        progressDialog.show();

        new TimeOperation().getOperation(new TimeOperation.ITimeOperationListener() {
            @Override
            public void onDone() {
                if (getActivity() == null) return;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Shows the message kept in Constants.Operation_Message after the call completes.
                Toast.makeText(getActivity(), Constants.Operation_Message, Toast.LENGTH_LONG).show();

                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing TimeActivity in the task and removes
                // the activities above it, so the list screen reopens.
                Intent intent = new Intent(getActivity(), TimeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onError(String errorMessage) {
                if (getActivity() == null) return;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                DialogError.Show(getActivity(), errorMessage, getActivity().getString(R.string.dialog_warning), new DialogError.IErrorResult() {
                    @Override
                    public void onClosed() {

                    }
                });
            }
        }, getActivity(), "S", item, null);
    }
}
