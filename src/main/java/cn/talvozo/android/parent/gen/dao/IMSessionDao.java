/*
 * Maps IMSession recent-chat rows to tb_session with the same column scheme as the message table:
 * ordinal n is cursor column offset + n and bind slot n + 1. It also keeps the DaoSession and
 * attaches it to each entity it handles. That attachment is what lets IMSession.getLastMessage
 * load the tb_message row named by LAST_MESSAGE_ID. The unique index on SESSION_ID keeps one row
 * per session id.
 */
package cn.talvozo.android.parent.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.talvozo.android.parent.im.message.IMSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tb_session".
 */
public class IMSessionDao extends AbstractDao<IMSession, Long> {

    public static final String TABLENAME = "tb_session";

    /**
     * Properties of entity IMSession.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, String.class, "sessionId", false, "SESSION_ID");
        public final static Property LastMessageId = new Property(2, Long.class, "lastMessageId", false, "LAST_MESSAGE_ID");
        /**
         * GROUP is an SQL keyword, so the column name is always quoted; the boolean is stored as 1
         * or 0.
         */
        public final static Property Group = new Property(3, boolean.class, "group", false, "GROUP");
    }

    /**
     * Stays null when the one-argument constructor is used; entities attached then cannot resolve
     * their last message, and getLastMessage throws DaoException.
     */
    private DaoSession daoSession;


    public IMSessionDao(DaoConfig config) {
        super(config);
    }

    public IMSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // LAST_MESSAGE_ID is nullable, so a session can exist without a stored last message. The
        // unique index created next reuses the same IF NOT EXISTS prefix, so repeating createTable
        // with ifNotExists true skips both statements. Inserting a second row with an existing
        // session id violates that index.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_session\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SESSION_ID\" TEXT," + // 1: sessionId
                "\"LAST_MESSAGE_ID\" INTEGER," + // 2: lastMessageId
                "\"GROUP\" INTEGER NOT NULL );"); // 3: group
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_tb_session_SESSION_ID ON \"tb_session\"" +
                " (\"SESSION_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_session\"";
        // SQLite drops the session-id index together with the table.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMSession entity) {
        // Clearing keeps a skipped null field from inheriting the previous entity's binding.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(2, sessionId);
        }

        Long lastMessageId = entity.getLastMessageId();
        if (lastMessageId != null) {
            stmt.bindLong(3, lastMessageId);
        }
        // true binds 1 and false binds 0, matching readEntity, which turns any non-zero value back
        // into true.
        stmt.bindLong(4, entity.getGroup() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IMSession entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(2, sessionId);
        }

        Long lastMessageId = entity.getLastMessageId();
        if (lastMessageId != null) {
            stmt.bindLong(3, lastMessageId);
        }
        stmt.bindLong(4, entity.getGroup() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(IMSession entity) {
        // The base class registers the entity first; the session is then handed to it so its lazy
        // last-message lookup can reach IMPersisMessageDao.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IMSession readEntity(Cursor cursor, int offset) {
        // getShort(offset + 3) != 0 restores the boolean, so 1 gives true and 0 gives false.
        IMSession entity = new IMSession( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sessionId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // lastMessageId
            cursor.getShort(offset + 3) != 0 // group
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IMSession entity, int offset) {
        // Refreshes the fields in place. If lastMessageId changes here, getLastMessage reloads,
        // because its resolved key no longer matches.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastMessageId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setGroup(cursor.getShort(offset + 3) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(IMSession entity, long rowId) {
        // Writes the assigned row id back into the entity so later updates target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IMSession entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMSession entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
