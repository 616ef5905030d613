/*
 * Tests the entry-exit screens: the history list, its type spinner and date search on
 * CardFragment, and check-in and check-out through CardDetailFragment with description, location
 * and remote-work flag. The position comes from Robolectric's LocationManager shadow, with
 * ShadowFusedLocationProviderClient set in @Config. open() and fragment() check the activity class
 * and return its fragment, and tapFab() opens the detail screen. row() flattens a list row to
 * "type|date  time|description". stored() and records() read the newest record that StandIns keeps
 * for the user, so the tests can check what was sent.
 */
package tr.com.ixtenia.mobilik.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.Device;
import standin.ShadowFusedLocationProviderClient;
import standin.StandIns;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.Users;
import tr.com.ixtenia.mobilik.activity.CardActivity;
import tr.com.ixtenia.mobilik.activity.CardDetailActivity;
import tr.com.ixtenia.mobilik.activity.MenuActivity;
import tr.com.ixtenia.mobilik.adapter.CardAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFusedLocationProviderClient.class)
public class CardFragmentTest {

    @Test
    public void historyShowsTheRecordsAndTheTypeSpinnerFilters() throws Exception {
        CardFragment cards = open();
        assertEquals("Giriş - Çıkış", cards.getActivity().getTitle().toString());
        // Five records at the start, newest first; row 0 is the 05.03.2024 exit, with two spaces
        // between date and time.
        assertEquals(5, cards.adapter.getItemCount());
        assertEquals("Çıkış|05.03.2024  17:45|", row(cards, 0));
        assertEquals("Giriş - Uzaktan Çalışma|04.03.2024  08:55|Evden çalışma", row(cards, 3));

        // Type position 1 narrows the five rows to three, with the 28.02.2024 check-in last.
        Users.select(cards.type_spinner, 1);
        assertEquals(3, cards.adapter.getItemCount());
        assertEquals("Giriş|28.02.2024  09:10|Müşteri ziyareti", row(cards, 2));
    }

    @Test
    public void searchByDatesShowsTheRecordsOfThoseDates() throws Exception {
        CardFragment cards = open();
        // The same start and end date, 4 March 2024, returns only that day's two remote records,
        // newest first.
        Users.pickDate(cards.edt_start, 2024, 3, 4);
        Users.pickDate(cards.edt_end, 2024, 3, 4);
        assertEquals("04-03-2024", cards.edt_start.getText().toString());
        cards.filter.performClick();
        Device.settle();
        assertEquals(2, cards.adapter.getItemCount());
        assertEquals("Çıkış - Uzaktan Çalışma|04.03.2024  18:02|Evden çalışma", row(cards, 0));
        assertEquals("Giriş - Uzaktan Çalışma|04.03.2024  08:55|Evden çalışma", row(cards, 1));

        // The chosen type stays applied to the next search, and filters its results.
        Users.select(cards.type_spinner, 2);
        // Type 2 stays chosen, so this 1 February to 31 March search shows only records of that
        // type: two rows, with the 05.03.2024 exit first.
        Users.pickDate(cards.edt_start, 2024, 2, 1);
        Users.pickDate(cards.edt_end, 2024, 3, 31);
        cards.filter.performClick();
        Device.settle();
        assertEquals(2, cards.adapter.getItemCount());
        assertEquals("Çıkış|05.03.2024  17:45|", row(cards, 0));
        // Position 0 shows all five again without a new search, so the type only narrows what is
        // shown from the kept results.
        Users.select(cards.type_spinner, 0);
        assertEquals(5, cards.adapter.getItemCount());
    }

    @Test
    public void checkInAndOutSendTheDescriptionTheLocationAndTheRemoteFlag() throws Exception {
        CardFragment cards = open();
        // Both location permissions are granted before the FAB, so it opens the detail screen
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(41.01513749);
        location.setLongitude(28.97953);
        // simulateLocation gives the LocationManager shadow the position the check-in should send.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

        CardDetailFragment detail = tapFab(cards);
        assertEquals("Giriş - Çıkış Kaydı", detail.getActivity().getTitle().toString());
        detail.etAciklama.setText("Saha ziyareti");
        // The remote switch lists the record as "Giriş - Uzaktan Çalışma" and stores uzaktan as X.
        detail.swUzaktanCalisma.setChecked(true);
        detail.btnGiris.performClick();
        Device.settle();
        assertEquals("Giriş kaydınız alındı.", ShadowToast.getTextOfLatestToast());
        // After the save, the list is read from the card activity Device.next() returns, now with
        // six records.
        cards = fragment(Device.next());
        assertEquals(6, cards.adapter.getItemCount());
        assertEquals("Giriş - Uzaktan Çalışma", row(cards, 0).split("\\|")[0]);
        assertEquals("Saha ziyareti", row(cards, 0).split("\\|")[2]);
        // Coordinates are stored with at most six decimals: 41.01513749 becomes 41.015137, while
        // 28.97953 stays as it is.
        assertEquals(Arrays.asList("Giriş", "Saha ziyareti", "41.015137", "28.97953", "X"), stored());

        // Check-out with no description and the switch off stores an empty aciklama and uzaktan
        // but the same coordinates.
        tapFab(cards).btnCikis.performClick();
        Device.settle();
        assertEquals("Çıkış kaydınız alındı.", ShadowToast.getTextOfLatestToast());
        cards = fragment(Device.next());
        assertEquals("Çıkış|", row(cards, 0).substring(0, 6));
        assertEquals(Arrays.asList("Çıkış", "", "41.015137", "28.97953", ""), stored());
    }

    @Test
    public void withoutTheLocationPermissionsTheFabAsksForThemAndOpensNothing() throws Exception {
        CardFragment cards = open();
        // No permission is granted yet, so the touch must start exactly one permission request and
        // no detail screen.
        touchFab(cards);
        int requests = 0;
        // Drains every started activity, checks that each is a permission request, and counts
        // them.
        for (Intent started; (started = shadowOf(cards.getActivity()).getNextStartedActivity()) != null; requests++) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
        // One request for both: a second one while the first is pending would be dropped.
        assertEquals(1, requests);
        ShadowActivity.PermissionsRequest request = shadowOf(cards.getActivity()).getLastRequestedPermission();
        // Request code 1 carries fine, then coarse location, in a single request.
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void checkInBeforeALocationArrivesSendsNoCoordinates() throws Exception {
        CardFragment cards = open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Permissions are granted but no location was simulated, and the check-in still goes
        // through with empty coordinates.
        tapFab(cards).btnGiris.performClick();
        Device.settle();
        assertEquals("Giriş kaydınız alındı.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Giriş", "", "", "", ""), stored());
    }

    @Test
    public void searchOnAnEmptyListShowsTheRecordsOfTheShownOrThePickedDates() throws Exception {
        MenuActivity menu = Users.menu();
        // records() returns the list StandIns holds itself, so clearing and refilling it changes
        // what the app reads later; kept holds a copy for the refill.
        List<Map<String, Object>> records = records();
        List<Map<String, Object>> kept = new ArrayList<>(records);
        records.clear();
        // Opened while no records exist, so the list starts empty.
        CardFragment cards = fragment(Users.tile(menu, "Giriş - Çıkış"));
        assertEquals(0, cards.adapter.getItemCount());

        // The records reach the backend meanwhile, the latest from today.
        records.addAll(kept);
        // Record 0 is redated to today as an ISO yyyy-MM-dd string.
        records.get(0).put("ldate", LocalDate.now().toString());
        // With untouched date fields, the search covers the range they show, which takes in
        // today's record but none of the older ones.
        cards.filter.performClick();
        Device.settle();
        // No date picked: the search covers the range the fields show.
        assertEquals(1, cards.adapter.getItemCount());
        // The list shows the date as dd.MM.yyyy, with two spaces before the time.
        assertEquals("Çıkış|" + LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + "  17:45|", row(cards, 0));

        // Picked dates replace the shown range, and 4 March 2024 gives its two records.
        Users.pickDate(cards.edt_start, 2024, 3, 4);
        Users.pickDate(cards.edt_end, 2024, 3, 4);
        cards.filter.performClick();
        Device.settle();
        assertEquals(2, cards.adapter.getItemCount());
    }

    private static CardFragment open() throws Exception {
        return fragment(Users.tile(Users.menu(), "Giriş - Çıkış"));
    }

    private static CardFragment fragment(Activity activity) {
        // Fails early if the tile or save opened an activity of another class.
        assertEquals(CardActivity.class, activity.getClass());
        return (CardFragment) Users.fragment(activity);
    }

    private static CardDetailFragment tapFab(CardFragment cards) throws Exception {
        touchFab(cards);
        // The FAB starts CardDetailActivity, which Device.next() returns.
        Activity detail = Device.next();
        assertEquals(CardDetailActivity.class, detail.getClass());
        return (CardDetailFragment) Users.fragment(detail);
    }

    private static void touchFab(CardFragment cards) {
        // A single ACTION_DOWN at (0, 0) is what these tests send to act on the FAB.
        cards.view.findViewById(R.id.fabPdks).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** Type, date and time, description of a row as the list shows it. */
    private static String row(CardFragment cards, int position) {
        // The ViewHolder of the row view Users.row returns for that position.
        CardAdapter.ViewHolder holder =
                (CardAdapter.ViewHolder) cards.recyclerView.getChildViewHolder(Users.row(cards.recyclerView, position));
        return holder.txtType.getText() + "|" + holder.txtDate.getText() + "|" + holder.txtDescription.getText();
    }

    /** Type, description, latitude, longitude and remote flag of the newest record the stand-in holds. */
    private static List<Object> stored() {
        // Index 0 is the newest record, the one just sent.
        Map<String, Object> card = records().get(0);
        return Arrays.asList(card.get("satza_text"), card.get("aciklama"), card.get("koordinat_e"),
                card.get("koordinat_b"), card.get("uzaktan"));
    }

    /** The stand-in's records of the user, newest first. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> records() {
        // cards maps the user key to that user's records.
        return (List<Map<String, Object>>) ((Map<String, Object>) StandIns.data("card").get("cards")).get("00001001");
    }
}
