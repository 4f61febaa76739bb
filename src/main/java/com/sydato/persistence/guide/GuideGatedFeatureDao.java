/*
 * Maps GuideGatedFeature objects to GUIDE_GATED_FEATURE by id only. The constructor passes a
 * factory and the id accessors to IdOnlyDao; createTable makes the id-only table.
 */
package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_GATED_FEATURE" (its id alone: nothing reads more of it).
 */
public class GuideGatedFeatureDao extends IdOnlyDao<GuideGatedFeature> {

    public static final String TABLENAME = "GUIDE_GATED_FEATURE";

    /** Properties of entity GuideGatedFeature. */
    public static class Properties {
        /**
         * The one property: ordinal 0, primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuideGatedFeatureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GuideGatedFeature::new, GuideGatedFeature::getId, GuideGatedFeature::setId);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createIdTable(db, ifNotExists, TABLENAME);
    }
}
