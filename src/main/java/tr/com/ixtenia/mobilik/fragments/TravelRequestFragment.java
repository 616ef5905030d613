/*
 * Lists travel requests for a date window and lets the user refine the window, create a request,
 * or act on an existing one. The list shown is the application register's travel_list, which a
 * search refreshes in place before the adapter is notified. Date fields show one text form, while
 * startDate and endDate keep the form passed to the search. Each request runs through
 * TravelDetail, TravelSearch or TravelOperation with a listener. On success the fragment either
 * swaps to TravelRequestCreateFragment through TravelActivity or, for the third menu choice, runs
 * a TravelOperation and restarts TravelActivity.
 */
package tr.com.ixtenia.mobilik.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import tr.com.ixtenia.mobilik.activity.TravelActivity;
import tr.com.ixtenia.mobilik.adapter.TravelAdapter;
import tr.com.ixtenia.mobilik.commons.FormatHelper;
import tr.com.ixtenia.mobilik.components.EmptyRecyclerView;
import tr.com.ixtenia.mobilik.components.RecyleItemClick;
import tr.com.ixtenia.mobilik.dialogs.DialogDatePicker;
import tr.com.ixtenia.mobilik.dialogs.DialogError;
import tr.com.ixtenia.mobilik.dialogs.DialogSingleSelection;
import tr.com.ixtenia.mobilik.model.Constants;
import tr.com.ixtenia.mobilik.model.Travel.Travel;
import tr.com.ixtenia.mobilik.model.Travel.TravelDetail;
import tr.com.ixtenia.mobilik.model.Travel.TravelList;
import tr.com.ixtenia.mobilik.model.Travel.TravelOperation;
import tr.com.ixtenia.mobilik.model.Travel.TravelRecordTab;
import tr.com.ixtenia.mobilik.model.Travel.TravelSearch;

public class TravelRequestFragment extends Fragment {

    public View view;
    public EditText etStartDate, etEndDate;
    public String type_fab_id;
    public RelativeLayout filter;
    public EmptyRecyclerView recyclerView;
    public FloatingActionButton fab;
    /**
     * dialog covers only the filter search, while progressDialog covers the fab, item-menu and
     * operation requests.
     */
    public ProgressDialog dialog,progressDialog;
    public List<String> typesList = new ArrayList<>();
    /**
     * travelList is the list the adapter wraps; allList is a separate list holding the same Travel
     * entries.
     */
    public TravelList travelList, allList;
    /**
     * These hold the dates in the form sent to TravelSearch, with the dash-separated parts of the
     * field text reversed. They start empty and are filled in onCreateView.
     */
    public String startDate = "", endDate = "";
    public TravelAdapter adapter;


    public TravelRequestFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        allList = new TravelList();
        // This assigns a reference, not a copy, so the register, travelList and later the adapter
        // all share one list object, and clear or addAll on travelList changes the register's
        // list.
        travelList =  MobilIkApplication.getInstance().getRegister().travel_list;

        // The entries are copied one by one, so allList stays a distinct list even when
        // travel_list is later cleared.
        for (Travel travel : MobilIkApplication.getInstance().getRegister().travel_list)
            allList.add(travel);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_travel_request, container, false);

        typesList.clear();
        typesList.add("");
        typesList.add("Talep Yarat");

        etStartDate = view.findViewById(R.id.edt_date_start1);
        etEndDate = view.findViewById(R.id.edt_date_end1);
        filter = view.findViewById(R.id.filter);
        fab = view.findViewById(R.id.fab);
        recyclerView = view.findViewById(R.id.rvTravelRequest);
        dialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);

        // The fields open on the window given by offsets -30 and 30 through
        // FormatHelper.dateOperation.
        etStartDate.setText(FormatHelper.dateOperation(-30));
        etEndDate.setText(FormatHelper.dateOperation(30));
        String[] startArr = etStartDate.getText().toString().split("-");
        String[] endArr = etEndDate.getText().toString().split("-");
        // The three dash-separated parts are reversed, so field text p0-p1-p2 becomes p2-p1-p0 for
        // the search. Text with fewer than three parts would throw ArrayIndexOutOfBoundsException
        // here.
        startDate = startArr[2]+"-"+startArr[1]+"-"+startArr[0];
        endDate = endArr[2]+"-"+endArr[1]+"-"+endArr[0];

        // Listeners are wired after the views are looked up, since each method dereferences its
        // field. They read adapter only when tapped, after it is created below.
        StartDate_Click();
        EndDate_Click();
        Filter_Click();

        // A press (ACTION_DOWN) starts a detail request with operation "N" and then opens the
        // create screen.
        fab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN starts a request. Returning false leaves the event unconsumed,
                // so the button's own touch handling still runs, and every new press starts
                // another request.
                if (event.getAction() != MotionEvent.ACTION_DOWN) return false;

                progressDialog.setMessage(getActivity().getString(R.string.time_operation_working));
                progressDialog.show();
                // Null is passed as the item because no existing request is involved, and the
                // create fragment then gets the same N and T pair.
                new TravelDetail().getDetailList(getContext(), "N", "T", null, new TravelDetail.ITravelDetailListener() {
                    @Override
                    public void onDone() {
                        // Callbacks may arrive after the fragment is detached. Returning when
                        // getActivity() is null keeps the cast and the getString calls from
                        // failing.
                        if (getActivity() == null) return;
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        ((TravelActivity) getActivity()).setFragment(TravelRequestCreateFragment.newInstance("N","T"), "travel");
                    }

                    @Override
                    public void onError(String message) {
                        if (getActivity() == null) return;
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        DialogError.Show(getActivity(), message, getActivity().getString(R.string.dialog_warning), new DialogError.IErrorResult() {
                            @Override
                            public void onClosed() {

                            }
                        });
                    }
                });
                return false;
            }
        });

        recyclerView.addOnItemTouchListener(
                new RecyleItemClick(getActivity(), new RecyleItemClick.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // The menu title is the item's status text, the choices come from
                        // R.array.process_select_bordro, and position2 is the chosen index.
                        DialogSingleSelection.Show(getActivity(), adapter.getItem(position).getStatu_txt(), R.array.process_select_bordro, new DialogSingleSelection.IDialogResult() {
                            @Override
                            public void onPositiveSelected(int position2) {
                                // Index 0 maps to operation D and index 1 to E, and both open the
                                // create fragment on the chosen item. Any other index takes the S
                                // path below.
                                if (position2 == 0 || position2 == 1){
                                    final String opr_type = position2 == 0 ? "D" : "E";
                                    // type_fab_id keeps the status text of the chosen item.
                                    type_fab_id = adapter.getItem(position).getStatu_txt();
                                    progressDialog.setMessage(getActivity().getString(R.string.travel));
                                    progressDialog.show();
                                    // position is final so the nested callbacks can read it.
                                    // getItem(position) is looked up again when onDone runs,
                                    // against the adapter's list at that moment.
                                    new TravelDetail().getDetailList(getActivity(), opr_type, "T", adapter.getItem(position), new TravelDetail.ITravelDetailListener() {
                                        @Override
                                        public void onDone() {
                                            if (getActivity() == null) return;
                                            if (progressDialog != null && progressDialog.isShowing())
                                                progressDialog.dismiss();

                                            ((TravelActivity) getActivity()).setFragment(TravelRequestCreateFragment.newInstance(opr_type, adapter.getItem(position)), "travel");
                                        }

                                        @Override
                                        public void onError(String message) {
                                            if (getActivity() == null) return;
                                            if (progressDialog != null && progressDialog.isShowing())
                                                progressDialog.dismiss();

                                            DialogError.Show(getActivity(), message, getActivity().getString(R.string.dialog_warning), new DialogError.IErrorResult() {
                                                @Override
                                                public void onClosed() {

                                                }
                                            });
                                        }
                                    });
                                }
                                else {
                                    // This path shows no progress dialog. A failure here shows its
                                    // message, as the other requests do.
                                    new TravelDetail().getDetailList(getActivity(), "S", "T", adapter.getItem(position), new TravelDetail.ITravelDetailListener() {
                                        @Override
                                        public void onDone() {
                                            if (getActivity() == null) return;
                                            // A new, empty TravelRecordTab is handed to
                                            // callOperation, which runs operation S with it.
                                            callOperation(new TravelRecordTab());
                                        }

                                        @Override
                                        public void onError(String message) {
                                            if (getActivity() == null) return;
                                            DialogError.Show(getActivity(), message, getActivity().getString(R.string.dialog_warning), null);
                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override public void onItemLongPress(View view, int position) {
                    } }));

        // The adapter wraps travelList itself, so the in-place refill in Filter_Click only needs
        // notifyDataSetChanged.
        adapter = new TravelAdapter(travelList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The empty view shows R.string.empty_time_management when the list has no rows.
        recyclerView.setEmptyView(view.findViewById(R.id.emptyview), R.string.empty_time_management);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        return view;
    }



    /**
     * Each tap on the filter view sends a TravelSearch for the current startDate and endDate. When
     * it completes, both lists are refreshed from the register.
     */
    public final void Filter_Click(){

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setMessage(getActivity().getString(R.string.travel));
                dialog.show();
                // The shared static Constants.SaveAbstypeList is reset before each search.
                Constants.SaveAbstypeList = "";
                new TravelSearch().getTravelList(new TravelSearch.ITravelSearchListener() {
                    @Override
                    public void onDone() {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();

                        // Both lists are rebuilt from the register's travel_list as it stands
                        // after the search.
                        allList.clear();
                        for (Travel travel : MobilIkApplication.getInstance().getRegister().travel_list)
                            allList.add(travel);

                        travelList.clear();
                        travelList.addAll(MobilIkApplication.getInstance().getRegister().travel_list);
                        // A full rebind is used, since the whole list may have changed.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String message) {
                        if (getActivity() == null) return;
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();

                        DialogError.Show(getActivity(), message, getActivity().getString(R.string.dialog_warning), new DialogError.IErrorResult() {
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
     * Makes the start field open a date picker instead of accepting typed text.
     */
    public final void StartDate_Click() {
        // TYPE_NULL keeps the soft keyboard from opening, so a tap only triggers the click
        // listener.
        etStartDate.setInputType(InputType.TYPE_NULL);
        etStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogDatePicker dateDialog = new DialogDatePicker(new DialogDatePicker.IDatePicker() {
                    @Override
                    public void onDateSelected(Date selected) {

                        // getDateStr with true gives the text shown in the field, and with false
                        // the form stored for the search. This matches the split between field
                        // text and startDate set up in onCreateView.
                        etStartDate.setText(FormatHelper.getDateStr(selected, true));
                        startDate = FormatHelper.getDateStr(selected, false);
                    }
                });
                // The picker is shown through the activity's platform FragmentManager under the
                // tag datePicker, the same tag the end picker uses.
                dateDialog.show(getActivity().getFragmentManager(), "datePicker");
            }
        });
    }

    /**
     * Mirrors StartDate_Click for the end field and endDate.
     */
    public final void EndDate_Click() {
        etEndDate.setInputType(InputType.TYPE_NULL);
        etEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogDatePicker dateDialog = new DialogDatePicker(new DialogDatePicker.IDatePicker() {
                    @Override
                    public void onDateSelected(Date selected) {

                        etEndDate.setText(FormatHelper.getDateStr(selected, true));
                        endDate = FormatHelper.getDateStr(selected, false);
                    }
                });
                dateDialog.show(getActivity().getFragmentManager(), "datePicker");
            }
        });
    }

    /**
     * Runs TravelOperation with operation S for the given tab and a null fourth argument, showing
     * progressDialog until a callback arrives.
     */
    public final void callOperation(TravelRecordTab tab) {
        progressDialog.setMessage(getActivity().getString(R.string.time_operation_working));
        progressDialog.show();
        new TravelOperation().getTravelOperation(getContext(), tab, "S", null, new TravelOperation.ITravelOperationListener() {
            @Override
            public void onDoneTravelOperation() {
                if (getActivity() == null) return;
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // On success a short toast is shown and TravelActivity is started with
                // FLAG_ACTIVITY_CLEAR_TOP. When that activity is already in the task, this clears
                // the activities above it.
                Toast.makeText(getContext(), "Başarıyla Silindi", Toast.LENGTH_SHORT).show();
                Intent changeIntent = new Intent(getActivity(), TravelActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(changeIntent);
            }

            @Override
            public void onErrorTravelOperation(String message) {
                if (getActivity() == null) return;
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // A failure only dismisses the progress and shows the message, and the list is
                // left as it was.
                DialogError.Show(getActivity(), message, getActivity().getString(R.string.dialog_warning), new DialogError.IErrorResult() {
                    @Override
                    public void onClosed() {

                    }
                });
            }
        });
    }
}
