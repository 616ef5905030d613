/*
 * Lists card records held by the application register, narrowed by a type spinner, and reloads
 * them for a chosen date range. cardList is the register's own list and is what the adapter shows,
 * while allList is a separate copy taken in onCreate; every filter pass clears cardList and
 * refills it from allList. The two date fields open pickers that keep both the shown text and the
 * request strings startDate and endDate, which the filter button passes to PDKSSearch. After a
 * search, allList is rebuilt from the register and the current spinner choice is applied again.
 * The floating button opens CardDetailActivity when both location permissions are held and asks
 * for them otherwise.
 */
package tr.com.ixtenia.mobilik.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.activity.CardDetailActivity;
import tr.com.ixtenia.mobilik.adapter.CardAdapter;
import tr.com.ixtenia.mobilik.commons.FormatHelper;
import tr.com.ixtenia.mobilik.components.EmptyRecyclerView;
import tr.com.ixtenia.mobilik.dialogs.DialogDatePicker;
import tr.com.ixtenia.mobilik.dialogs.DialogError;
import tr.com.ixtenia.mobilik.intentService.CardService;
import tr.com.ixtenia.mobilik.model.Card.Card;
import tr.com.ixtenia.mobilik.model.Card.CardList;
import tr.com.ixtenia.mobilik.model.Constants;
import tr.com.ixtenia.mobilik.model.PDKS.PDKSSearch;
import tr.com.ixtenia.mobilik.model.TimeManagement.AbsTypeList;

/**
 * A simple {@link Fragment} subclass.
 */
public class CardFragment extends Fragment {
    public View view;
    public RelativeLayout filter;
    public EditText edt_start, edt_end;
    public EmptyRecyclerView recyclerView;
    /**
     * Set to the host activity in onCreate and used to build the layout manager.
     */
    public Context context;
    /**
     * Request-format dates passed to the search; set to today minus and plus 30 days in
     * onCreateView and replaced by each date pick.
     */
    public String startDate = "", endDate = "";
    public ProgressDialog dialog;
    private AbsTypeList table_abstype = new AbsTypeList();
    /**
     * Spinner entries; position 0, the empty string, means no type filter and shows every record.
     */
    public List<String> typesList = new ArrayList<String>();
    public Spinner type_spinner;
    /**
     * Holds the chosen entry's text, not a number, and is compared with each card's
     * getSatza_text().
     */
    public String type_spinner_id;
    public CardAdapter adapter;
    /**
     * cardList is the same list object as the register's card_list, so clearing it empties the
     * register's list too; allList is the copy that keeps every record for refiltering.
     */
    public CardList allList, cardList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Copying item by item gives allList its own list, so later in-place changes to cardList
        // leave it whole.
        allList=new CardList();
        cardList=MobilIkApplication.getInstance().getRegister().card_list;
        for (Card card:MobilIkApplication.getInstance().getRegister().card_list) {
            allList.add(card);
        }
        // CardDetailFragment sets this extra to "New" when it returns here after a successful
        // send.
        String strt = getActivity().getIntent().getStringExtra("NEW");
        if (strt != null) {
            if (strt.equals("New")) {

            }
        }


    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_card, container, false);
        getActivity().setTitle(getString(R.string.toolbar_card));

        // typesList is a field that outlives the view, so it is cleared first; without that, each
        // recreated view would add the three entries again.
        typesList.clear();
        typesList.add("");
        typesList.add("Giriş");
        typesList.add("Çıkış");


        ProgressDialog progdailog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        dialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        edt_start = (EditText) view.findViewById(R.id.edt_date_start1);
        edt_end = (EditText) view.findViewById(R.id.edt_date_end1);
        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.rv_pdks);
        filter = view.findViewById(R.id.filter);
        type_spinner = (Spinner) view.findViewById(R.id.type_spinner);



        // These run after the views are found, since each attaches a listener to one of them.
        StartDate_Click();
        EndDate_Click();
        Filter_Click();

        ArrayAdapter<String> spinner_adapter_type = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, typesList);

        spinner_adapter_type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        type_spinner.setAdapter(spinner_adapter_type);

        // The listener uses adapter, which is only created further down; this works because the
        // spinner delivers its first selection, position 0, after layout rather than during this
        // method.
        type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                type_spinner_id = typesList.get(position);
                // cardList is emptied in place rather than replaced, because the adapter and the
                // register both hold that same object.
                cardList.clear();
                if (!type_spinner_id.equals("")) {
                    for (Card item : allList) {
                        // Matching is exact: choosing "Giriş" keeps only cards whose
                        // getSatza_text() is exactly "Giriş", so any difference in case or accents
                        // drops the card.
                        if (item.getSatza_text().equals(type_spinner_id)) {
                            cardList.add(item);
                        }
                    }
                }else{
                    for (Card item : allList) {
                        cardList.add(item);
                    }
                }
                // The whole list may have changed, so the adapter is told to redraw everything.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // These fields show today minus and plus 30 days, and startDate and endDate hold the same
        // range in the request format until a date is picked.
        edt_start.setText(FormatHelper.dateOperation(-30));
        edt_end.setText(FormatHelper.dateOperation(30));
        // Both request strings are derived from the text just set, so the shown range and the
        // request range start out equal.
        startDate = FormatHelper.getFormattedDate(edt_start.getText().toString());
        endDate = FormatHelper.getFormattedDate(edt_end.getText().toString());

        table_abstype = MobilIkApplication.getInstance().getRegister().table_abstype;

        // The adapter keeps cardList itself, so in-place filtering followed by
        // notifyDataSetChanged is enough to update the view.
        adapter = new CardAdapter(cardList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        View emptyView = view.findViewById(R.id.emptyview);
        // The empty view appears when cardList has no items, for example when no card matches the
        // chosen type.
        recyclerView.setEmptyView(emptyView, R.string.empty_time_management);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fabPdks);

        // The action happens on ACTION_DOWN, as soon as the finger touches the button, not on
        // release; returning false leaves the event to the button's own handling.
        fab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Intent intent = new Intent(getContext(), CardDetailActivity.class);
                        // Both fine and coarse location must be granted; if either is missing no
                        // activity starts and only the permission request is made.
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        } else {
                            // One request asks for both, since a request made while another is
                            // pending is dropped.
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                    1);
                        }


                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });

        return view;
    }

    public final void StartDate_Click() {
        // TYPE_NULL keeps the soft keyboard away, so the date changes only through the picker.
        edt_start.setInputType(InputType.TYPE_NULL);
        edt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogDatePicker datePickerFragment = new DialogDatePicker(new DialogDatePicker.IDatePicker() {
                    @Override
                    public void onDateSelected(Date selecetd) {
                        // The date is kept twice: getDateStr with true gives the text shown in the
                        // field, and with false the string kept in startDate for the request.
                        edt_start.setText(FormatHelper.getDateStr(selecetd, true));
                        startDate = FormatHelper.getDateStr(selecetd, false);
                    }
                });

                datePickerFragment.show(getActivity().getFragmentManager(), "datePicker");

            }
        });
    }

    public final void EndDate_Click() {
        // Works as StartDate_Click does, for the end field and endDate.
        edt_end.setInputType(InputType.TYPE_NULL);
        edt_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDatePicker datePickerFragment = new DialogDatePicker(new DialogDatePicker.IDatePicker() {
                    @Override
                    public void onDateSelected(Date selecetd) {
                        edt_end.setText(FormatHelper.getDateStr(selecetd, true));

                        endDate = FormatHelper.getDateStr(selecetd, false);
                    }
                });
                datePickerFragment.show(getActivity().getFragmentManager(), "datePicker");
            }
        });
    }

    public final void Filter_Click() {
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setMessage(getActivity().getString(R.string.in_out));
                dialog.show();
                // Constants.SaveAbstypeList is reset to an empty string before every search.
                Constants.SaveAbstypeList = "";
                // The search uses startDate and endDate as they are at tap time, so a picked range
                // takes effect only when this button is tapped.
                new PDKSSearch(CardService.class).getPDKSList(new PDKSSearch.IPDKSSearchListener() {
                    @Override
                    public void onDone() {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();

                        // allList is rebuilt from the register and the chosen type applied to it
                        // again, so the list shows the new search results.
                        allList.clear();
                        for (Card card:MobilIkApplication.getInstance().getRegister().card_list) {
                            allList.add(card);
                        }
                        // Calling the spinner's listener directly, with the current position and
                        // no view, reruns the filter; setting the same position again would not
                        // fire onItemSelected.
                        type_spinner.getOnItemSelectedListener().onItemSelected(type_spinner, null, type_spinner.getSelectedItemPosition(), 0);

                    }

                    @Override
                    public void onError(String message) {
                        // A reply that arrives after the fragment has left its activity stops
                        // here, before the dialog is touched or an error shown.
                        if (getActivity() == null) return;
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        // Closing the error leaves the list and the filters as they were.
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



}
