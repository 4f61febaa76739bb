package com.sydato.models;

import java.util.List;

/** Who liked an object: the users the server names, and the count of all likes. */
public class WhoLiked {

    private NaturalKey.ContentType contentType;
    private int objectId;
    private int count;
    private List<Attendee> userList;

    public NaturalKey.ContentType getContentType() { return contentType; }
    public void setContentType(NaturalKey.ContentType contentType) { this.contentType = contentType; }
    public int getObjectId() { return objectId; }
    public void setObjectId(int objectId) { this.objectId = objectId; }
    public int getCount() { return count; }
    public List<Attendee> getUserList() { return userList; }
}
