/*
 * Gives subclasses a loading dialog that blocks the screen. onCreate builds the dialog once, and
 * showProgress and hideProgress then toggle it. Each of them checks the current state first, so
 * repeated calls change nothing.
 */
package com.zalnelio.easymoneyrewards.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.a.e;

import com.zalnelio.easymoneyrewards.constants.ApiConfig;
import com.loma.lomarewards1.R;

public class BaseActivity extends e implements ApiConfig {
    private ProgressDialog progressDialog;


    protected void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.msg_loading));
        // The dialog cannot be cancelled, so the user cannot dismiss it; only hideProgress closes
        // it.
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before showProgress or hideProgress, because both use the dialog without a
        // null check.
        initProgressDialog();
    }

    protected void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();

    }

    protected void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
