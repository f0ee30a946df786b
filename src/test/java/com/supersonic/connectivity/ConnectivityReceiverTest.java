/*
 * Checks that ConnectivityReceiver reports to its callback only when the connected state differs
 * from the last one it knew. Tests set the active network through the ConnectivityManager shadow.
 * They then either broadcast CONNECTIVITY_ACTION or call onReceive directly, and collect each
 * reported value in heard.
 */
package com.supersonic.connectivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    private final List<Boolean> heard = new ArrayList<>();

    /**
     * null clears the active network. DISCONNECTED gives State.DISCONNECTED, and any other
     * detailed state, CONNECTED included, gives State.CONNECTING.
     */
    private void network(NetworkInfo.DetailedState state) {
        shadowOf(cm).setActiveNetworkInfo(state == null ? null : ShadowNetworkInfo.newInstance(state,
                ConnectivityManager.TYPE_WIFI, 0, true, state == NetworkInfo.DetailedState.DISCONNECTED
                        ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTING));
    }

    private void broadcast(boolean extras) {
        Intent i = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // With extras false the intent carries no EXTRA_NO_CONNECTIVITY; idling the looper
        // delivers the broadcast before the caller asserts.
        if (extras) i.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        app.sendBroadcast(i);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void registeredReceiverReportsOnlyRealChanges() {
        network(NetworkInfo.DetailedState.CONNECTED);
        app.registerReceiver(new ConnectivityReceiver(app, heard::add),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Trace: the network is connected at registration, so this broadcast adds nothing. The two
        // disconnected broadcasts add a single false. The broadcast without the extra is ignored
        // although the network is back, and only the next one adds true.
        broadcast(true);
        network(NetworkInfo.DetailedState.DISCONNECTED);
        broadcast(true);
        broadcast(true);
        network(NetworkInfo.DetailedState.CONNECTED);
        broadcast(false);
        assertEquals(List.of(false), heard);
        broadcast(true);
        assertEquals(List.of(false, true), heard);
    }

    @Test
    public void noNetworkIsDisconnectedAndConnectingIsConnected() {
        network(NetworkInfo.DetailedState.DISCONNECTED);
        // The receiver is built while disconnected, so CONNECTING already counts as a change to
        // connected, and a missing active network then counts as disconnected.
        ConnectivityReceiver r = new ConnectivityReceiver(app, heard::add);
        Intent i = new Intent().putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        network(NetworkInfo.DetailedState.CONNECTING);
        r.onReceive(app, i);
        network(null);
        r.onReceive(app, i);
        assertEquals(List.of(true, false), heard);
    }
}
