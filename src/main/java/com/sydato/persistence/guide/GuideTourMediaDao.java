/*
 * Maps GuideTourMedia objects to GUIDE_TOUR_MEDIA by id only. IdOnlyDao gets a factory and the id
 * getter and setter, and createTable makes the key-only table.
 */
package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_TOUR_MEDIA" (its id alone: nothing reads more of it).
 */
public class GuideTourMediaDao extends IdOnlyDao<GuideTourMedia> {

    public static final String TABLENAME = "GUIDE_TOUR_MEDIA";

    /** Properties of entity GuideTourMedia. */
    public static class Properties {
        /**
         * Ordinal 0, primary key _id; getId and setId move this value alone.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuideTourMediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GuideTourMedia::new, GuideTourMedia::getId, GuideTourMedia::setId);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createIdTable(db, ifNotExists, TABLENAME);
    }
}
