/*
 * Maps table GUIDE_TOUR_MEDIA_TRACK, whose only column is _id, to GuideTourMediaTrack by giving
 * IdOnlyDao the entity's one-argument constructor and its id getter and setter.
 */
package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_TOUR_MEDIA_TRACK" (its id alone: nothing reads more of it).
 */
public class GuideTourMediaTrackDao extends IdOnlyDao<GuideTourMediaTrack> {

    public static final String TABLENAME = "GUIDE_TOUR_MEDIA_TRACK";

    /** Properties of entity GuideTourMediaTrack. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuideTourMediaTrackDao(DaoConfig config, DaoSession daoSession) {
        // IdOnlyDao applies the constructor with null, so a freshly made entity has no id until
        // the setter fills it.
        super(config, daoSession, GuideTourMediaTrack::new, GuideTourMediaTrack::getId, GuideTourMediaTrack::setId);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createIdTable(db, ifNotExists, TABLENAME);
    }
}
