/*
 * Maps GuidePoiCategoryLookup objects to GUIDE_POI_CATEGORY_LOOKUP by id only. The constructor
 * hands a factory plus getId and setId to IdOnlyDao, and createIdTable makes a table holding only
 * the key.
 */
package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_POI_CATEGORY_LOOKUP" (its id alone: nothing reads more of it).
 */
public class GuidePoiCategoryLookupDao extends IdOnlyDao<GuidePoiCategoryLookup> {

    public static final String TABLENAME = "GUIDE_POI_CATEGORY_LOOKUP";

    /** Properties of entity GuidePoiCategoryLookup. */
    public static class Properties {
        /**
         * Ordinal 0 and key column _id, the one value carried by the accessors.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuidePoiCategoryLookupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GuidePoiCategoryLookup::new, GuidePoiCategoryLookup::getId, GuidePoiCategoryLookup::setId);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createIdTable(db, ifNotExists, TABLENAME);
    }
}
