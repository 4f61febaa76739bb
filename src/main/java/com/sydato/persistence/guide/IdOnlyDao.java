package com.sydato.persistence.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.function.BiConsumer;
import java.util.function.Function;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Shared body of the DAOs whose tables nothing reads beyond the id: one column, "_id". Each
 * subclass still declares its own TABLENAME and Properties, which greenDAO's DaoConfig finds by
 * reflection on the DAO class, and hands in how to make its entity and reach the entity's id.
 */
public abstract class IdOnlyDao<T> extends AbstractDao<T, Long> {

    private final Function<Long, T> newEntity;
    private final Function<T, Long> getId;
    private final BiConsumer<T, Long> setId;

    protected IdOnlyDao(DaoConfig config, DaoSession daoSession, Function<Long, T> newEntity,
            Function<T, Long> getId, BiConsumer<T, Long> setId) {
        super(config, daoSession);
        this.newEntity = newEntity;
        this.getId = getId;
        this.setId = setId;
    }

    protected static void createIdTable(Database db, boolean ifNotExists, String tablename) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + tablename + "\" (\"_id\" INTEGER PRIMARY KEY);");
    }

    protected static void dropIdTable(Database db, boolean ifExists, String tablename) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + tablename + "\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        stmt.clearBindings();
        Long id = getId.apply(entity);
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        stmt.clearBindings();
        Long id = getId.apply(entity);
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        return newEntity.apply(readKey(cursor, offset));
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        setId.accept(entity, readKey(cursor, offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        setId.accept(entity, rowId);
        return rowId;
    }

    @Override
    public Long getKey(T entity) {
        return entity != null ? getId.apply(entity) : null;
    }

    @Override
    public boolean hasKey(T entity) {
        return getId.apply(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
