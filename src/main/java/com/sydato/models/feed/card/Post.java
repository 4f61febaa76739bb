package com.sydato.models.feed.card;

import com.sydato.models.Attendee;
import com.sydato.models.feed.Photo;

/** An attendee's post: a text, or a photo of the guide's album when it has one. */
public class Post extends Posting {

    private Attendee author;
    private String text;
    private Photo photo;
    /** In milliseconds. */
    private long createdAt;

    public Attendee getAuthor() { return author; }
    public String getText() { return text; }
    public Photo getPhoto() { return photo; }
    public long getCreatedAt() { return createdAt; }

    public static final Creator<Post> CREATOR = creator(Post.class);
}
