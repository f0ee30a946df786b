/*
 * Lists the rewarded-video sources and plays the one the user picks. onCreate stores the activity
 * and calls initViews, which sets up the toolbar and list, then creates the Supersonic rewarded
 * video and the Chartboost, RevMob and Vungle managers. The lifecycle callbacks forward start,
 * stop, pause, resume and destroy to those managers and to Tapjoy. When the Supersonic listener
 * reports a reward, the amount goes to App and the points manager, and the menu is invalidated so
 * its title shows the new balance. A Tapjoy placement, once initTapjoy runs, asks for the currency
 * balance after each completed video.
 */
package com.zalnelio.easymoneyrewards.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import com.zalnelio.easymoneyrewards.AdKeys;
import com.zalnelio.easymoneyrewards.RedeemActivity;
import com.zalnelio.easymoneyrewards.ads.ChartboostManager;
import com.zalnelio.easymoneyrewards.ads.RevMobManager;
import com.zalnelio.easymoneyrewards.ads.VungleManager;
import com.zalnelio.easymoneyrewards.app.App;
import com.loma.lomarewards1.R;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.c.c.g;
import com.supersonic.c.d.i;
import com.supersonic.c.e.n;
import com.supersonic.c.e.p;
import com.supersonic.c.e.q;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import net.adxmi.android.os.PointsManager;

public class VideoActivity extends e implements TJGetCurrencyBalanceListener, TJPlacementListener {

    ListView listView;
    ChartboostManager chartBoostAd;
    RevMobManager revMobAd;
    TJPlacement tapjoyPlacement;
    Activity activity;
    VungleManager vungleAd;

    private Toolbar toolbar;

    Menu optionsMenu;

    String currencyName = "credits";
    boolean awaitingBalance = false;

    /**
     * Kept in a field so the list click handler can check availability before showing a video.
     */
    private p rewardedVideo;

    private void setupSupersonic() {
        SharedPreferences preferences = getSharedPreferences("MyApp_Settings", MODE_PRIVATE);
        // Uses the user_id that HomeActivity stores on first launch, or AdKeys.DEFAULT_USER_ID if
        // none has been stored.
        String user_id = preferences.getString("user_id", AdKeys.DEFAULT_USER_ID);

        rewardedVideo = q.a();
        com.supersonicads.sdk.a.a_2.a().a(this);
        rewardedVideo.a(new n() {

            @Override
            public void l_() {
                Log.d("msg", "onRewardedVideoAdOpened");
                // The callback logged as onRewardedVideoAdOpened tells the user that points come
                // only for watching to the end.
                Toast.makeText(VideoActivity.this, "Watch till the End to get Points", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void m_() {
                Log.d("msg", "onRewardedVideoAdClosed");
            }

            @Override

            public void a(boolean available) {
                Log.d("msg", "onVideoAvailabilityChanged " + available);
            }

            @Override
            public void d() {
                Log.d("msg", "onVideoStart");
            }

            @Override
            public void e() {
                Log.d("msg", "onVideoEnd");
            }

            @Override
            public void a(i placement) {
                Log.d("msg", "onRewardedVideoAdRewarded " + placement);
                // The amount comes from the placement object passed in rather than being fixed
                // here. It is reported to App with "NO" and then to the points manager, and
                // updatePoints refreshes the title.
                int rewardAmount = placement.d();
                App.getInstance().sendPoints(rewardAmount, "NO");
                PointsManager.getInstance(VideoActivity.this).awardPoints(rewardAmount);
                updatePoints();
            }

            @Override
            public void a_(g error) {
                Log.d("msg", "onRewardedVideoInitFail " + error);
            }

            @Override
            public void k_() {
                Log.d("msg", "onRewardedVideoInitSuccess");
            }

            @Override
            public void b_(g error) {
            }
        });
        // Initialisation takes the app key and the stored user id, and the listener above is
        // attached before this call.
        rewardedVideo.initRewardedVideo(this, AdKeys.SUPERSONIC_APP_KEY, user_id);
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
    }

    public void updatePoints() {
        // Invalidating the menu makes the framework call onPrepareOptionsMenu again, which
        // rewrites the points title from App.
        invalidateOptionsMenu();
    }

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_video);
        a(toolbar);
        h().a(true);
        h().a("Video Ads");
        listView = (ListView) findViewById(R.id.listView);
        // The three AdKeys arrays are read at the same index. VIDEO_TITLES sets the row count, so
        // VIDEO_ICONS and VIDEO_DESCRIPTIONS need at least as many entries.
        ImageRowAdapter adapter = new ImageRowAdapter(this, AdKeys.VIDEO_TITLES, AdKeys.VIDEO_ICONS, AdKeys.VIDEO_DESCRIPTIONS);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the row order: 0 Chartboost, 1 Vungle, 2 RevMob, 3 Supersonic.
                // Any other position does nothing.
                switch (position) {
                    case 0:
                        Log.d("msg", "ChartBoost Show : " + chartBoostAd.videoCached);
                        chartBoostAd.showVideo();
                        break;

                    case 1:
                        vungleAd.playAd();
                        break;

                    case 2:
                        revMobAd.showRewardedVideo();
                        break;

                    case 3:
                        // Only the Supersonic row checks availability first and shows a toast when
                        // no video is ready; the other rows call their manager directly.
                        if (rewardedVideo.isRewardedVideoAvailable())
                            rewardedVideo.showRewardedVideo();
                        else
                            Toast.makeText(VideoActivity.this, "No Videos Available ! \n Try after SomeTime", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // The managers are created after the click listener is attached, but no tap can arrive
        // before onCreate returns, and by then all four exist.
        setupSupersonic();
        // The managers receive activity, which onCreate sets before calling initViews.
        chartBoostAd = new ChartboostManager(activity);
        chartBoostAd.onCreate(activity);
        revMobAd = new RevMobManager(activity);
        revMobAd.startSession();
        vungleAd = new VungleManager(activity);
        vungleAd.init();
    }

    public void initTapjoy() {
        Log.d("msg", "TAPJOY : init");
        // The placement is named video_unit and reports back to this activity; the video listener
        // is attached before requestContent.
        tapjoyPlacement = new TJPlacement(activity, "video_unit", this);

        tapjoyPlacement.setVideoListener(new TJPlacementVideoListener() {
            @Override
            public void onVideoStart(TJPlacement placement) {
                Log.d("msg", "TAPJOY Video has started has started for: " + placement.getName());
            }

            @Override
            public void onVideoError(TJPlacement placement, String error_msg) {
                Log.d("msg", "TAPJOY Video error: " + error_msg + " for " + placement.getName());
            }

            @Override
            public void onVideoComplete(TJPlacement placement) {
                Log.d("msg", "TAPJOY Video has completed for: " + placement.getName());
                // A completed Tapjoy video starts a balance query. The answer arrives in
                // onGetCurrencyBalanceResponse, which only logs it.
                Tapjoy.getCurrencyBalance(VideoActivity.this);
            }
        });
        tapjoyPlacement.requestContent();

    }

    @Override
    public void onRequestSuccess(TJPlacement placement) {
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {
    }

    @Override
    public void onContentReady(TJPlacement placement) {
    }

    @Override
    public void onContentShow(TJPlacement placement) {
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        // Each dismissal creates and requests a new placement, so fresh content is loaded for the
        // next showing.
        initTapjoy();
    }

    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_video);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        optionsMenu = menu;
        return true;
    }

    @Override
    protected void onDestroy() {
        // Vungle listeners are removed and Chartboost is shut down before the super call.
        vungleAd.removeEventListeners();
        vungleAd.releaseListeners();
        chartBoostAd.onDestroy(activity);
        super.onDestroy();
    }

    // Handle success from balance functions
    @Override
    public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
        Log.d("msg", "currencyName: " + currencyName);
        Log.d("msg", "balance: " + balance);
        if (awaitingBalance) {
            awaitingBalance = false;
        }

    }

    @Override
    public void onGetCurrencyBalanceResponseFailure(String error) {
        Log.d("msg", "getCurrencyBalance error: " + error);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.points:
                // The points item in the toolbar opens the redeem screen, and the home arrow
                // finishes this screen.
                startActivity(new Intent(activity, RedeemActivity.class));
                return true;

            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        chartBoostAd.onPause(activity);
        vungleAd.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The title is rebuilt on every prepare, for example "Points :120" for a balance of 120.
        menu.findItem(R.id.points).setTitle("Points :" + App.getInstance().getPoints());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        chartBoostAd.onResume(activity);
        vungleAd.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Tapjoy and Chartboost start calls here are paired with the matching stop calls in
        // onStop.
        Tapjoy.onActivityStart(activity);
        chartBoostAd.onStart(activity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Tapjoy.onActivityStop(activity);
        chartBoostAd.onStop(activity);
    }

    /**
     * Adapter over three parallel arrays. Only titles goes to ArrayAdapter, so the item count
     * comes from titles.
     */
    class ImageRowAdapter extends ArrayAdapter<String> {
        int[] images;
        String[] titles, subtitles;
        Context context;

        public ImageRowAdapter(Context context, String[] titles,
                               int images[], String[] subtitles) {
            super(context, R.layout.single_row, titles);
            this.context = context;
            this.images = images;
            this.titles = titles;
            this.subtitles = subtitles;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = layoutInflater.inflate(R.layout.single_row, parent, false);
            ImageView imageView = (ImageView) row.findViewById(R.id.imageView);
            TextView title = (TextView) row.findViewById(R.id.textView);
            TextView sub = (TextView) row.findViewById(R.id.textView2);
            //set data
            imageView.setImageResource(images[position]);
            title.setText(titles[position]);
            sub.setText(subtitles[position]);
            return row;
        }
    }
}
