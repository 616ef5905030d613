/*
 * Hosts the time-management screens as fragments in the time_container view, starting with
 * TimeManagementFragment. Fragments shown with a tag go on the back stack so Back returns to the
 * previous one. The first fragment does not, so Back from it leaves the activity.
 */
package tr.com.ixtenia.mobilik.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.fragments.TimeManagementFragment;

public class TimeActivity extends AppCompatActivity {
    /**
     * Holds the most recently started transaction.
     */
    public FragmentTransaction ft;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);

        setFragment(new TimeManagementFragment());
    }

    public void setFragment(Fragment fragment, String tag) {
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.time_container, fragment);
        // The tag names the back-stack entry.
        ft.addToBackStack(tag);
        ft.commit();
    }

    /**
     * Replaces without recording, so Back will not return to the fragment shown before.
     */
    public void setFragment(Fragment fragment) {
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.time_container, fragment);
        ft.commit();
    }
}
