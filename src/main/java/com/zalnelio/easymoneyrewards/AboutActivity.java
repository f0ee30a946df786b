/*
 * Shows the about screen by inflating the activity_about layout when created, and holds no state
 * or logic beyond that.
 */
package com.zalnelio.easymoneyrewards;

import android.app.Activity;
import android.os.Bundle;

import com.loma.lomarewards1.R;

// Says what the app is.
public class AboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
