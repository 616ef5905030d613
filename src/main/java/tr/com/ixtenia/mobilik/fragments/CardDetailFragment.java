/*
 * Builds one card record from this screen and sends it through CardOperation. onCreateView
 * inflates the layout, starts a last-location lookup that fills lastLat and lastLong when it
 * succeeds, and gives each of the two buttons a type code. A tap runs prepareServiceData, which
 * fills a fresh CardRecord, then callOperation, which shows a progress dialog while the send runs.
 * On success the user goes back to CardActivity with a notice, and on failure an error dialog is
 * shown.
 */
package tr.com.ixtenia.mobilik.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.text.DecimalFormat;

import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.activity.CardActivity;
import tr.com.ixtenia.mobilik.dialogs.DialogError;
import tr.com.ixtenia.mobilik.model.Card.CardOperation;
import tr.com.ixtenia.mobilik.model.Card.CardRecord;
import tr.com.ixtenia.mobilik.model.Constants;

public class CardDetailFragment extends Fragment {

    public RelativeLayout btnGiris, btnCikis;
    public AppCompatEditText etAciklama;
    /**
     * Rebuilt on each tap by prepareServiceData; the field keeps the last record handed to
     * callOperation.
     */
    public CardRecord infoTab;
    public Switch swUzaktanCalisma;
    public View view;
    public ProgressDialog progressDialog;
    public FusedLocationProviderClient fusedLocationClient;
    /**
     * This screen's last known location. They stay null until a location arrives, so a tap before
     * that sends empty coordinates.
     */
    public Double lastLat, lastLong;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_card_detail, container, false);
        getActivity().setTitle(getString(R.string.toolbar_card_detail));


        btnGiris = view.findViewById(R.id.btnGiris);
        btnCikis = view.findViewById(R.id.btnCikis);
        etAciklama = view.findViewById(R.id.etAciklama);
        swUzaktanCalisma = view.findViewById(R.id.switchUzaktanCalisma);

        // Made once per view and reused for every send; each callback dismisses it only if it is
        // showing.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        // The last known location arrives asynchronously. The listener is tied to the activity, so
        // it is dropped when the activity stops. A null result leaves the coordinates unset.
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            lastLat = location.getLatitude();
                            lastLong = location.getLongitude();
                        }
                    }
                });
        btnGiris.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type code "1" goes into property slot 0 of the record; the other button sends
                // "2".
                prepareServiceData("1");
            }
        });
        btnCikis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareServiceData("2");
            }
        });

        return view;
    }

    /**
     * Fills slots 0 to 4 in a fixed order: type code, text from etAciklama, latitude, longitude
     * and the switch flag, then sends at once. The text is read at tap time, so any edit made
     * before the tap is included.
     */
    public final void prepareServiceData(String type) {
        infoTab = new CardRecord();
        infoTab.setProperty(0, type);
        infoTab.setProperty(1, etAciklama.getText().toString());
        // Keeps up to six fraction digits and drops trailing zeros, so 41.008200 becomes 41.0082
        // and 29.1234567 rounds to 29.123457.
        DecimalFormat df = new DecimalFormat("##.######");
        String lat = lastLat == null ? "" : df.format(lastLat);
        String lng = lastLong == null ? "" : df.format(lastLong);
        // DecimalFormat uses the device locale's decimal separator, so under a locale that writes
        // 41,0082 the comma is turned back into a dot here.
        infoTab.setProperty(2, lat.replace(",", "."));
        infoTab.setProperty(3, lng.replace(",", "."));

        // Slot 4 is "X" when the switch is on and an empty string otherwise.
        if (swUzaktanCalisma.isChecked())
            infoTab.setProperty(4, "X");
        else
            infoTab.setProperty(4, "");
        callOperation(infoTab);

    }


    /**
     * Keeps the progress dialog up until CardOperation calls back with onDone or onError.
     */
    public final void callOperation(CardRecord infoTab) {
        progressDialog.setMessage(getActivity().getString(R.string.time_operation_working));
        progressDialog.show();
        new CardOperation().getOperation(new CardOperation.ICardOperationListener() {
            @Override
            public void onDone() {
                // The reply can come after the fragment has left its activity; getActivity() is
                // then null and the callback stops before touching the dialog or starting
                // anything.
                if (getActivity() == null) return;
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(getActivity(), Constants.Operation_Message, Toast.LENGTH_LONG).show();
                // CLEAR_TOP finishes the activities above an existing CardActivity in the task, so
                // this screen closes; CardFragment.onCreate reads the NEW extra.
                Intent intent = new Intent(getActivity(), CardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("NEW", "New");
                startActivity(intent);
            }

            @Override
            public void onError(String message) {
                if (getActivity() == null) return;
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // Closing the error dialog does nothing, so the user stays on this screen with the
                // same inputs and can tap again.
                DialogError.Show(getActivity(), message, getActivity().getString(R.string.dialog_warning), new DialogError.IErrorResult() {
                    @Override
                    public void onClosed() {

                    }
                });
            }
        }, getActivity(), infoTab);
    }

}
