package com.zalnelio.easymoneyrewards.request;

import android.util.Patterns;

// Tells whether a string is a well-formed e-mail address.
public class EmailValidator {
    public boolean isValidEmail(String email) {
        // Null is tested first because the matcher throws on null. An empty string fails the
        // pattern.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
