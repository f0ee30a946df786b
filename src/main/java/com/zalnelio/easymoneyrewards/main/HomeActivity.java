/*
 * Home screen that shows the point balance, counts down once per second to the next daily reward,
 * and sends taps on its tiles to the other screens. onCreate inflates the layout, wires the views
 * and listeners in setupViews, and starts the countdown on a Handler that onDestroy clears. A tap
 * on the daily-reward tile reads the availability flag from AppSettings. When the flag is set, the
 * tap records the day, clears the flag, reports the points through App and the points manager, and
 * shows a confirmation. The countdown sets the flag again once its text says the reward is ready.
 */
package com.zalnelio.easymoneyrewards.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelio.easymoneyrewards.AboutActivity;
import com.zalnelio.easymoneyrewards.AdKeys;
import com.zalnelio.easymoneyrewards.AppSettings;
import com.zalnelio.easymoneyrewards.InstructionsActivity;
import com.zalnelio.easymoneyrewards.MainActivity;
import com.zalnelio.easymoneyrewards.RedeemActivity;
import com.zalnelio.easymoneyrewards.app.App;
import com.e.a.a_2;
import com.loma.lomarewards1.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

import net.adxmi.android.os.PointsManager;

public class HomeActivity extends Activity implements View.OnClickListener {

    public TextView pointsText;
    /**
     * The first back press sets this, and it is cleared 1500 ms later; a second press inside that
     * window finishes the activity.
     */
    public boolean backPressedOnce = false;
    /**
     * Holds the same object as this, assigned in onCreate; the tile handlers pass it to Intents
     * and to AppSettings.
     */
    Activity context;
    private AppSettings rewardManager;
    private Handler handler;
    private TextView timerText;
    private ImageView refreshButton;
    private LinearLayout clickLayout, videoLayout, appLayout,
            instructionsLayout, redeemLayout, aboutLayout;
    // Refreshes the reward countdown once per second
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            String time = App.getInstance().getRewardCountdown();
            // The countdown text is the only signal: the reward is marked available only when App
            // returns exactly this string.
            if (time.equals("Get your Reward now!")) {
                rewardManager.setRewardAvailable(true);
            }
            timerText.setText(time);

            // The runnable schedules itself again, so the loop runs until onDestroy removes every
            // pending message from the handler.
            handler.postDelayed(timerRunnable, 1000);

        }
    };

    public void updatePoints() {
        // Concatenating with an empty string turns the balance into a String, so the String
        // overload of setText is used.
        pointsText.setText("" + App.getInstance().getPoints());
    }

    private void setupViews() {

        // Builds the rate prompt from AdKeys texts and puts the app name into the message; the
        // buttons get null listeners here, and the builder is passed into the chain below.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setTitle(AdKeys.RATE_DIALOG_TITLE)
                .setMessage(String.format(AdKeys.RATE_DIALOG_MESSAGE, this.getString(R.string.app_name)))
                .setPositiveButton(AdKeys.RATE_DIALOG_POSITIVE, null)
                .setNegativeButton(AdKeys.RATE_DIALOG_NEGATIVE, null)
                .setNeutralButton(AdKeys.RATE_DIALOG_NEUTRAL, null);
        a_2 rateDialog = new a_2(this)
                .a(false)
                .b(1L)
                .a(2L)
                .a(builder);

        rateDialog.a();

        rewardManager = new AppSettings(this);
        // Only on the first launch, a random UUID is stored as user_id in MyApp_Settings.
        // VideoActivity reads that key for its rewarded-video user, and clearing the flag keeps
        // the same id on later launches.
        if (rewardManager.isFirstLaunch()) {
            String uid = UUID.randomUUID().toString();
            SharedPreferences preferences = getSharedPreferences("MyApp_Settings", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("user_id", uid);
            editor.apply();
            rewardManager.setFirstLaunch(false);
        }
        pointsText = (TextView) findViewById(R.id.textView_points_activity_home);

        timerText = (TextView) findViewById(R.id.tvTimer);
        refreshButton = (ImageView) findViewById(R.id.imageView_referesh_activity_home);


        clickLayout = (LinearLayout) findViewById(R.id.layout_click);
        videoLayout = (LinearLayout) findViewById(R.id.layout_video);
        appLayout = (LinearLayout) findViewById(R.id.layout_app);
        instructionsLayout = (LinearLayout) findViewById(R.id.layout_instructions);
        redeemLayout = (LinearLayout) findViewById(R.id.layout_redeem);
        aboutLayout = (LinearLayout) findViewById(R.id.layout_about);
        // The refresh icon and all six tiles share this activity as their listener, and onClick
        // dispatches on the view id.
        refreshButton.setOnClickListener(this);
        clickLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        appLayout.setOnClickListener(this);
        instructionsLayout.setOnClickListener(this);
        redeemLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);




    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            finish();
        } else {
            this.backPressedOnce = true;

            Toast.makeText(this, "Please click BACK again to exit", Toast
                    .LENGTH_SHORT)
                    .show();
            // A new Handler on the main thread resets the flag after 1500 ms, which sets the
            // length of the double-press window.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 1500);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imageView_referesh_activity_home:
                // updatePoints shows whatever balance App holds right after fetchPoints returns.
                App.getInstance().fetchPoints();
                updatePoints();
                // Spins the refresh icon as visual feedback for the tap.
                findViewById(R.id.imageView_referesh_activity_home).startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));
                break;

            case R.id.layout_about:
                startActivity(new Intent(getBaseContext(), AboutActivity.class));
                break;
            case R.id.layout_redeem:
                startActivity(new Intent(context, RedeemActivity.class));
                break;

            case R.id.layout_app:
                startActivity(new Intent(context, MainActivity.class));
                break;
            case R.id.layout_video:
                startActivity(new Intent(context, VideoActivity.class));
                break;
            case R.id.layout_instructions:
                startActivity(new Intent(context, InstructionsActivity.class));
                break;
            case R.id.layout_click:
                // The field is replaced by a new AppSettings before the flag is read. The flag the
                // timer set through the old instance is visible here only if AppSettings keeps it
                // outside the object.
                rewardManager = new AppSettings(context);
                if (rewardManager.isRewardAvailable()) {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
                    // Only the day of the month is stored, for example "07" on the 7th, with no
                    // month or year.
                    String date_now = simpleDateFormat.format(calendar.getTime());
                    SharedPreferences preferences = getSharedPreferences("MyApp_Settings", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("date", date_now);
                    editor.apply();
                    // Clearing the flag here sends any later tap to the Taken Already branch until
                    // the timer sets it again.
                    rewardManager.setRewardAvailable(false);
                    int points = AdKeys.DAILY_REWARD_POINTS;
                    // The same amount is reported twice: to App with "YES", where video rewards
                    // pass "NO", and to the points manager.
                    App.getInstance().sendPoints(points, "YES");
                    PointsManager.getInstance(context).awardPoints(points);
                    updatePoints();

                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_layout);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The success dialog hides the title and keeps the icon. With a
                    // DAILY_REWARD_POINTS of 50, for example, the message reads "50 Points
                    // Received".
                    dialog.findViewById(R.id.tvTitle).setVisibility(View.GONE);
                    ((TextView) dialog.findViewById(R.id.tvMessage)).setText(points + " Points Received");
                    dialog.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Refreshes the balance again when OK is pressed, after the update
                            // that ran before the dialog opened.
                            updatePoints();
                            dialog.dismiss();
                        }
                    });
                    // Touches outside the dialog do not close it, so OK is its own way out.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_layout);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The refusal reuses the same layout but hides the icon instead of the title.
                    dialog.findViewById(R.id.imgIcon).setVisibility(View.GONE);
                    ((TextView) dialog.findViewById(R.id.tvTitle)).setText("Taken Already");
                    ((TextView) dialog.findViewById(R.id.tvMessage)).setText("Try after some time!!");
                    dialog.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                }

                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any tile tap, because the tile handlers build their Intents from it.
        context = this;
        setContentView(R.layout.activity_home);
        setupViews();
        handler = new Handler();
        // The first tick comes after one second, and each later tick is scheduled by the runnable
        // itself.
        handler.postDelayed(timerRunnable, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message ends the countdown, since each tick schedules the next
        // one only through this handler.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. Only the first grant result is checked, and an empty
        // result array counts as denied.
        switch (requestCode) {
            case 1:
                try {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "The Permission has granted,you can get your mission now", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Not get the permission,so you cannot get your mission", Toast.LENGTH_SHORT).show();
                    }
                    break;
                } catch (Exception err) {
                    err.printStackTrace();
                    break;
                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the balance from App every time the screen returns to the foreground, for
        // example after the video or redeem screens.
        pointsText.setText("" + App.getInstance().getPoints());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
