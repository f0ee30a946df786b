/*
 * Builds HomeActivity with RewardsServer and SurveyApiServer running. It then pumps the main
 * looper so server replies land, and prints the text of every visible TextView in the window's
 * view tree. Nothing is asserted; the output is for reading.
 */
package launch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnelio.easymoneyrewards.main.HomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.RewardsServer;
import standin.SurveyApiServer;

/**
 * Starts the app as Android does (App, then the launcher HomeActivity) with the stand-in servers
 * running, and prints what the home screen shows. Run on demand: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    /**
     * Both servers start once for the class, before the activity is built.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        RewardsServer.start();
        SurveyApiServer.start(SurveyApiServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServers() {
        RewardsServer.stop();
        SurveyApiServer.stop();
    }

    @Test
    public void launch() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Ten rounds, each idling 150 ms of looper time and sleeping 100 ms of real time, give
        // background network threads time to answer and their callbacks time to run.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        System.out.println("Home screen shows:");
        print(home.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE is skipped together with its whole
     * subtree. Empty TextViews print nothing, and subclasses such as buttons print their label.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
