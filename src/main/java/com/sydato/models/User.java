/*
 * Parcels the id and three strings in a fixed order. Subclasses extend that order by calling this
 * class's Parcel constructor and writeToParcel first. Equality and hash use only the id, so
 * objects with the same id but different names or avatars count as one in sets and maps.
 */
package com.sydato.models;

import android.os.Parcel;
import android.os.Parcelable;

/** A user of the app: the signed-in user, an author, an attendee. Two users are equal when their ids are. */
public class User implements Parcelable {

    /**
     * Protected, so subclasses such as Attendee read the names directly.
     */
    protected int id;
    protected String firstName;
    protected String lastName;
    protected String avatar;

    public User() {
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected User(Parcel in) {
        id = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        avatar = in.readString();
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }

    @Override
    public boolean equals(Object o) {
        // The instanceof check lets subclasses compare equal too. For example, a User with id 5
        // equals an Attendee with id 5.
        return o instanceof User && ((User) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps the hash consistent with equals.
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) { return new User(in); }

        @Override
        public User[] newArray(int size) { return new User[size]; }
    };
}
