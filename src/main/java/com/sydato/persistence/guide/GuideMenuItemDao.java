/*
 * Maps GuideMenuItem objects to GUIDE_MENU_ITEM rows. The constructor gives the base class a
 * factory, a reader packing id, name and purpose into an array, and a writer that copies such an
 * array back into an entity.
 */
package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_MENU_ITEM".
 */
public class GuideMenuItemDao extends ColumnsDao<GuideMenuItem> {

    public static final String TABLENAME = "GUIDE_MENU_ITEM";

    /**
     * Properties of entity GuideMenuItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 line up with array slots v[0] to v[2] in the constructor; keep them
         * aligned when adding a column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Purpose = new Property(2, String.class, "purpose", false, "PURPOSE");
    }

    public GuideMenuItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GuideMenuItem::new,
                e -> new Object[] {e.getId(), e.getName(), e.getPurpose()}, (e, v) -> {
            e.setId((Long) v[0]);
            e.setName((String) v[1]);
            e.setPurpose((String) v[2]);
        });
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Both TEXT columns allow null, matching the String fields; _id is left out of this text
        // and starts the table ahead of the leading comma.
        createTable(db, ifNotExists, TABLENAME, ", \"NAME\" TEXT, \"PURPOSE\" TEXT");
    }
}
