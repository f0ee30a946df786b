// Stand-in for the Adxmi SDK's video request listener: told whether a video loaded.
package net.adxmi.android.video;

public interface VideoAdRequestListener {
    void onRequestFail(int code);

    void onRequestSucceed();
}
