/*
 * Makes the SDK's HTTP calls off the main thread and reports their results back on it. Each public
 * method starts a new worker thread for one request. It hands its result to the callback through a
 * Handler bound to the main looper, so callers may call in from any thread and callbacks run on
 * the UI thread. fetchVideoOffer builds the offer URL from the static publisher, placement, sub
 * and channel fields and parses the JSON reply into a VideoOffer. sendPost, sendPostRequest and
 * sendGet call a given URL and report its status code, and loadBitmap decodes an image.
 * getInstance creates one shared instance on first use.
 */
package com.privinex.sdk.rest.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.privinex.sdk.rest.ApiClientBase;
import com.privinex.sdk.util.LogTags;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ApiClient extends ApiClientBase {
    /**
     * Authority of the offer endpoint; it is set with encodedAuthority, so it is used exactly as
     * written and is not escaped.
     */
    private static String host = "api.adnetwork.example";
    /**
     * These four values fill the path and query of the offer URL. They are read on the worker
     * thread when fetchVideoOffer builds its request, so they must be set before that call, and a
     * later change affects only later requests.
     */
    public static String publisherId;
    public static String placementId;
    public static String subId;
    public static String prodChannel;

    private static ApiClient instance;

    /**
     * Tag for the Log.d calls below, built from the runtime class's simple name, so a subclass
     * logs under its own name.
     */
    private String logTag = LogTags.makeLogTag(getClass().getSimpleName());

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }


    /**
     * Requests one video offer and reports it to listener on the main thread. A 200 reply that
     * parses fully gives onOffer; 204, any other status, or any exception gives onNoOffer. device
     * is added as a query parameter only when non-empty and must not be null, because its length
     * is read inside the try, where a null would end in onNoOffer. A null listener is allowed and
     * simply receives nothing.
     */
    public void fetchVideoOffer(final Context context, final String device, final VideoOfferListener listener) {
        // Created before the thread starts and bound to the main looper, so every listener call
        // below runs on the UI thread whichever thread called this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri.Builder builder = new Uri.Builder();
                    // With publisherId 12, placementId 5, prodChannel a and subId b this builds
                    // the path v1/publisher/12/mobile-video/5/offer.json with the query
                    // prod_channel=a&subid1=b; appendPath and appendQueryParameter encode each
                    // value.
                    builder.scheme("https").encodedAuthority(host).appendPath("v1").appendPath("publisher").appendPath(publisherId).appendPath("mobile-video").appendPath(placementId).appendPath("offer.json").appendQueryParameter("prod_channel", prodChannel).appendQueryParameter("subid1", subId);
                    if (device.length() > 0) {
                        builder.appendQueryParameter("device", device);
                    }
                    final String uri = builder.build().toString();
                    Log.d(logTag, "getVideoURL " + uri);
                    URL url = new URL(uri);
                    // The cast holds because the scheme is https. addHeaders must run before
                    // getResponseCode, because getResponseCode sends the request and headers
                    // cannot be added once connected.
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
                    addHeaders(context, httpsURLConnection);
                    int responseCode = httpsURLConnection.getResponseCode();
                    Log.d(logTag, "getVideoURL response code: " + responseCode);
                    // 204 is the no-offer reply; it and every status other than 200 lead to
                    // onNoOffer.
                    if (responseCode == 204) {
                        Log.d(logTag, "No Available Videos");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onNoOffer();
                                }
                            }
                        });
                    } else if (responseCode == 200) {
                        // The JSONObject getters below throw if a key is missing or has the wrong
                        // type. That throw lands in the catch and yields onNoOffer, so the
                        // listener never receives a partly filled VideoOffer.
                        String body = LogTags.readStream(httpsURLConnection.getInputStream());
                        JSONObject offerJson = new JSONObject(body);
                        final VideoOffer videoOffer = new VideoOffer();
                        videoOffer.name = offerJson.getString("name");
                        JSONObject ratingJson = offerJson.getJSONObject("rating");
                        videoOffer.stars = ratingJson.getInt("stars");
                        videoOffer.count = ratingJson.getLong("count");
                        videoOffer.clickUrl = offerJson.getString("click_url");
                        videoOffer.postbackUrl = offerJson.getString("postback_url");
                        JSONObject creativeUrlsJson = offerJson.getJSONObject("creative_urls");
                        videoOffer.videoUrl = creativeUrlsJson.getString("video");
                        videoOffer.backgroundUrl = creativeUrlsJson.getString("background");
                        videoOffer.iconUrl = creativeUrlsJson.getString("icon");
                        // Posted only after every field is set; videoOffer is final so the
                        // Runnable can capture it.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onOffer(videoOffer);
                                }
                            }
                        });
                    } else {
                        Log.d(logTag, "Failure in Connecting to Server");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onNoOffer();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onNoOffer();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * POSTs to url with no body. A 200 or 201 gives onSuccess with a placeholder object; any other
     * status gives onFailure with that code. For statuses of 400 and above,
     * HttpURLConnection.getInputStream throws, so those reach the catch and are reported as
     * onFailure(0, empty string), not with their code. responseCallback is called without a null
     * check, so it must be non-null.
     */
    public void sendPost(final String url, final ResponseCallback responseCallback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    // getResponseCode sends the request. The code is copied into a final local so
                    // the posted Runnables can use it.
                    final int responseCode = httpURLConnection.getResponseCode();
                    Log.d(logTag, "makePOST " + responseCode);
                    // The body is read only to finish the exchange; its content is discarded.
                    LogTags.readStream(httpURLConnection.getInputStream());
                    if (httpURLConnection.getResponseCode() == 200 || httpURLConnection.getResponseCode() == 201) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                responseCallback.onSuccess(responseCode, new Object());
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                responseCallback.onFailure(responseCode, "Failure in Connecting to Server");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseCallback.onFailure(0, "");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Downloads url and decodes it into a Bitmap with default options. bitmapCallback is called,
     * on the main thread, only after a 200 response. Any other status or any exception calls
     * nothing. If the bytes cannot be decoded, decodeStream returns null and that null is passed
     * to the callback.
     */
    public void loadBitmap(final String url, final BitmapCallback bitmapCallback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                    if (httpURLConnection.getResponseCode() == 200) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(httpURLConnection.getInputStream(), null, new BitmapFactory.Options());
                        // Disconnects only after decodeStream has read the stream, since closing
                        // first would cut off the image data.
                        httpURLConnection.disconnect();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                bitmapCallback.onBitmapLoaded(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * GETs url and hands the "postback_url" string from the JSON body to onSuccess; on 200 or 201
     * the body must be a JSON object containing that key.
     */
    public void sendGet(final String url, final ResponseCallback responseCallback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    final int responseCode = httpURLConnection.getResponseCode();
                    Log.d(logTag, "makeGET " + responseCode);
                    // As in sendPost, a status of 400 or above makes getInputStream throw, so such
                    // replies end in onFailure(0, empty string).
                    String body = LogTags.readStream(httpURLConnection.getInputStream());
                    if (httpURLConnection.getResponseCode() == 200 || httpURLConnection.getResponseCode() == 201) {
                        JsonParser jsonParser = new JsonParser();
                        // A 200 or 201 body that is not a JSON object, or that lacks postback_url,
                        // throws here and is reported through the catch as onFailure(0, empty
                        // string).
                        final String postbackUrl = jsonParser.parse(body).getAsJsonObject().get("postback_url").getAsString();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                responseCallback.onSuccess(responseCode, postbackUrl);
                            }
                        });
                        // Leaves run early so the failure post below does not also fire after a
                        // success.
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseCallback.onFailure(responseCode, "Failure in Connecting to Server");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseCallback.onFailure(0, "");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Works the same way as sendPost: a body-less POST. A 200 or 201 gives onSuccess with a
     * placeholder object, other statuses below 400 give onFailure with the code, and any exception
     * gives onFailure(0, empty string).
     */
    public void sendPostRequest(final String url, final ResponseCallback responseCallback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    final int responseCode = httpURLConnection.getResponseCode();
                    Log.d(logTag, "makePost" + responseCode);
                    LogTags.readStream(httpURLConnection.getInputStream());
                    if (httpURLConnection.getResponseCode() == 200 || httpURLConnection.getResponseCode() == 201) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                responseCallback.onSuccess(responseCode, new Object());
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                responseCallback.onFailure(responseCode, "Failure in Connecting to Server");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseCallback.onFailure(0, "");
                        }
                    });
                }
            }
        }).start();
    }
}
