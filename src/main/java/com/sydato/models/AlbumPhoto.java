/*
 * Holds one album photo with its URLs at several sizes, its uploader and its like state, and can
 * be passed between Android components. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together. CREATOR rebuilds instances from that
 * form. Only the like count and the liked flag have setters, so they are the only fields that
 * change after creation.
 */
package com.sydato.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumPhoto implements Parcelable {

    private int id;
    private int albumId;
    private String url;
    private String small;
    private String medium;
    private String large;
    private String username;
    private String userAvatar;
    /** Upload time in milliseconds. */
    private long uploaded;
    private int likeCount;
    private boolean isLiked;
    /**
     * Nested as a Parcelable, so a null author is written and read back as null.
     */
    private Attendee author;

    public AlbumPhoto() {
    }

    protected AlbumPhoto(Parcel in) {
        id = in.readInt();
        albumId = in.readInt();
        url = in.readString();
        small = in.readString();
        medium = in.readString();
        large = in.readString();
        username = in.readString();
        userAvatar = in.readString();
        uploaded = in.readLong();
        likeCount = in.readInt();
        // A boolean travels as a byte, and any nonzero byte reads as true.
        isLiked = in.readByte() != 0;
        // Attendee's class loader lets the nested Attendee be found when unparcelling.
        author = in.readParcelable(Attendee.class.getClassLoader());
    }

    public int getId() { return id; }
    public int getAlbumId() { return albumId; }
    public String getUrl() { return url; }
    public String getSmall() { return small; }
    public String getMedium() { return medium; }
    public String getLarge() { return large; }
    public String getUsername() { return username; }
    public String getUserAvatar() { return userAvatar; }
    public long getUploaded() { return uploaded; }
    public int getLikeCount() { return likeCount; }
    public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
    public boolean isLiked() { return isLiked; }
    public void setIsLiked(boolean isLiked) { this.isLiked = isLiked; }
    public Attendee getAuthor() { return author; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(albumId);
        dest.writeString(url);
        dest.writeString(small);
        dest.writeString(medium);
        dest.writeString(large);
        dest.writeString(username);
        dest.writeString(userAvatar);
        dest.writeLong(uploaded);
        dest.writeInt(likeCount);
        dest.writeByte((byte) (isLiked ? 1 : 0));
        // Passes flags on so the nested author is written under the same write flags.
        dest.writeParcelable(author, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild AlbumPhoto objects from a Parcel.
     */
    public static final Creator<AlbumPhoto> CREATOR = new Creator<AlbumPhoto>() {
        @Override
        public AlbumPhoto createFromParcel(Parcel in) { return new AlbumPhoto(in); }

        @Override
        public AlbumPhoto[] newArray(int size) { return new AlbumPhoto[size]; }
    };
}
