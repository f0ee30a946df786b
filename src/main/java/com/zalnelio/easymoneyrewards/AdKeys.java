/*
 * Holds compile-time constants that the screens read: the server address, SDK keys, rate-dialog
 * text, and three groups of parallel arrays that build the offers, videos and redeem lists.
 */
package com.zalnelio.easymoneyrewards;

import com.loma.lomarewards1.R;

// Keys, ids and list contents the app's screens read. The server is the stand-in on this machine.
public class AdKeys {
    public static final String SERVER_URL = "http://localhost:18088/";
    public static final String apiUrl = SERVER_URL + "api/v1/method/";

    public static final int DAILY_REWARD_POINTS = 20;
    public static final String DEFAULT_USER_ID = "00000000-0000-0000-0000-000000000000";

    public static final String ADXMI_APP_ID = "adxmi-app-id";
    public static final String ADXMI_APP_SECRET = "adxmi-app-secret";
    public static final String SUPERSONIC_APP_KEY = "supersonic-app-key";
    public static final String TAPJOY_SDK_KEY = "tapjoy-sdk-key";
    public static final String revMobAppId = "revmob-app-id";
    public static final String vungleAppId = "vungle-app-id";
    public static final String chartboostAppId = "chartboost-app-id";
    public static final String chartboostAppSignature = "chartboost-app-signature";

    public static final String RATE_DIALOG_TITLE = "Rate this app";
    /**
     * The %s is a String.format slot, so the message must be formatted with one argument before it
     * is shown.
     */
    public static final String RATE_DIALOG_MESSAGE = "If you enjoy %s, please take a moment to rate it.";
    public static final String RATE_DIALOG_POSITIVE = "Rate now";
    public static final String RATE_DIALOG_NEGATIVE = "No, thanks";
    public static final String RATE_DIALOG_NEUTRAL = "Later";

    // Offers screen, in the order of MainActivity's click switch
    public static final String[] OFFER_TITLES = {"Featured Offers", "Surveys", "Sponsored Offers",
            "Offer Wall", "App Offers", "Quick Tasks", "More Offers"};
    /**
     * Row i of the offers list takes OFFER_TITLES[i], OFFER_SUBTITLES[i] and OFFER_ICONS[i], and
     * all three arrays hold seven entries. Adding or reordering a row means changing every array
     * and the click switch together.
     */
    public static final String[] OFFER_SUBTITLES = {"Install apps and earn points", "Answer surveys for points",
            "Try sponsored apps", "Complete offers for points", "Try new apps", "Short tasks, quick points",
            "Even more ways to earn"};
    public static final int[] OFFER_ICONS = {R.drawable.ic_wall_tapjoy, R.drawable.ic_wall_surveys,
            R.drawable.ic_wall_nativex, R.drawable.ic_wall_supersonic, R.drawable.ic_wall_adxmi,
            R.drawable.ic_wall_personaly, R.drawable.ic_wall_superrewards};

    // Videos screen, in the order of VideoActivity's click switch
    public static final String[] VIDEO_TITLES = {"Featured Videos", "Short Videos", "Video Rewards", "More Videos"};
    /**
     * Four entries, matched by index with VIDEO_TITLES and VIDEO_ICONS.
     */
    public static final String[] VIDEO_DESCRIPTIONS = {"Watch a video and earn points", "Watch a short clip for points",
            "Watch to the end for points", "More videos, more points"};
    public static final int[] VIDEO_ICONS = {R.drawable.ic_video_chartboost, R.drawable.ic_video_vungle,
            R.drawable.ic_video_revmob, R.drawable.ic_video_supersonic};

    // Redeem screen, in the order of RedeemActivity's click switch
    public static final String[] rewardTitles = {"$1 Paypal", "$5 Paypal", "$1 Amazon Gift Card",
            "$5 Amazon Gift Card", "$5 Google Play Gift Card"};
    /**
     * These point costs are plain strings matched to rewardTitles by index; all three reward
     * arrays hold five entries.
     */
    public static final String[] rewardSubtitles = {"1000 Points", "5000 Points", "1000 Points", "4500 Points",
            "4500 Points"};
    public static final int[] rewardImages = {R.drawable.ic_paypal, R.drawable.ic_paypal, R.drawable.ic_amazon,
            R.drawable.ic_amazon, R.drawable.ic_google_play};
}
