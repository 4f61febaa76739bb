package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_OPTION" (its id alone: nothing reads more of it).
 */
public class GuideOptionDao extends IdOnlyDao<GuideOption> {

    public static final String TABLENAME = "GUIDE_OPTION";

    /** Properties of entity GuideOption. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuideOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GuideOption::new, GuideOption::getId, GuideOption::setId);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createIdTable(db, ifNotExists, TABLENAME);
    }
}
