/*
 * Maps Roles to the ROLES table through greenDAO's AbstractDao and adds one cached query listing
 * the roles of a subtest type. AbstractDao calls bindValues to fill insert and update statements
 * and readKey or readEntity to turn cursor rows into objects, so the column order in Properties,
 * the CREATE statement, the binds and the reads must match. _querySubtestType_Roles builds its
 * join over ROL_SUBTEST_TYPE once, keeps it in subtestType_RolesQuery, and reuses it with a fresh
 * parameter on each call.
 */
package es.vellanor.educativo.model;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "ROLES".
*/
public class RolesDao extends AbstractDao<Roles, Long> {

    public static final String TABLENAME = "ROLES";

    /**
     * Properties of entity Roles.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
    }

    /**
     * Built on first use under this DAO's lock and then shared by every later call; null until
     * then.
     */
    private Query<Roles> subtestType_RolesQuery;


    public RolesDao(DaoConfig config) {
        super(config);
    }
    
    public RolesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A plain INTEGER PRIMARY KEY, so unlike ROL_SUBTEST_TYPE, SQLite may give a deleted row's
        // id to a new row.
        db.execSQL("CREATE TABLE " + constraint + "\"ROLES\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"DESCRIPTION\" TEXT );"); // 2: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROLES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Roles entity) {
        // Clearing first makes a null name or description go in as NULL instead of a value left
        // bound from the previous entity.
        stmt.clearBindings();
 
        // Index 1 is _id, 2 is NAME and 3 is DESCRIPTION, following the Properties ordinals plus
        // one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Roles entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, null when the row has no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Roles readEntity(Cursor cursor, int offset) {
        Roles entity = new Roles(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // description
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Roles entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Roles entity, long rowId) {
        // Copies the SQLite row id into the entity so later updates and deletes reach the right
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Roles entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Roles entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "roles" to-many relationship of SubtestType. */
    public List<Roles> _querySubtestType_Roles(Long subtestTypeId) {
        // The lock keeps two threads from both building and storing the query; only the check and
        // the assignment need it.
        synchronized (this) {
            if (subtestType_RolesQuery == null) {
                QueryBuilder<Roles> queryBuilder = queryBuilder();
                // Joins ROL_SUBTEST_TYPE rows whose ROL_TYPE_ID equals each role's _id and keeps
                // those whose SUBTEST_TYPE_ID matches; the id given on the first call only seeds
                // parameter 0, which setParameter overwrites on every call.
                queryBuilder.join(RolSubtestType.class, RolSubtestTypeDao.Properties.RolTypeId)
                    .where(RolSubtestTypeDao.Properties.SubtestTypeId.eq(subtestTypeId));
                subtestType_RolesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter does not
        // change what other threads run.
        Query<Roles> query = subtestType_RolesQuery.forCurrentThread();
        query.setParameter(0, subtestTypeId);
        // Returns every matching role, or an empty list when the subtest type has no linked roles.
        return query.list();
    }

}
