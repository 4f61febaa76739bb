/*
 * Holds a photo post's album photo with its like count. Only the like count can change after
 * creation. The large image URL sits one level down, in Image, and is reached through getImage().
 */
package com.sydato.models.feed;

/** The album photo of a photo post. */
public class Photo {

    private int id;
    private int albumId;
    private String url;
    /**
     * The image URLs are nested in a separate Image object.
     */
    private Image image;
    private int likeCount;

    public int getId() { return id; }
    public int getAlbumId() { return albumId; }
    public String getUrl() { return url; }
    public Image getImage() { return image; }
    public int getLikeCount() { return likeCount; }
    /**
     * The only setter, so the like count alone changes after creation.
     */
    public void setLikeCount(int likeCount) { this.likeCount = likeCount; }

    /** The photo's image urls. */
    public static class Image {
        private String largeUrl;

        public String getLargeUrl() { return largeUrl; }
    }
}
