/*
 * Maps the GUIDE table to Guide objects through ColumnsDao. The constructor hands in how to make
 * an empty Guide and how to read and set its id, name and share link as an array.
 */
package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE".
 */
public class GuideDao extends ColumnsDao<Guide> {

    public static final String TABLENAME = "GUIDE";

    /**
     * Properties of entity Guide.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the order of the arrays below and of the created columns,
         * because ColumnsDao reads cursor columns by position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ShareUrl = new Property(2, String.class, "shareUrl", false, "SHARE_URL");
    }

    public GuideDao(DaoConfig config, DaoSession daoSession) {
        // Index 0 is the key; ColumnsDao writes the new row id back into it after an insert.
        super(config, daoSession, Guide::new,
                e -> new Object[] {e.getId(), e.getName(), e.getShareUrl()}, (e, v) -> {
            e.setId((Long) v[0]);
            e.setName((String) v[1]);
            e.setShareUrl((String) v[2]);
        });
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Lists only the columns after _id, each one starting with a comma.
        createTable(db, ifNotExists, TABLENAME, ", \"NAME\" TEXT, \"SHARE_URL\" TEXT");
    }
}
