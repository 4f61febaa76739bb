package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_REGION" (its id alone: nothing reads more of it).
 */
public class GuideRegionDao extends IdOnlyDao<GuideRegion> {

    public static final String TABLENAME = "GUIDE_REGION";

    /** Properties of entity GuideRegion. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuideRegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GuideRegion::new, GuideRegion::getId, GuideRegion::setId);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createIdTable(db, ifNotExists, TABLENAME);
    }
}
