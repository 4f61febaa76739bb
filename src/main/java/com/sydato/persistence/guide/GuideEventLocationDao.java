/*
 * Maps GuideEventLocation objects to GUIDE_EVENT_LOCATION by id alone. IdOnlyDao gets a factory
 * and the id getter and setter, and createTable makes an id-only table.
 */
package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_EVENT_LOCATION" (its id alone: nothing reads more of it).
 */
public class GuideEventLocationDao extends IdOnlyDao<GuideEventLocation> {

    public static final String TABLENAME = "GUIDE_EVENT_LOCATION";

    /** Properties of entity GuideEventLocation. */
    public static class Properties {
        /**
         * Ordinal 0, primary key, column _id: the only column the getter and setter touch.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuideEventLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GuideEventLocation::new, GuideEventLocation::getId, GuideEventLocation::setId);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createIdTable(db, ifNotExists, TABLENAME);
    }
}
