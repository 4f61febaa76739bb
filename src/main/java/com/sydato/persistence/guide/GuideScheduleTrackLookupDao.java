/*
 * Maps GuideScheduleTrackLookup objects to GUIDE_SCHEDULE_TRACK_LOOKUP by id only. The constructor
 * passes a factory, getId and setId to IdOnlyDao, and createIdTable builds a table with just the
 * key column.
 */
package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_SCHEDULE_TRACK_LOOKUP" (its id alone: nothing reads more of it).
 */
public class GuideScheduleTrackLookupDao extends IdOnlyDao<GuideScheduleTrackLookup> {

    public static final String TABLENAME = "GUIDE_SCHEDULE_TRACK_LOOKUP";

    /** Properties of entity GuideScheduleTrackLookup. */
    public static class Properties {
        /**
         * Ordinal 0 and primary key _id, the only column these accessors read or write.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuideScheduleTrackLookupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GuideScheduleTrackLookup::new, GuideScheduleTrackLookup::getId, GuideScheduleTrackLookup::setId);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createIdTable(db, ifNotExists, TABLENAME);
    }
}
