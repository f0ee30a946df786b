/*
 * Shows the instructions screen by inflating the activity_instructions layout on creation, and
 * keeps no state of its own.
 */
package com.zalnelio.easymoneyrewards;

import android.app.Activity;
import android.os.Bundle;

import com.loma.lomarewards1.R;

// Tells how points are earned and redeemed.
public class InstructionsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
    }
}
