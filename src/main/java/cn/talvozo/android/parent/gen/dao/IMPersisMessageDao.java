/*
 * Maps IMPersisMessage objects to rows of the tb_message table for greenDAO's AbstractDao, which
 * calls these methods when it inserts, loads, updates and refreshes. Each Properties entry has an
 * ordinal that fixes both its cursor column (offset + ordinal) and its statement slot (ordinal +
 * 1, since SQLite binds from 1). So the column order in createTable, the bind calls and the read
 * calls must stay in step. The key is the nullable _id; an entity without one gets the row id
 * SQLite assigns, and updateKeyAfterInsert writes it back.
 */
package cn.talvozo.android.parent.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.talvozo.android.parent.im.message.IMPersisMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tb_message".
 */
public class IMPersisMessageDao extends AbstractDao<IMPersisMessage, Long> {

    /**
     * The SQL strings below spell the same table name out literally, so a change here must be
     * repeated there.
     */
    public static final String TABLENAME = "tb_message";

    /**
     * Properties of entity IMPersisMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as primary key (fourth argument true) and maps to the _id column. The
         * first argument is the ordinal behind the cursor and bind positions: for example,
         * Timestamp at 8 is read from offset + 8 and bound at slot 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, String.class, "sessionId", false, "SESSION_ID");
        public final static Property FingerPrintOfProtocal = new Property(2, String.class, "fingerPrintOfProtocal", false, "FINGER_PRINT_OF_PROTOCAL");
        public final static Property Userid = new Property(3, String.class, "userid", false, "USERID");
        public final static Property DataContent = new Property(4, String.class, "dataContent", false, "DATA_CONTENT");
        public final static Property ChatType = new Property(5, int.class, "chatType", false, "CHAT_TYPE");
        public final static Property Direct = new Property(6, int.class, "direct", false, "DIRECT");
        public final static Property Read = new Property(7, int.class, "read", false, "READ");
        public final static Property Timestamp = new Property(8, long.class, "timestamp", false, "TIMESTAMP");
    }


    public IMPersisMessageDao(DaoConfig config) {
        super(config);
    }

    public IMPersisMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "tb_message", so
        // running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The four int and long fields are NOT NULL because the entity holds them as primitives,
        // while the text fields and the key may be NULL. Declaring _id as INTEGER PRIMARY KEY
        // makes it the row id, so an insert that leaves it unbound gets a fresh one.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_message\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SESSION_ID\" TEXT," + // 1: sessionId
                "\"FINGER_PRINT_OF_PROTOCAL\" TEXT," + // 2: fingerPrintOfProtocal
                "\"USERID\" TEXT," + // 3: userid
                "\"DATA_CONTENT\" TEXT," + // 4: dataContent
                "\"CHAT_TYPE\" INTEGER NOT NULL ," + // 5: chatType
                "\"DIRECT\" INTEGER NOT NULL ," + // 6: direct
                "\"READ\" INTEGER NOT NULL ," + // 7: read
                "\"TIMESTAMP\" INTEGER NOT NULL );"); // 8: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table deletes every stored message; ifExists avoids an error when the table
        // is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_message\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMPersisMessage entity) {
        // Clearing first matters because the statement is reused. A null field is skipped below,
        // so without the clear it would keep the value bound for the previous entity instead of
        // becoming NULL.
        stmt.clearBindings();

        // A null id stays unbound, so SQLite assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(2, sessionId);
        }

        String fingerPrintOfProtocal = entity.getFingerPrintOfProtocal();
        if (fingerPrintOfProtocal != null) {
            stmt.bindString(3, fingerPrintOfProtocal);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(4, userid);
        }

        String dataContent = entity.getDataContent();
        if (dataContent != null) {
            stmt.bindString(5, dataContent);
        }
        // The primitive fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(6, entity.getChatType());
        stmt.bindLong(7, entity.getDirect());
        stmt.bindLong(8, entity.getRead());
        stmt.bindLong(9, entity.getTimestamp());
    }

    /**
     * Same binding as the DatabaseStatement overload but for a raw Android SQLiteStatement; the
     * two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IMPersisMessage entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(2, sessionId);
        }

        String fingerPrintOfProtocal = entity.getFingerPrintOfProtocal();
        if (fingerPrintOfProtocal != null) {
            stmt.bindString(3, fingerPrintOfProtocal);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(4, userid);
        }

        String dataContent = entity.getDataContent();
        if (dataContent != null) {
            stmt.bindString(5, dataContent);
        }
        stmt.bindLong(6, entity.getChatType());
        stmt.bindLong(7, entity.getDirect());
        stmt.bindLong(8, entity.getRead());
        stmt.bindLong(9, entity.getTimestamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the entity's first column; offset lets the entity's columns
        // start partway into a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IMPersisMessage readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor. Nullable columns turn SQL NULL
        // into Java null, while the NOT NULL columns are read directly.
        IMPersisMessage entity = new IMPersisMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sessionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fingerPrintOfProtocal
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dataContent
            cursor.getInt(offset + 5), // chatType
            cursor.getInt(offset + 6), // direct
            cursor.getInt(offset + 7), // read
            cursor.getLong(offset + 8) // timestamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IMPersisMessage entity, int offset) {
        // Overwrites every field of an existing instance from the row, for refreshing an entity in
        // place instead of building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFingerPrintOfProtocal(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDataContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChatType(cursor.getInt(offset + 5));
        entity.setDirect(cursor.getInt(offset + 6));
        entity.setRead(cursor.getInt(offset + 7));
        entity.setTimestamp(cursor.getLong(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(IMPersisMessage entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes address
        // the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IMPersisMessage entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMPersisMessage entity) {
        // True once the id is set, for example after updateKeyAfterInsert has run.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao update and refresh these entities instead of treating them as
        // read-only.
        return true;
    }

}
