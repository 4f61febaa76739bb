/*
 * Maps GuidePoiCategory objects to GUIDE_POI_CATEGORY by id only. IdOnlyDao gets a factory and the
 * id getter and setter; createTable builds the key-only table.
 */
package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_POI_CATEGORY" (its id alone: nothing reads more of it).
 */
public class GuidePoiCategoryDao extends IdOnlyDao<GuidePoiCategory> {

    public static final String TABLENAME = "GUIDE_POI_CATEGORY";

    /** Properties of entity GuidePoiCategory. */
    public static class Properties {
        /**
         * Ordinal 0, primary key _id; no other property exists for this entity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuidePoiCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GuidePoiCategory::new, GuidePoiCategory::getId, GuidePoiCategory::setId);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createIdTable(db, ifNotExists, TABLENAME);
    }
}
