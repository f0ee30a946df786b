/*
 * Holds one video offer's fields as ApiClient.fetchVideoOffer parses them from the offer JSON.
 */
package com.privinex.sdk.rest.client;

public class VideoOffer {
    public long count;
    public String name;
    public int stars;
    public String postbackUrl;
    public String clickUrl;
    public String videoUrl;
    public String iconUrl;
    public String backgroundUrl;
}
