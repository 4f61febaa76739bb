package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_SPONSOR" (its id alone: nothing reads more of it).
 */
public class GuideSponsorDao extends IdOnlyDao<GuideSponsor> {

    public static final String TABLENAME = "GUIDE_SPONSOR";

    /** Properties of entity GuideSponsor. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuideSponsorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GuideSponsor::new, GuideSponsor::getId, GuideSponsor::setId);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createIdTable(db, ifNotExists, TABLENAME);
    }
}
