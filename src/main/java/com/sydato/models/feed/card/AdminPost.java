package com.sydato.models.feed.card;

/** A post by the guide's organizers, shown with the guide's icon. */
public class AdminPost extends Posting {

    private String title;
    private String text;
    /** In milliseconds. */
    private long scheduledSendTime;

    public String getTitle() { return title; }
    public String getText() { return text; }
    public long getScheduledSendTime() { return scheduledSendTime; }

    public static final Creator<AdminPost> CREATOR = creator(AdminPost.class);
}
