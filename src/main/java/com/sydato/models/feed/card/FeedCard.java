package com.sydato.models.feed.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/** A card of a guide's feed. It travels in an Intent as its JSON, as the server sends it. */
public abstract class FeedCard implements Parcelable {

    /** When the card was made, in seconds. */
    protected long score;

    public long getScore() { return score; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The CREATOR of a card type: the card read back from its JSON. */
    protected static <T extends FeedCard> Creator<T> creator(final Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) { return new Gson().fromJson(in.readString(), type); }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) { return (T[]) Array.newInstance(type, size); }
        };
    }
}
