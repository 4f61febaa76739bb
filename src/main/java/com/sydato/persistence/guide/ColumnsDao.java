package com.sydato.persistence.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Shared body of the guide DAOs: "_id" first, then a column per further property (String: TEXT,
 * long: INTEGER NOT NULL). Each subclass still declares its own TABLENAME and Properties, which
 * greenDAO's DaoConfig finds by reflection on the DAO class, and hands in how to make its entity and
 * to get and set the entity's values, in the order of its Properties.
 */
public abstract class ColumnsDao<T> extends AbstractDao<T, Long> {

    private final Supplier<T> newEntity;
    private final Function<T, Object[]> values;
    private final BiConsumer<T, Object[]> setValues;

    protected ColumnsDao(DaoConfig config, DaoSession daoSession, Supplier<T> newEntity,
            Function<T, Object[]> values, BiConsumer<T, Object[]> setValues) {
        super(config, daoSession);
        this.newEntity = newEntity;
        this.values = values;
        this.setValues = setValues;
    }

    /** Creates the table; columns are those after "_id", each starting with a comma. */
    protected static void createTable(Database db, boolean ifNotExists, String tablename, String columns) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + tablename + "\" (\"_id\" INTEGER PRIMARY KEY" + columns + ");");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        stmt.clearBindings();
        Object[] v = values.apply(entity);
        for (int i = 0; i < v.length; i++) {
            if (v[i] instanceof String) {
                stmt.bindString(i + 1, (String) v[i]);
            } else if (v[i] != null) {
                stmt.bindLong(i + 1, (Long) v[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        T entity = newEntity.get();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        Object[] v = new Object[config.properties.length];
        for (int i = 0; i < v.length; i++) {
            Class<?> type = config.properties[i].type;
            int c = offset + i;
            v[i] = cursor.isNull(c) && type != long.class ? null
                    : type == String.class ? cursor.getString(c) : (Object) cursor.getLong(c);
        }
        setValues.accept(entity, v);
    }

    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        Object[] v = values.apply(entity);
        v[0] = rowId;
        setValues.accept(entity, v);
        return rowId;
    }

    @Override
    public Long getKey(T entity) {
        return entity != null ? (Long) values.apply(entity)[0] : null;
    }

    @Override
    public boolean hasKey(T entity) {
        return values.apply(entity)[0] != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
