/*
 * Extends User with a legacy id, a profile line and the ids of shared interests, and parcels them
 * after User's fields. The Parcel constructor calls super first, so the four parent fields are
 * read before the three own ones, and writeToParcel keeps the same order. getName builds the
 * display name from the inherited names through UserUtil.
 */
package com.sydato.models;

import android.content.Context;
import android.os.Parcel;

import com.sydato.models.util.UserUtil;

import java.util.List;

public class Attendee extends User {

    private String legacyUserId;
    private String appProfile;
    /** The ids of the guide's interests the attendee shares. */
    private List<Integer> interests;

    public Attendee() {
    }

    protected Attendee(Parcel in) {
        // Must come first, since User's fields were written first.
        super(in);
        legacyUserId = in.readString();
        appProfile = in.readString();
        // Reads what writeList wrote; a null list comes back null.
        interests = in.readArrayList(Integer.class.getClassLoader());
    }

    public String getLegacyUserId() { return legacyUserId; }
    public void setLegacyUserId(String legacyUserId) { this.legacyUserId = legacyUserId; }
    /** The attendee's profile line (company, title) shown under the name. */
    public String getAppProfile() { return appProfile; }
    public void setAppProfile(String appProfile) { this.appProfile = appProfile; }
    public List<Integer> getInterests() { return interests; }

    public String getName(Context context) {
        // Uses the protected fields inherited from User directly.
        return UserUtil.getName(context, firstName, lastName);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(legacyUserId);
        dest.writeString(appProfile);
        dest.writeList(interests);
    }

    /**
     * Without this CREATOR, unparcelling would build a plain User and leave the trailing three
     * fields unread.
     */
    public static final Creator<Attendee> CREATOR = new Creator<Attendee>() {
        @Override
        public Attendee createFromParcel(Parcel in) { return new Attendee(in); }

        @Override
        public Attendee[] newArray(int size) { return new Attendee[size]; }
    };
}
