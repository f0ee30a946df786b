/*
 * Hosts the offer screen of the rewards app. It shows a list of offer rows, where positions 0 to 6
 * each open a different provider's offer wall, video or ad, and a toolbar menu item that shows the
 * user's point balance. onCreate builds the list and initializes each provider's SDK, passing the
 * account id from App as the user id. It also registers this activity as the Adxmi points and
 * video listener. Lifecycle callbacks forward start, stop, resume and pause events to Tapjoy, App
 * Indexing, NativeX and the offer wall. Point changes from Adxmi and rewards from NativeX are sent
 * through App.sendPoints, and the menu title is redrawn through updatePointsTitle, which needs the
 * menu saved in onCreateOptionsMenu.
 */
package com.zalnelio.easymoneyrewards;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.support.v7.a.e;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.sdk.ui.OffersActivity;
import com.zalnelio.easymoneyrewards.app.App;
import com.google.android.gms.common.api.GoogleApiClient;
import com.loma.lomarewards1.R;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.onesignal.q;
import com.supersonic.c.c.g;
import com.supersonic.c.e.k;
import com.supersonic.c.e.p;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyLog;

import java.util.Hashtable;
import java.util.UUID;

import net.adxmi.android.AdManager;
import net.adxmi.android.os.EarnPointsOrderList;
import net.adxmi.android.os.OffersManager;
import net.adxmi.android.os.PointsChangeNotify;
import net.adxmi.android.os.PointsEarnNotify;
import net.adxmi.android.os.PointsManager;
import net.adxmi.android.video.VideoAdManager;
import net.adxmi.android.video.VideoAdRequestListener;
import net.adxmi.android.video.VideoRewardsListener;

/**
 * Implements the Adxmi notify and video listener interfaces so that PointsManager and
 * VideoAdManager can call back into this activity once initPointsManagers and requestVideoAds have
 * registered it.
 */
public class MainActivity extends e implements PointsChangeNotify, PointsEarnNotify,VideoRewardsListener {

    public boolean offersEnabled = false;
    private final String tag = "MainActivity";
    ListView listView;
    Menu menu;
    private GoogleApiClient googleClient;
    Toolbar toolbar;
    /**
     * Created in onCreate and null-checked in onPause and onResume; list position 3 uses it to
     * show the offer wall.
     */
    private p offerwall;
    private AppSettings settings;
    /**
     * Set to this at the start of onCreate and used where an inner listener needs a Context, such
     * as the wait toast and the NativeX reward listener.
     */
    Activity activity;
    /**
     * Stays null until the Tapjoy connection succeeds, so both placement helpers below do nothing
     * before that.
     */
    private TJPlacement tjPlacement;
    private TJPlacementListener tjPlacementListener;

    /**
     * Does nothing unless Tapjoy is connected and the placement exists. It is called after
     * connecting, after a dismiss and after a failure, so the next tap on row 0 is more likely to
     * find content ready.
     */
    private void requestPlacementContent() {
        if (Tapjoy.isConnected()) {
            if (tjPlacement != null) {
                tjPlacement.requestContent();
            }
        }
    }

    /**
     * If content is not ready yet, starts a request and asks the user to wait; the user has to tap
     * row 0 again after onContentReady to see it.
     */
    private void showPlacementContent() {
        if (Tapjoy.isConnected()) {
            if (tjPlacement != null) {
                if (tjPlacement.isContentReady()) {
                    tjPlacement.showContent();
                } else {
                    tjPlacement.requestContent();
                    Toast.makeText(activity,"Please wait for a while it will take some moments",Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void checkPhonePermission() {
        // Runtime permission checks apply only from Android M (API 23) onward; on earlier versions
        // the manifest grant is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPhoneStatePermission()) {
                requestPhonePermission();
            }
        }
    }

    private boolean hasPhoneStatePermission() {
        return android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPhonePermission() {
        Toast.makeText(this, "Only grant the permission, can you start the mission!", Toast.LENGTH_SHORT).show();
        // Request code 1 is the only code that onRequestPermissionsResult handles.
        android.support.v4.app.a_2.a(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
    }

    /**
     * Must be paired with releasePointsManagers in onDestroy. The two registrations route Adxmi
     * balance changes to onPointBalanceChange and earn orders to onPointEarn.
     */
    private void initPointsManagers() {
        OffersManager.getInstance(this).onAppLaunch();
        PointsManager.getInstance(this).registerNotify(this);
        PointsManager.getInstance(this).registerPointsEarnNotify(this);
    }

    private void requestVideoAds() {
        // Registers this activity for onVideoRewards; the result of the ad request is only logged.
        VideoAdManager.getInstance(this).registerRewards(this);
        VideoAdManager.getInstance(this).requestVideoAd(new VideoAdRequestListener() {
            @Override
            public void onRequestFail(int errorCode) {
                Log.e("adxmi", "video request fail");
            }

            @Override
            public void onRequestSucceed() {
                Log.e("adxmi", "video request succeed");
            }
        });
    }

    /**
     * Undoes initPointsManagers: unregisters both notify callbacks and then signals app exit to
     * the offers manager.
     */
    private void releasePointsManagers() {
        PointsManager.getInstance(this).unRegisterNotify(this);
        PointsManager.getInstance(this).unRegisterPointsEarnNotify(this);
        OffersManager.getInstance(this).onAppExit();
    }

    private void releaseVideoAds() {
        VideoAdManager.getInstance(this).unRegisterRewards(this);
        VideoAdManager.getInstance(this).onDestroy();
    }

    /**
     * The click switch maps list positions to providers by index, so the order of the AdKeys
     * arrays must match the case numbers below.
     */
    private void setupOfferList() {

        listView = (ListView) findViewById(R.id.listView);
        // The three arrays are read at the same position in getView, so the icon and subtitle
        // arrays must be at least as long as OFFER_TITLES.
        RowAdapter adapter = new RowAdapter(this,AdKeys.OFFER_TITLES,AdKeys.OFFER_ICONS,AdKeys.OFFER_SUBTITLES);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                switch (position){

                    case 0:
                     // Row 0: Tapjoy placement; either shows ready content or starts loading it.
                     showPlacementContent();
                    break;

                    case 1:
                        // The numeric account id is turned into a string by concatenation and
                        // passed as the user id of the offer wall.
                        Intent intent = OffersActivity.newIntent(MainActivity.this, "YOUR_ADSCEND_PUB_ID", "YOUR_ADSCEND_ADWALL_ID", ""+App.getInstance().getAccountId());
                        startActivity(intent);
                    break;

                    case 2:
                        // Shows a NativeX ad if one is ready, otherwise fetches one so that a
                        // later tap can show it; onResume also fetches on every resume.
                        if (MonetizationManager.isAdReady(NativeXAdPlacement.Player_Generated_Event)) {
                            MonetizationManager.showReadyAd(MainActivity.this, NativeXAdPlacement.Player_Generated_Event, null);
                        } else
                            MonetizationManager.fetchAd(MainActivity.this, NativeXAdPlacement.Player_Generated_Event, null);
                        break;

                    case 3:
                    // Shows the offer wall only once it reports availability; otherwise the user
                    // is asked to try again later.
                    if (offerwall.isOfferwallAvailable())
                        offerwall.showOfferwall();
                    else Toast.makeText(MainActivity.this,"Loading....Try after Sometime !",Toast.LENGTH_SHORT).show();

                    break;

                    case 4:
                    // The Adxmi offers wall opens only with READ_PHONE_STATE granted; otherwise
                    // the permission is requested, and the user has to tap the row again after
                    // granting it.
                    if (hasPhoneStatePermission()) {
                        OffersManager.getInstance(MainActivity.this).showOffersWall();
                    } else {
                        requestPhonePermission();
                    }
                    break;


                    case 5:
                        ly.persona.sdk.a_2.h();
                    break;

                    case 6:
                        com.playerize.superrewards.e superRewards = new com.playerize.superrewards.e(getResources(), "com.zalnelio.easymoneyrewards");
                        superRewards.a(MainActivity.this, "YOUR_SUPERREWARDS_APP_HASH", ""+App.getInstance().getAccountId());
                        break;
                }
            }
        });

    }

    String currencyName = "credits";

    /**
     * Called from the Tapjoy connect success callback. It sets the Tapjoy user id to the account
     * id, builds the listener, creates the "RewardPlacement" placement and preloads its content.
     */
    public void onTapjoyConnected() {
        String tapjoyUserId = "" + App.getInstance().getAccountId();
        Log.d("msg", "Tapjoy SDK connected");
        Tapjoy.setUserID(tapjoyUserId);
        tjPlacementListener = new TJPlacementListener() {
            @Override
            public void onContentDismiss(TJPlacement placement) {
                TapjoyLog.i(tag, "onContentDismiss for placement " + placement.getName());
                // Requests new content once the shown content is dismissed, so the next show does
                // not start from an empty placement.
                requestPlacementContent();
            }

            @Override
            public void onContentReady(TJPlacement placement) {
                TapjoyLog.i(tag, "onContentReady for placement " + placement.getName());
            }

            @Override
            public void onContentShow(TJPlacement placement) {
                TapjoyLog.i(tag, "onContentShow for placement " + placement.getName());
            }

            @Override
            public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
            }

            @Override
            public void onRequestFailure(TJPlacement placement, TJError error) {
                Log.d("msg", "Offerwall error: " + error.message);
                // A failed request immediately triggers another request through
                // requestPlacementContent.
                requestPlacementContent();
            }

            @Override
            public void onRequestSuccess(TJPlacement placement) {
                Log.d("msg", "onRequestSuccess for placement " + placement.getName());
            }

            @Override
            public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
                TapjoyLog.i("msg", "onRewardRequest for placement " + placement.getName());
            }
        };

        // This is the only place tjPlacement is assigned, so placement features work only after a
        // successful connect.
        tjPlacement = new TJPlacement(this, "RewardPlacement", tjPlacementListener);
        requestPlacementContent();
    }

    public void onTapjoyConnectFailed() {
        Log.e(tag, "Tapjoy connect call failed");
    }
  /**
   * menu is null until onCreateOptionsMenu runs, so calls made earlier are skipped. For example,
   * 150 points gives the title "Points :150".
   */
  public void updatePointsTitle () {
      if (menu != null)
      menu.findItem(R.id.points).setTitle("Points :" + App.getInstance().getPoints());
  }
    void openRedeemActivity() {
        Intent intent = new Intent(getBaseContext(), RedeemActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first so that listeners created later in onCreate can use activity.
        this.activity=this;
        long nativeSize = Debug.getNativeHeapAllocatedSize();
        // Logs native heap usage in kilobytes; for example, 2,097,152 bytes is logged as 2048.
        Log.e("tag", "init usedMemory: " + nativeSize / 1024);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        a(toolbar);
        h().a(true);
        h().a("Offers");

        // Setup Offer list
        setupOfferList();

        // update main menu with points
        this.invalidateOptionsMenu();

        q.a(this).a();
        // Adxmi must be initialized before initPointsManagers and requestVideoAds use its
        // managers.
        AdManager.getInstance(this).init(AdKeys.ADXMI_APP_ID, AdKeys.ADXMI_APP_SECRET);

        initPointsManagers();
        requestVideoAds();

        // On first launch, store a freshly generated user id
        settings = new AppSettings(this);
        // On first launch only, a random UUID is stored as "user_id" in the private MyApp_Settings
        // preferences. The first-launch flag is then cleared so later launches keep the same id;
        // apply writes it asynchronously.
        if (settings.isFirstLaunch()) {
            String id = UUID.randomUUID().toString();

            SharedPreferences sp = getSharedPreferences("MyApp_Settings", MODE_PRIVATE);
            SharedPreferences.Editor spe = sp.edit();
            spe.putString("user_id", id);
            spe.apply();

            settings.setFirstLaunch(false);

        }

        offerwall = com.supersonic.c.e.q.a();
        // Of the listener callbacks, only the one that takes a single error argument acts: it
        // calls initOfferwall again with the same key and user id.
        offerwall.setOfferwallListener(new k() {
            @Override
            public void a() {

            }

            @Override
            public void b() {

            }

            @Override
            public void c() {

            }

            @Override
            public void a(g supersonicError) {
                offerwall.initOfferwall(MainActivity.this, AdKeys.SUPERSONIC_APP_KEY, String.valueOf(App.getInstance().getAccountId()));
            }

            @Override
            public void b(g supersonicError) {

            }

            @Override
            public void c(g supersonicError) {

            }

            // Returns false for every credit callback, and no credits are added to the balance
            // here.
            @Override
            public boolean a(int credits, int totalCredits, boolean totalCreditsFlag) {
                return false;
            }

        });
        // Initial offer wall setup, using the account id as the offer wall user id.
        offerwall.initOfferwall(this, AdKeys.SUPERSONIC_APP_KEY,  String.valueOf(App.getInstance().getAccountId()));

        checkPhonePermission();

        googleClient = new GoogleApiClient.a_2(this).a(com.google.android.gms.a.b.a).b();

        // Initializing the Persona.ly SDK
        ly.persona.sdk.a_2.a(getApplicationContext(), "YOUR_PERSONALY_APP_HASH", String.valueOf(App.getInstance().getAccountId()));

        // The flags turn on SDK logging. Tapjoy.connect reports its result later through the
        // listener, so tjPlacement is still null when onCreate returns.
        Hashtable<String, Object> connectFlags = new Hashtable<>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
        Tapjoy.setDebugEnabled(true);

        Tapjoy.connect(this, AdKeys.TAPJOY_SDK_KEY, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectFailure() {
                MainActivity.this.onTapjoyConnectFailed();
            }

            @Override
            public void onConnectSuccess() {
                MainActivity.this.onTapjoyConnected();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu;
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept so that updatePointsTitle can change the points item after a balance change.
        this.menu = menu;
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Adxmi registrations made in onCreate.
        releasePointsManagers();
        releaseVideoAds();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The points item opens the redeem screen.
            case R.id.points:
                openRedeemActivity();
                return true;
            // The toolbar home arrow closes this screen.
            case android.R.id.home :
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause only if the offer wall was created; onResume does the same for resume.
        if (offerwall != null)
            offerwall.onPause(this);
    }

    @Override
    public void onPointBalanceChange(int balance) {
        // Only an increase is forwarded. For example, if the balance is 500 and App holds 350, 150
        // is sent; if the balance is 300, nothing is sent. The title is refreshed in both cases.
        int diff = balance - App.getInstance().getPoints();
        if (diff > 0) {
            App.getInstance().sendPoints(diff, "NO");
        }
        updatePointsTitle();
    }

    @Override
    public void onPointEarn(Context context, EarnPointsOrderList orders) {
        // Earn orders are only logged, one message per order; no points are credited here.
        for (int index = 0; index < orders.size(); ++index) {
            Log.i("Adxmi", orders.get(index).getMessage());
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The title is rewritten every time the menu is prepared; the menu_main layout must
        // contain the points item.
        menu.findItem(R.id.points).setTitle("Points :"+App.getInstance().getPoints());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                try {
                    // An empty grantResults counts as not granted, the same as an explicit denial.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "The Permission has granted,you can get your mission now", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Not get the permission,so you cannot get your mission", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // A NativeX session is created and the reward listener set on every resume, and an ad is
        // fetched so that row 2 usually finds one ready.
        MonetizationManager.createSession(getApplicationContext(), "YOUR_NATIVEX_APP_ID", sessionListener);
        MonetizationManager.setRewardListener(rewardListener);
        MonetizationManager.fetchAd(this, NativeXAdPlacement.Player_Generated_Event, null);


        if (offerwall != null)
            offerwall.onResume(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with Tapjoy.onActivityStop in onStop.
        Tapjoy.onActivityStart(this);

        // App Indexing: report the start of the view action
        googleClient.connect();
        com.google.android.gms.a.a_2 viewAction = com.google.android.gms.a.a_2.a(
                "http://schema.org/ViewAction",
                "Main Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.loma.lomarewards1/http/host/path")
        );
        com.google.android.gms.a.b.c.a(googleClient, viewAction);
    }

    @Override
    protected void onStop() {
        // Tapjoy is told about the stop before super.onStop runs.
        Tapjoy.onActivityStop(this);
        super.onStop();
        offerwall.d();
        // App Indexing: report the end of the view action
        com.google.android.gms.a.a_2 viewAction = com.google.android.gms.a.a_2.a(
                "http://schema.org/ViewAction",
                "Main Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.loma.lomarewards1/http/host/path")
        );
        com.google.android.gms.a.b.c.b(googleClient, viewAction);
        googleClient.disconnect();
    }

    /**
     * Builds each row by inflating single_row and filling the icon, title and subtitle from the
     * three arrays at the row's position.
     */
    class RowAdapter extends ArrayAdapter<String> {

        Context context;
        int images[];
        String titles[];
        String subtitles[];

        public RowAdapter(Context context, String titles[],int images[],String subtitles[]) {
            // Passing titles to the superclass makes the row count equal to the number of titles.
            super(context, R.layout.single_row, titles);
            this.context = context;
            this.images = images;
            this.titles = titles;
            this.subtitles = subtitles;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.single_row, parent, false);

            ImageView myImage = (ImageView) row.findViewById(R.id.imageView);
            TextView myTitle = (TextView) row.findViewById(R.id.textView);
            TextView mySubTitle = (TextView) row.findViewById(R.id.textView2);

            myImage.setImageResource(images[position]);
            myTitle.setText(titles[position]);
            mySubTitle.setText(subtitles[position]);

            return row;
        }


    }

    /*********FOR NATIVEX ***********/
    // Listener class for events associated with the native x session
    private SessionListener sessionListener = new SessionListener() {
        // Only prints whether the NativeX session was created; ads are fetched separately.
        @Override
        public void createSessionCompleted(boolean success, boolean responseReceived, String errorMessage) {
            if (success) {
                System.out.println("Wahoo! Now I'm ready to show an ad.");
            } else {
                System.out.println("Oh no! Something isn't set up correctly - re-read the documentation or ask customer support for some help - https://selfservice.nativex.com/Help");
            }
        }
    };

    // Credits the rewards returned by NativeX to the user's balance
    private RewardListener rewardListener = new RewardListener() {
        // Adds up the reward amounts into an int. The compound assignment narrows the running
        // total at each step, so amounts of 2.5 and 3.0 give 2 and then 5.
        public void onRedeem(RedeemRewardData redeemRewardData) {
            int totalNumberOfCredits = 0;
            Reward[] rewards = redeemRewardData.getRewards();
            for(Reward reward : rewards) {
                Log.d("Sample", "Reward: rewardName:" + reward.getRewardName() + " rewardId:" + reward.getRewardId() + " amount:" + Double.toString(reward.getAmount()));
                totalNumberOfCredits += reward.getAmount();
            }
            Log.d("NativeX", "You've just earned " + totalNumberOfCredits + " coins");
            // The same total goes to App and to the Adxmi PointsManager, and then the menu title
            // is refreshed.
            App.getInstance().sendPoints(totalNumberOfCredits, "NO");
            PointsManager.getInstance(activity).awardPoints(totalNumberOfCredits);
            updatePointsTitle();

        }
    };

    @Override
    public void onVideoRewards(int points) {
        Log.d("msg","OnVIdeoRewards : "+points);

    }
}
