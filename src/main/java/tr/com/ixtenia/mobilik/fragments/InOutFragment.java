/*
 * Shows a list of PDKS entries, lets the user narrow it by type and by a date range, and starts
 * detail or operation requests for new or existing entries. allList keeps every entry, and
 * pdksList, which the adapter shows, is rebuilt from allList each time the type spinner listener
 * runs, so that listener is where type filtering happens. The filter button fetches entries for
 * startDate and endDate, refills allList from the register and runs that listener again. The
 * floating button and the first two row options each load detail data through PDKSDetail before
 * the activity swaps in PDKSDetailFragment. Any other row option goes through callOperation, which
 * sends an operation and restarts InOutActivity.
 */
package tr.com.ixtenia.mobilik.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.activity.InOutActivity;
import tr.com.ixtenia.mobilik.adapter.InOutAdapter;
import tr.com.ixtenia.mobilik.commons.FormatHelper;
import tr.com.ixtenia.mobilik.components.EmptyRecyclerView;
import tr.com.ixtenia.mobilik.components.RecyleItemClick;
import tr.com.ixtenia.mobilik.dialogs.DialogDatePicker;
import tr.com.ixtenia.mobilik.dialogs.DialogError;
import tr.com.ixtenia.mobilik.dialogs.DialogSingleSelection;
import tr.com.ixtenia.mobilik.model.Constants;
import tr.com.ixtenia.mobilik.model.PDKS.PDKS;
import tr.com.ixtenia.mobilik.model.PDKS.PDKSDetail;
import tr.com.ixtenia.mobilik.model.PDKS.PDKSList;
import tr.com.ixtenia.mobilik.model.PDKS.PDKSOperation;
import tr.com.ixtenia.mobilik.model.PDKS.PDKSSearch;
import tr.com.ixtenia.mobilik.model.TimeManagement.AbsTypeList;

public class InOutFragment extends Fragment
{
    public View view;
    public String startDate = "";
    public String endDate = "";
    public EmptyRecyclerView recyclerView;
    public Spinner type_spinner;
    private AbsTypeList absTypeList = new AbsTypeList();
    public List<String> typesList = new ArrayList<>();
    /**
     * Text of the type chosen in the spinner, taken from typesList; the empty first entry means no
     * type filter.
     */
    public String type_spinner_id;
    /**
     * Type text passed to PDKSDetailFragment: either the label picked in the floating button
     * dialog or the tapped entry's status text.
     */
    public String type_fab_id;
    public EditText edt_start, edt_end;
    public RelativeLayout filter;
    public InOutAdapter adapter;
    /**
     * Entries the adapter shows. After onCreate this is the same list object as the register's
     * pdks_list, so filtering clears and refills that list in place.
     */
    public PDKSList pdksList;
    /**
     * Unfiltered entries, held in a separate list so that clearing pdksList during filtering loses
     * none of them.
     */
    public PDKSList allList;
    public Context context;
    /**
     * Shown while detail and operation requests run.
     */
    public ProgressDialog progressDialog;
    /**
     * Shown only while the search started by the filter button runs.
     */
    public ProgressDialog dialog;

    public InOutFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        // Copies each entry rather than sharing the list, because pdksList is cleared and refilled
        // from allList whenever the type filter runs.
        allList = new PDKSList();
        pdksList = MobilIkApplication.getInstance().getRegister().pdks_list;
        for (PDKS pdks : MobilIkApplication.getInstance().getRegister().pdks_list) {
            allList.add(pdks);
        }

        String newExtra = getActivity().getIntent().getStringExtra("NEW");
        if (newExtra != null) {
            if (newExtra.equals("New")) {
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_in_out, container, false);
        getActivity().setTitle(getString(R.string.toolbar_pdks));

        // Index 0 is an empty label meaning all types. The floating button dialog leaves it out,
        // so its indexes are one lower than here. Clearing first keeps the list from growing each
        // time the view is created again.
        typesList.clear();
        typesList.add("");
        typesList.add("Giriş");
        typesList.add("Çıkış");

        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        this.dialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        edt_start = (EditText) view.findViewById(R.id.edt_date_start1);
        edt_end = (EditText) view.findViewById(R.id.edt_date_end1);
        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.rv_pdks);
        filter = (RelativeLayout) view.findViewById(R.id.filter);
        type_spinner = (Spinner) view.findViewById(R.id.type_spinner);

        TextView txtToolbarTitle = view.findViewById(R.id.txtToolbarTitle);
        TextView filter_tv = view.findViewById(R.id.filter_tv);

        txtToolbarTitle.setText(R.string.toolbar_pdks);

        // Called after the views above are looked up, because each of these methods attaches a
        // listener to one of those fields.
        Filter_Click();

        StartDate_Click();
        EndDate_Click();

        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this.getContext(), android.R.layout.simple_spinner_item, typesList);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        type_spinner.setAdapter(adapter1);
        type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // The position indexes typesList directly. For example, position 1 gives "Giriş",
                // and only entries whose getSatza_text equals "Giriş" exactly are kept.
                type_spinner_id = typesList.get(position);

                pdksList.clear();

                if (!type_spinner_id.equals("")) {

                    for (PDKS pdks : allList) {
                        if (pdks.getSatza_text().equals(type_spinner_id)) {
                            pdksList.add(pdks);
                        }
                    }
                } else {

                    // With the empty label selected, every entry from allList is shown again.
                    for (PDKS pdks : allList) {
                        pdksList.add(pdks);
                    }
                }

                adapter.notifyDataSetChanged();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The fields show the default range, and startDate and endDate hold the same range in the
        // request format until a date is picked.
        edt_start.setText(FormatHelper.dateOperation(-30));
        edt_end.setText(FormatHelper.dateOperation(30));
        startDate = FormatHelper.getFormattedDate(edt_start.getText().toString());
        endDate = FormatHelper.getFormattedDate(edt_end.getText().toString());
        absTypeList = MobilIkApplication.getInstance().getRegister().table_abstype;
        adapter = new InOutAdapter(pdksList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setEmptyView(view.findViewById(R.id.emptyview), R.string.empty_time_management);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        FloatingActionButton fabPdks = view.findViewById(R.id.fabPdks);
        fabPdks.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on ACTION_DOWN so that one touch opens one dialog. Returning false
                // below leaves the event to the button's own handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    List<String> fabList = new ArrayList<>();
                    if (typesList != null && typesList.size()>0){
                        // Starts at 1 to leave out the empty all-types label.
                        for (int i=1; i<typesList.size(); i++){
                            fabList.add(typesList.get(i));
                        }

                        CharSequence[] strings = fabList.toArray(new CharSequence[fabList.size()]);
                        DialogSingleSelection.Show(getActivity(), getString(R.string.type), strings, new DialogSingleSelection.IDialogResult() {
                            @Override
                            public void onPositiveSelected(final int index) {

                                progressDialog.setMessage(getActivity().getString(R.string.in_out));
                                progressDialog.show();
                                // Adds one to map the dialog index back to typesList: choosing the
                                // second offered label (index 1) reads typesList.get(2), "Çıkış".
                                type_fab_id = typesList.get(index+1);

                                // Mode "N" with the chosen type and no entry. The detail fragment
                                // is opened only after the request reports done.
                                new PDKSDetail().getDetailList(new PDKSDetail.IPDKSDetailListener() {
                                    @Override
                                    public void onDone() {
                                        // The screen was left (rotated or closed) while the request
                                        // ran, so the reply has no screen to go to.
                                        if (getActivity() == null) return;
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                        ((InOutActivity) getActivity()).setFragment(PDKSDetailFragment.newInstance("N",type_fab_id),"test");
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
                                }, getActivity(), "N",type_fab_id,null);

                            }
                        });
                    }
                }
                return false;
            }
        });

        recyclerView.addOnItemTouchListener(new RecyleItemClick( getActivity(), new RecyleItemClick.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // The dialog title is the tapped entry's status text, and the options come from
                // the process_select_bordro array.
                DialogSingleSelection.Show(getActivity(), adapter.getItem(position).getStatus_aciklama(), R.array.process_select_bordro, new DialogSingleSelection.IDialogResult() {
                    @Override
                    public void onPositiveSelected(int index) {

                        // The first two options map to modes "D" (index 0) and "E" (index 1),
                        // which load detail data for the tapped entry. Any other index sends the
                        // entry straight to callOperation.
                        if (index == 0 || index == 1) {
                            final String opr_type = index == 0 ? "D" : "E";
                            // For an existing entry, the type passed on is the entry's status
                            // text, not a spinner label.
                            type_fab_id = adapter.getItem(position).getStatus_aciklama();

                            progressDialog.setMessage(getActivity().getString(R.string.in_out));
                            progressDialog.show();

                            new PDKSDetail().getDetailList(new PDKSDetail.IPDKSDetailListener() {
                                @Override
                                public void onDone() {
                                    if (getActivity() == null) return;
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    ((InOutActivity) getActivity()).setFragment(PDKSDetailFragment.newInstance(opr_type, adapter.getItem(position),type_fab_id),"Time");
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
                            }, getActivity(), opr_type,null, adapter.getItem(position));
                        }else {
                            callOperation(adapter.getItem(position));
                        }
                    }
                });
            }

            @Override
            public void onItemLongPress(View view, int position) {
            }
        }));

        // Builds a new adapter over the same pdksList and sets it on the list. The spinner
        // listener and the row taps read the adapter field when they run, so they use this one.
        adapter = new InOutAdapter(pdksList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        return  view;
    }

    public final void StartDate_Click(){
        // TYPE_NULL keeps the soft keyboard from opening, so the field only changes through the
        // date picker.
        edt_start.setInputType(InputType.TYPE_NULL);
        edt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDatePicker dialogDatePicker = new DialogDatePicker(new DialogDatePicker.IDatePicker() {
                    @Override
                    public void onDateSelected(Date date) {
                        // The field gets the display form (true), while startDate gets the request
                        // form (false) that the filter search sends.
                        edt_start.setText(FormatHelper.getDateStr(date, true));
                        startDate = FormatHelper.getDateStr(date, false);
                    }
                });
                dialogDatePicker.show(getActivity().getFragmentManager(), "datePicker");
            }
        });
    }

    public final void EndDate_Click(){
        // Same as the start field: no keyboard, and the value changes only through the picker.
        edt_end.setInputType(InputType.TYPE_NULL);
        edt_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDatePicker dialogDatePicker = new DialogDatePicker(new DialogDatePicker.IDatePicker() {
                    @Override
                    public void onDateSelected(Date date) {
                        // Display form goes in the field and request form goes in endDate, which
                        // the filter search reads.
                        edt_end.setText(FormatHelper.getDateStr(date, true));
                        endDate = FormatHelper.getDateStr(date, false);
                    }
                });
                dialogDatePicker.show(getActivity().getFragmentManager(), "datePicker");
            }
        });
    }

    public final void Filter_Click(){
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses its own dialog rather than progressDialog, which the detail and operation
                // requests share.
                dialog.setMessage(getActivity().getString(R.string.in_out));
                dialog.show();
                // The saved absence type list is reset before each search.
                Constants.SaveAbstypeList = "";

                // Sends startDate and endDate as they stand when the button is tapped, which is
                // the default range unless a date was picked.
                new PDKSSearch().getPDKSList(new PDKSSearch.IPDKSSearchListener() {
                    @Override
                    public void onDone() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Refills allList from the register so that later type changes filter the
                        // newly fetched entries.
                        allList.clear();
                        for (PDKS pdks : MobilIkApplication.getInstance().getRegister().pdks_list) {
                            allList.add(pdks);
                        }
                        // Calls the spinner listener directly with the current position so that
                        // the chosen type filter is applied to the new entries. The listener reads
                        // only the position, so the null view and zero id go unused.
                        type_spinner.getOnItemSelectedListener().onItemSelected(type_spinner, null, type_spinner.getSelectedItemPosition(), 0);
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

    /**
     * Sends operation "S" for one entry and is used for row options past the first two. On success
     * it shows Constants.Operation_Message and opens InOutActivity with FLAG_ACTIVITY_CLEAR_TOP,
     * which removes any activities above an existing InOutActivity in the task. On error it shows
     * the message in a dialog.
     */
    public final void callOperation(final PDKS pdks) {

        progressDialog.setMessage(getActivity().getString(R.string.time_operation_working));
        progressDialog.show();

        new PDKSOperation().getOperation(new PDKSOperation.IPDKSOperationListener() {
            @Override
            public void onDone() {
                if (getActivity() == null) return;

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Toast.makeText(getActivity(), Constants.Operation_Message, Toast.LENGTH_LONG).show();

                // Starting the activity again brings the screen back up after the operation
                // instead of leaving the old list in place.
                Intent intent = new Intent(getActivity(), InOutActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
        }, getActivity(), "S",pdks,null);
    }
}
