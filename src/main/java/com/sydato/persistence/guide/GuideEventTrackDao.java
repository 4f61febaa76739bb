/*
 * Maps GuideEventTrack objects to GUIDE_EVENT_TRACK by id only. The constructor passes a factory,
 * getId and setId to IdOnlyDao; createTable builds the id-only table.
 */
package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_EVENT_TRACK" (its id alone: nothing reads more of it).
 */
public class GuideEventTrackDao extends IdOnlyDao<GuideEventTrack> {

    public static final String TABLENAME = "GUIDE_EVENT_TRACK";

    /** Properties of entity GuideEventTrack. */
    public static class Properties {
        /**
         * Primary key _id, ordinal 0, the single value the passed getter and setter carry.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuideEventTrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GuideEventTrack::new, GuideEventTrack::getId, GuideEventTrack::setId);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createIdTable(db, ifNotExists, TABLENAME);
    }
}
