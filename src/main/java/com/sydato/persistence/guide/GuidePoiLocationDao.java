/*
 * Maps GuidePoiLocation objects to GUIDE_POI_LOCATION by id only. IdOnlyDao receives a factory and
 * the id accessors; createTable creates the id-only table.
 */
package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_POI_LOCATION" (its id alone: nothing reads more of it).
 */
public class GuidePoiLocationDao extends IdOnlyDao<GuidePoiLocation> {

    public static final String TABLENAME = "GUIDE_POI_LOCATION";

    /** Properties of entity GuidePoiLocation. */
    public static class Properties {
        /**
         * Single property: ordinal 0, primary key, stored as _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuidePoiLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GuidePoiLocation::new, GuidePoiLocation::getId, GuidePoiLocation::setId);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createIdTable(db, ifNotExists, TABLENAME);
    }
}
