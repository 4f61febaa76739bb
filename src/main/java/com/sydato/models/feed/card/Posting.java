/*
 * Gives the cards that can be liked and commented on an id, a like count and a comment list;
 * FeedCard writes all three into the card's JSON.
 */
package com.sydato.models.feed.card;

import java.util.ArrayList;
import java.util.List;

/** A card that can be liked and commented on. */
public abstract class Posting extends FeedCard {

    protected int id;
    protected int likeCount;
    /**
     * Starts empty, so a card made without comments still returns a list rather than null.
     */
    protected List<Comment> comments = new ArrayList<>();

    public int getId() { return id; }
    public int getLikeCount() { return likeCount; }
    public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
    public List<Comment> getComments() { return comments; }
    public void setComments(List<Comment> comments) { this.comments = comments; }
}
