/*
 * A sponsor's card in the feed: a posting that also carries a name, logo, image, title and link.
 */
package com.sydato.models.feed.card;

public class Sponsor extends Posting {

    private String name;
    private String logoUrl;
    private String imageUrl;
    private String title;
    private String url;

    public String getName() { return name; }
    public String getLogoUrl() { return logoUrl; }
    public String getImageUrl() { return imageUrl; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }

    /**
     * Lets Android rebuild a Sponsor from the JSON that FeedCard writes.
     */
    public static final Creator<Sponsor> CREATOR = creator(Sponsor.class);
}
