/*
 * Endpoint URLs for the account and points calls. Each one is built when the interface is
 * initialised, by appending a fixed path to the server root from AdKeys, and implementing classes
 * can use the names unqualified.
 */
package com.zalnelio.easymoneyrewards.constants;

import com.zalnelio.easymoneyrewards.AdKeys;

public interface ApiConfig {
    String baseUrl = AdKeys.SERVER_URL;
    String signInUrl = baseUrl + "api/v1/method/account.signIn.php";
    String signUpUrl = baseUrl + "api/v1/method/account.signUp.php";
    String recoveryUrl = baseUrl + "api/v1/method/account.recovery.php";
    String authorizeUrl = baseUrl + "api/v1/method/account.authorize.php";
    String logOutUrl = baseUrl + "api/v1/method/account.logOut.php";
    String pointAddUrl = baseUrl + "api/v1/method/pointadd.php";
    String getPointsUrl = baseUrl + "api/v1/method/getpoints.php";
}
