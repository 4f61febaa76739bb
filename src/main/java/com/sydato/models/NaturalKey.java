package com.sydato.models;

import com.sydato.models.feed.card.AdminPost;
import com.sydato.models.feed.card.FeedCard;
import com.sydato.models.feed.card.LeaderboardSnapshot;
import com.sydato.models.feed.card.Sponsor;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/** What kind of object a like or comment is about, as the server names it. */
public class NaturalKey {

    /** An attendee's post is a COMMENT on the guide's feed. */
    public enum ContentType { COMMENT, PHOTO, ALBUM_PHOTO, SESSION, ADMIN_POST, SPONSOR, LEADERBOARD_SNAPSHOT }

    /** The server's name of each content type, e.g. "album_photo". */
    public static final Map<ContentType, String> sContentTypeMap = new EnumMap<>(ContentType.class);

    static {
        for (ContentType type : ContentType.values()) {
            sContentTypeMap.put(type, type.name().toLowerCase(Locale.US));
        }
    }

    public static ContentType getContentTypeForObject(FeedCard card) {
        if (card instanceof AdminPost) return ContentType.ADMIN_POST;
        if (card instanceof Sponsor) return ContentType.SPONSOR;
        if (card instanceof LeaderboardSnapshot) return ContentType.LEADERBOARD_SNAPSHOT;
        return ContentType.COMMENT;
    }

    public static String getContentTypeStringForObject(FeedCard card) {
        return sContentTypeMap.get(getContentTypeForObject(card));
    }
}
