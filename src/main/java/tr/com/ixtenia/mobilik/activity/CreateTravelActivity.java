/*
 * Only inflates the activity_create_travel layout; no views are wired and no data is loaded here.
 */
package tr.com.ixtenia.mobilik.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import tr.com.ixtenia.mobilik.R;

public class CreateTravelActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_travel);
    }
}
