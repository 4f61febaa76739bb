package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_POI" (its id alone: nothing reads more of it).
 */
public class GuidePoiDao extends IdOnlyDao<GuidePoi> {

    public static final String TABLENAME = "GUIDE_POI";

    /** Properties of entity GuidePoi. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuidePoiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GuidePoi::new, GuidePoi::getId, GuidePoi::setId);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createIdTable(db, ifNotExists, TABLENAME);
    }
}
