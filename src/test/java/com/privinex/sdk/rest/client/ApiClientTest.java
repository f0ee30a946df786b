/*
 * Robolectric tests that drive the client against a local test server. A video offer fetch must
 * fill every field or report no offer, the get and post helpers must report status codes or
 * failure, and loadBitmap must decode an image. Callbacks land in a shared results list, which
 * each step drains one entry at a time.
 */
package com.privinex.sdk.rest.client;

import static org.junit.Assert.assertEquals;
import static testing.Looping.waitFor;

import android.graphics.Bitmap;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.SurveyApiServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * Filled from callback threads and emptied by await; each request must add exactly one entry
     * before the next request starts.
     */
    private final List<Object> results = new ArrayList<>();

    private final ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, Object response) {
            results.add(code + " " + response);
        }

        @Override
        public void onFailure(int code, Object response) {
            results.add("failed " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        // host is private and static, so reflection points it at the port SurveyApiServer.start(0)
        // returns. The public ids below feed the offer URL path and query.
        java.lang.reflect.Field host = ApiClient.class.getDeclaredField("host");
        host.setAccessible(true);
        host.set(null, "localhost:" + SurveyApiServer.start(0));
        ApiClient.publisherId = "pub";
        ApiClient.placementId = "place";
        ApiClient.subId = "u1";
        ApiClient.prodChannel = "app";
    }

    @After
    public void tearDown() {
        SurveyApiServer.stop();
    }

    private Object await() throws InterruptedException {
        // Waits for one entry and removes it, so any late extra result would turn up in the next
        // await instead.
        waitFor(() -> results.size() == 1);
        return results.remove(0);
    }

    private Object fetchOffer() throws InterruptedException {
        ApiClient.getInstance().fetchVideoOffer(RuntimeEnvironment.getApplication(), "dev1", new VideoOfferListener() {
            @Override
            public void onOffer(VideoOffer offer) {
                results.add(offer);
            }

            @Override
            public void onNoOffer() {
                results.add("none");
            }
        });
        return await();
    }

    @Test
    public void fetchVideoOfferFillsEveryFieldOrReportsNoOffer() throws Exception {
        VideoOffer offer = (VideoOffer) fetchOffer();
        String base = SurveyApiServer.url();
        assertEquals("Watch and earn", offer.name);
        assertEquals(4, offer.stars);
        assertEquals(1250, offer.count);
        assertEquals(base + "/click/video", offer.clickUrl);
        assertEquals(base + "/postback/video", offer.postbackUrl);
        assertEquals(base + "/creative/video.mp4", offer.videoUrl);
        assertEquals(base + "/creative/background.png", offer.backgroundUrl);
        assertEquals(base + "/creative/icon.png", offer.iconUrl);
        // The path and query are built from publisherId, placementId, prodChannel and subId set in
        // setUp, plus the device argument from fetchOffer.
        assertEquals("GET /v1/publisher/pub/mobile-video/place/offer.json?prod_channel=app&subid1=u1&device=dev1",
                SurveyApiServer.requests.get(0));

        // A 500, an offer without a rating and no offer body must each end in onNoOffer.
        SurveyApiServer.failNext(500);
        assertEquals("none", fetchOffer());
        SurveyApiServer.setVideoOffer("{\"name\":\"no rating\"}");
        assertEquals("none", fetchOffer());
        SurveyApiServer.setVideoOffer(null);
        assertEquals("none", fetchOffer());
    }

    @Test
    public void sendGetHandsOnPostbackUrlAndPostsCountCreatedAndOk() throws Exception {
        String base = SurveyApiServer.url();
        ApiClient.getInstance().sendGet(base + "/click/video", callback);
        assertEquals("200 " + base + "/postback/video", await());
        ApiClient.getInstance().sendPost(base + "/postback/video", callback);
        // Only the status code before the first space is compared: sendPost expects 201 and
        // sendPostRequest expects 200 from the same URL.
        assertEquals(201, Integer.parseInt(await().toString().split(" ")[0]));
        ApiClient.getInstance().sendPostRequest(base + "/postback/video", callback);
        assertEquals(200, Integer.parseInt(await().toString().split(" ")[0]));
        ApiClient.getInstance().sendPost(base + "/unknown", callback);
        // A failure on this unknown URL is reported with code 0.
        assertEquals("failed 0", await());
    }

    @Test
    public void loadBitmapDeliversDecodedImage() throws Exception {
        ApiClient.getInstance().loadBitmap(SurveyApiServer.url() + "/creative/icon.png", bitmap -> results.add(bitmap));
        Bitmap bitmap = (Bitmap) await();
        // The served icon decodes to a 4 by 4 bitmap.
        assertEquals(4, bitmap.getWidth());
        assertEquals(4, bitmap.getHeight());
    }
}
