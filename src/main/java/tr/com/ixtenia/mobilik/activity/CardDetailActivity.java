/*
 * Sets the toolbar as the action bar and shows the card detail screen by placing
 * CardDetailFragment into the time_container layout. setFragment swaps out the fragment in that
 * container and commits the change, which the fragment manager applies later, not straight away.
 */
package tr.com.ixtenia.mobilik.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.fragments.CardDetailFragment;

public class CardDetailActivity extends AppCompatActivity {
    public FragmentTransaction ft;
	public Toolbar toolbar;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        
        setFragment(new CardDetailFragment());

    }
    public void setFragment(Fragment f)
    {
        // A commit made after the activity has saved its state throws IllegalStateException, so
        // call this only while the activity is active.
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.time_container, f);
        ft.commit();
    }

}
