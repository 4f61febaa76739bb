package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_TRACK" (its id alone: nothing reads more of it).
 */
public class GuideTrackDao extends IdOnlyDao<GuideTrack> {

    public static final String TABLENAME = "GUIDE_TRACK";

    /** Properties of entity GuideTrack. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuideTrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GuideTrack::new, GuideTrack::getId, GuideTrack::setId);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createIdTable(db, ifNotExists, TABLENAME);
    }
}
