package com.supersonic.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * This class receives device connectivity broadcasts and notifies a listener when the connection status changes
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * This interface is used when there is a connectivity change callback
     */
    public interface ConnectivityListener {
        /**
         * This callback is triggered when device connection status changes
         * @param isConnected true if the device is connected to a data transmitter
         */
        void onConnectivityChanged(boolean isConnected);
    }

    /**
     * Starts false; the constructor replaces it with the real state before any broadcast arrives.
     */
    private boolean connected = false;  // device connection status
    private ConnectivityListener listener;  // listener for connection status
    private ConnectivityManager connectivityManager; // instance of Android connectivity manager to determine if device is connected to a data transmitter


    /**
     * Constructor for ConnectivityReceiver
     * @param context The context in which the ConnectivityReceiver runs
     * @param listener a listener for connection status
     */
    public ConnectivityReceiver(Context context, ConnectivityListener listener) {
        this.listener = listener;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Records the starting state without notifying, so the first broadcast fires the listener
        // only if the state differs from this one.
        updateConnectionState();
    }

    /**
     * Updates the current device connecting status
     * @return true if current connecting changes
     */
    private boolean updateConnectionState() {
        boolean previousState = connected; //previous connection status
        // set device network info
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A connection still being set up counts as connected; no active network counts as
        // disconnected.
        connected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        // current connection status is different from previous connection status
        return previousState != connected;
    }

    /**
     * Notifies the current connectivity listener on connecting state
     */
    private void notifyListener() {
        // With no listener the state is still tracked, so a later listener sees only later
        // changes.
        if (this.listener != null) {
            this.listener.onConnectivityChanged(this.connected);
        }
    }

    /***
     * onReceive will be called when events of connectivity to Android system are being broadcasted
     * @param context The context in which the receiver is running
     * @param intent The Intent being received
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an intent or extras are ignored and leave the stored state unchanged.
        // The listener fires only on a real change, so repeated broadcasts with the same state
        // stay silent.
        if ((intent != null && intent.getExtras() != null) && updateConnectionState()) {
            notifyListener();
        }
    }

}
