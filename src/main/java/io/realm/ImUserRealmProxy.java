/*
 * Maps the ImUser model onto a Realm table keyed by the string userId, with nullable nickname and
 * avatar columns. Static methods create and check the table and schema, then move data in and out
 * of it: copying plain objects in, updating rows found by primary key, filling rows from JSON,
 * bulk inserting straight through native table calls, and making detached copies. Each proxy
 * instance is bound to one table row through a ProxyState and ImUserColumnInfo taken from the
 * thread-local object context, and its accessors read and write that row.
 * realm$injectObjectContext must run while that context is set, which is why callers set it, build
 * the proxy and clear it in a finally block.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import cn.talvozo.android.parent.bean.ImUser;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImUserRealmProxy extends ImUser
  implements RealmObjectProxy, ImUserRealmProxyInterface
{
  /**
   * Column names in declaration order, wrapped so callers of getFieldNames cannot alter the shared
   * list.
   */
  private static final List<String> FIELD_NAMES;
  /**
   * Column indices for this proxy's table, filled by realm$injectObjectContext from the object
   * context; every getter and setter uses them to address the row.
   */
  private ImUserColumnInfo columnInfo;
  /**
   * Links the proxy to its Realm and row; null until realm$injectObjectContext runs, which is how
   * that method tells it has already been called.
   */
  private ProxyState<ImUser> proxyState;

  static
  {
    ArrayList fieldNames = new ArrayList();
    fieldNames.add("userId");
    fieldNames.add("nickname");
    fieldNames.add("avatar");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  /**
   * Marks construction as done, so later setter calls leave the isUnderConstruction branch and
   * write through the row with a validity check.
   */
  ImUserRealmProxy()
  {
    this.proxyState.setConstructionFinished();
  }

  /**
   * Idempotent: a second call returns at once, so the realm, row and column info from the first
   * call are never replaced.
   */
  @Override
  public void realm$injectObjectContext()
  {
    if (this.proxyState != null)
      return;
    // Reads the thread-local context that copyOrUpdate and createOrUpdateUsingJsonObject fill just
    // before building a proxy; the values must be set before this runs.
    BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
    this.columnInfo = (ImUserColumnInfo)context.getColumnInfo();
    this.proxyState = new ProxyState<ImUser>(this);
    this.proxyState.setRealm$realm(context.getRealm());
    this.proxyState.setRow$realm(context.getRow());
    this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    this.proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  /**
   * Creates a new row whose primary key is the source userId and copies nickname and avatar into
   * it. The cache maps each source object to its managed copy, so a source already copied in this
   * pass returns the same row instead of a second insert.
   */
  public static ImUser copy(Realm realm, ImUser user, boolean update, Map<RealmModel, RealmObjectProxy> cache)
  {
    RealmObjectProxy cachedObject = (RealmObjectProxy)cache.get(user);
    if (cachedObject != null)
      return (ImUser)cachedObject;
    ImUser realmObject = (ImUser)realm.createObjectInternal(ImUser.class, ((ImUserRealmProxyInterface)user).realmGet$userId(), false, Collections.<String>emptyList());
    // Caching before the field copies means a nested reference back to the same source would
    // resolve to this row rather than recurse.
    cache.put(user, (RealmObjectProxy)realmObject);
    ((ImUserRealmProxyInterface)realmObject).realmSet$nickname(((ImUserRealmProxyInterface)user).realmGet$nickname());
    ((ImUserRealmProxyInterface)realmObject).realmSet$avatar(((ImUserRealmProxyInterface)user).realmGet$avatar());
    return realmObject;
  }

  /**
   * Returns the input unchanged when it is already managed by a Realm with the same path, reuses a
   * cached copy, and otherwise either updates the row that already holds the same userId or
   * creates a new one. The row lookup happens only when update is true; otherwise copy always
   * makes a new row.
   */
  public static ImUser copyOrUpdate(Realm realm, ImUser user, boolean update, Map<RealmModel, RealmObjectProxy> cache)
  {
    // A managed object from another thread's Realm is rejected before any lookup, so no row of
    // this Realm is touched.
    if (((user instanceof RealmObjectProxy)) && (((RealmObjectProxy)user).realmGet$proxyState().getRealm$realm() != null) && (((RealmObjectProxy)user).realmGet$proxyState().getRealm$realm().threadId != realm.threadId))
      throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
    if (((user instanceof RealmObjectProxy)) && (((RealmObjectProxy)user).realmGet$proxyState().getRealm$realm() != null) && (((RealmObjectProxy)user).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())))
      return user;
    BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
    RealmObjectProxy cachedObject = (RealmObjectProxy)cache.get(user);
    if (cachedObject != null)
      return (ImUser)cachedObject;
    ImUserRealmProxy realmObject = null;
    boolean canUpdate = update;
    if (canUpdate)
    {
      Table table = realm.getTable(ImUser.class);
      long pkColumnIndex = table.getPrimaryKey();
      String primaryKeyValue = ((ImUserRealmProxyInterface)user).realmGet$userId();
      long rowIndex;
      // A null userId is a valid key here, so it is found with a null search rather than a string
      // match.
      if (primaryKeyValue == null)
        rowIndex = table.findFirstNull(pkColumnIndex);
      else
        rowIndex = table.findFirstString(pkColumnIndex, primaryKeyValue);
      // No row with this key: fall through to copy, which creates one.
      if (rowIndex == -1L)
      {
        canUpdate = false;
      }
      else
      {
        try
        {
          // The context is set just long enough for the proxy constructor to bind to the found
          // row; the finally clears it even if construction throws, so no later proxy picks up
          // this row by mistake.
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(ImUser.class), false, Collections.<String>emptyList());
          realmObject = new ImUserRealmProxy();
          cache.put(user, (RealmObjectProxy)realmObject);
        }
        finally
        {
          objectContext.clear();
        }
      }
    }
    if (canUpdate)
      return update(realm, realmObject, user, cache);
    return copy(realm, user, update, cache);
  }

  /**
   * Builds an unmanaged ImUser holding the managed object's current values. Depth limits how far
   * nested references are followed; beyond maxDepth, or for null input, it yields null.
   */
  public static ImUser createDetachedCopy(ImUser realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache)
  {
    if ((currentDepth > maxDepth) || (realmObject == null))
      return null;
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    ImUser unmanagedObject;
    if (cachedObject != null)
    {
      // Reuse a copy already made at this depth or shallower. If the earlier copy was made deeper,
      // for example minDepth 2 and now depth 1, the same object is refilled and minDepth lowered
      // to 1, so deeper references would get another chance within the limit.
      if (currentDepth >= cachedObject.minDepth)
        return (ImUser)cachedObject.object;
      unmanagedObject = (ImUser)cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    else
    {
      unmanagedObject = new ImUser();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    }
    ((ImUserRealmProxyInterface)unmanagedObject).realmSet$userId(((ImUserRealmProxyInterface)realmObject).realmGet$userId());
    ((ImUserRealmProxyInterface)unmanagedObject).realmSet$nickname(((ImUserRealmProxyInterface)realmObject).realmGet$nickname());
    ((ImUserRealmProxyInterface)unmanagedObject).realmSet$avatar(((ImUserRealmProxyInterface)realmObject).realmGet$avatar());
    return unmanagedObject;
  }

  /**
   * Adds the ImUser class with its three string properties to the schema when absent, else returns
   * the existing entry without checking it. The two true flags on userId line up with the primary
   * key and search index that initTable gives that column.
   */
  public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema)
  {
    if (!realmSchema.contains("ImUser"))
    {
      RealmObjectSchema realmObjectSchema = realmSchema.create("ImUser");
      realmObjectSchema.add(new Property("userId", RealmFieldType.STRING, true, true, false));
      realmObjectSchema.add(new Property("nickname", RealmFieldType.STRING, false, false, false));
      realmObjectSchema.add(new Property("avatar", RealmFieldType.STRING, false, false, false));
      return realmObjectSchema;
    }
    return realmSchema.get("ImUser");
  }

  /**
   * Reads one JSON object into an unmanaged ImUser and then copies it in as a new row. Keys other
   * than the three fields are skipped with their values, and explicit nulls become null fields.
   */
  public static ImUser createUsingJsonStream(Realm realm, JsonReader reader)
    throws IOException
  {
    ImUser obj = new ImUser();
    boolean jsonHasPrimaryKey = false;
    reader.beginObject();
    while (reader.hasNext())
    {
      String name = reader.nextName();
      if (name.equals("userId"))
      {
        if (reader.peek() == JsonToken.NULL)
        {
          reader.skipValue();
          ((ImUserRealmProxyInterface)obj).realmSet$userId(null);
        }
        else
        {
          ((ImUserRealmProxyInterface)obj).realmSet$userId(reader.nextString());
        }
        // Set for an explicit null too, so {"userId":null} passes the check below and creates the
        // row whose key is null.
        jsonHasPrimaryKey = true;
        continue;
      }
      if (name.equals("nickname"))
      {
        if (reader.peek() == JsonToken.NULL)
        {
          reader.skipValue();
          ((ImUserRealmProxyInterface)obj).realmSet$nickname(null);
          continue;
        }
        ((ImUserRealmProxyInterface)obj).realmSet$nickname(reader.nextString());
        continue;
      }
      if (name.equals("avatar"))
      {
        if (reader.peek() == JsonToken.NULL)
        {
          reader.skipValue();
          ((ImUserRealmProxyInterface)obj).realmSet$avatar(null);
          continue;
        }
        ((ImUserRealmProxyInterface)obj).realmSet$avatar(reader.nextString());
        continue;
      }
      reader.skipValue();
    }
    reader.endObject();
    // The key must appear in the stream; a missing userId throws before anything is written.
    if (!jsonHasPrimaryKey)
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'userId'.");
    return (ImUser)realm.copyToRealm(obj);
  }

  /**
   * With update true, an existing row with the same userId is reused; otherwise a new row is
   * created with that key. Only the non-key fields present in the JSON are written, so for example
   * {"userId":"a","avatar":null} on an existing row "a" sets avatar to null and leaves nickname as
   * it was.
   */
  public static ImUser createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
    throws JSONException
  {
    List<String> excludeFields = Collections.emptyList();
    ImUserRealmProxy obj = null;
    if (update)
    {
      Table table = realm.getTable(ImUser.class);
      long pkColumnIndex = table.getPrimaryKey();
      long rowIndex;
      // JSONObject.isNull is also true when the key is absent, so in update mode a missing userId
      // searches for the row with a null key.
      if (json.isNull("userId"))
        rowIndex = table.findFirstNull(pkColumnIndex);
      else
        rowIndex = table.findFirstString(pkColumnIndex, json.getString("userId"));
      if (rowIndex != -1L)
      {
        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
        try
        {
          // Same bind-then-clear pattern as copyOrUpdate: the proxy constructor takes this row
          // from the context, and the finally clears it.
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(ImUser.class), false, Collections.<String>emptyList());
          obj = new ImUserRealmProxy();
        }
        finally
        {
          objectContext.clear();
        }
      }
    }
    if (obj == null)
    {
      // Presence is checked only here, on the create path; the update path above searched without
      // it.
      if (!json.has("userId"))
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'userId'.");
      // Passing true lets the new proxy accept default values while under construction, unlike
      // copy, which passes false.
      if (json.isNull("userId"))
        obj = (ImUserRealmProxy)realm.createObjectInternal(ImUser.class, null, true, excludeFields);
      else
        obj = (ImUserRealmProxy)realm.createObjectInternal(ImUser.class, json.getString("userId"), true, excludeFields);
    }
    if (json.has("nickname"))
    {
      if (json.isNull("nickname"))
        ((ImUserRealmProxyInterface)obj).realmSet$nickname(null);
      else
        ((ImUserRealmProxyInterface)obj).realmSet$nickname(json.getString("nickname"));
    }
    if (json.has("avatar"))
    {
      if (json.isNull("avatar"))
        ((ImUserRealmProxyInterface)obj).realmSet$avatar(null);
      else
        ((ImUserRealmProxyInterface)obj).realmSet$avatar(json.getString("avatar"));
    }
    return obj;
  }

  /**
   * Writes an object's fields straight into the table through native calls, without building a
   * managed proxy, and returns the row index. An object already managed by this same Realm is not
   * rewritten; its own row index is returned.
   */
  public static long insert(Realm realm, ImUser object, Map<RealmModel, Long> cache)
  {
    if (((object instanceof RealmObjectProxy)) && (((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) && (((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())))
      return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
    Table table = realm.getTable(ImUser.class);
    long tableNativePtr = table.getNativeTablePointer();
    ImUserColumnInfo columnInfo = (ImUserColumnInfo)realm.schema.getColumnInfo(ImUser.class);
    long pkColumnIndex = table.getPrimaryKey();
    String primaryKeyValue = ((ImUserRealmProxyInterface)object).realmGet$userId();
    long rowIndex;
    if (primaryKeyValue == null)
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
    else
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
    // Insert only creates: a userId already in the table throws a duplicate key exception before
    // any field is written.
    if (rowIndex == -1L)
      rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
    else
      Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
    // Records the row for this object so the bulk overload and any nested insert skip it later.
    cache.put(object, Long.valueOf(rowIndex));
    String nickname = ((ImUserRealmProxyInterface)object).realmGet$nickname();
    // Null fields are not written, so a new row keeps the column's starting value for nickname and
    // avatar.
    if (nickname != null)
      Table.nativeSetString(tableNativePtr, columnInfo.nicknameIndex, rowIndex, nickname, false);
    String avatar = ((ImUserRealmProxyInterface)object).realmGet$avatar();
    if (avatar != null)
      Table.nativeSetString(tableNativePtr, columnInfo.avatarIndex, rowIndex, avatar, false);
    return rowIndex;
  }

  /**
   * Bulk form of insert: table, pointer and column info are fetched once and reused for every
   * element. Objects already in the cache are skipped, and ones managed by this Realm are only
   * recorded with their row index; each other element follows the single insert rules, including
   * the duplicate key exception.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache)
  {
    Table table = realm.getTable(ImUser.class);
    long tableNativePtr = table.getNativeTablePointer();
    ImUserColumnInfo columnInfo = (ImUserColumnInfo)realm.schema.getColumnInfo(ImUser.class);
    long pkColumnIndex = table.getPrimaryKey();
    while (objects.hasNext())
    {
      ImUser object = (ImUser)objects.next();
      if (cache.containsKey(object))
        continue;
      if ((object instanceof RealmObjectProxy))
      {
        RealmObjectProxy proxy = (RealmObjectProxy)object;
        if ((proxy.realmGet$proxyState().getRealm$realm() != null) && (proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())))
        {
          cache.put(object, Long.valueOf(proxy.realmGet$proxyState().getRow$realm().getIndex()));
          continue;
        }
      }
      ImUserRealmProxyInterface userInterface = (ImUserRealmProxyInterface)object;
      String primaryKeyValue = userInterface.realmGet$userId();
      long rowIndex;
      if (primaryKeyValue == null)
        rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
      else
        rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
      if (rowIndex == -1L)
        rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
      else
        Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
      cache.put(object, Long.valueOf(rowIndex));
      String nickname = userInterface.realmGet$nickname();
      if (nickname != null)
        Table.nativeSetString(tableNativePtr, columnInfo.nicknameIndex, rowIndex, nickname, false);
      String avatar = userInterface.realmGet$avatar();
      if (avatar != null)
        Table.nativeSetString(tableNativePtr, columnInfo.avatarIndex, rowIndex, avatar, false);
    }
  }

  /**
   * Like insert, but an existing row with the same userId is reused rather than rejected, and
   * every field is written, null included, so the row ends up matching the object exactly.
   */
  public static long insertOrUpdate(Realm realm, ImUser object, Map<RealmModel, Long> cache)
  {
    if (((object instanceof RealmObjectProxy)) && (((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) && (((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())))
      return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
    Table table = realm.getTable(ImUser.class);
    long tableNativePtr = table.getNativeTablePointer();
    ImUserColumnInfo columnInfo = (ImUserColumnInfo)realm.schema.getColumnInfo(ImUser.class);
    long pkColumnIndex = table.getPrimaryKey();
    String primaryKeyValue = ((ImUserRealmProxyInterface)object).realmGet$userId();
    long rowIndex;
    if (primaryKeyValue == null)
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
    else
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
    if (rowIndex == -1L)
      rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
    cache.put(object, Long.valueOf(rowIndex));
    String nickname = ((ImUserRealmProxyInterface)object).realmGet$nickname();
    // Nulls are written explicitly here, unlike insert, because a reused row may hold an old value
    // that must be cleared.
    if (nickname != null)
      Table.nativeSetString(tableNativePtr, columnInfo.nicknameIndex, rowIndex, nickname, false);
    else
      Table.nativeSetNull(tableNativePtr, columnInfo.nicknameIndex, rowIndex, false);
    String avatar = ((ImUserRealmProxyInterface)object).realmGet$avatar();
    if (avatar != null)
      Table.nativeSetString(tableNativePtr, columnInfo.avatarIndex, rowIndex, avatar, false);
    else
      Table.nativeSetNull(tableNativePtr, columnInfo.avatarIndex, rowIndex, false);
    return rowIndex;
  }

  /**
   * Bulk form of insertOrUpdate, sharing one table lookup across the iterator; cached and
   * same-Realm objects are skipped as in the bulk insert, and every other element overwrites or
   * creates its row by userId.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache)
  {
    Table table = realm.getTable(ImUser.class);
    long tableNativePtr = table.getNativeTablePointer();
    ImUserColumnInfo columnInfo = (ImUserColumnInfo)realm.schema.getColumnInfo(ImUser.class);
    long pkColumnIndex = table.getPrimaryKey();
    while (objects.hasNext())
    {
      ImUser object = (ImUser)objects.next();
      if (cache.containsKey(object))
        continue;
      if ((object instanceof RealmObjectProxy))
      {
        RealmObjectProxy proxy = (RealmObjectProxy)object;
        if ((proxy.realmGet$proxyState().getRealm$realm() != null) && (proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())))
        {
          cache.put(object, Long.valueOf(proxy.realmGet$proxyState().getRow$realm().getIndex()));
          continue;
        }
      }
      ImUserRealmProxyInterface userInterface = (ImUserRealmProxyInterface)object;
      String primaryKeyValue = userInterface.realmGet$userId();
      long rowIndex;
      if (primaryKeyValue == null)
        rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
      else
        rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
      if (rowIndex == -1L)
        rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
      cache.put(object, Long.valueOf(rowIndex));
      String nickname = userInterface.realmGet$nickname();
      if (nickname != null)
        Table.nativeSetString(tableNativePtr, columnInfo.nicknameIndex, rowIndex, nickname, false);
      else
        Table.nativeSetNull(tableNativePtr, columnInfo.nicknameIndex, rowIndex, false);
      String avatar = userInterface.realmGet$avatar();
      if (avatar != null)
        Table.nativeSetString(tableNativePtr, columnInfo.avatarIndex, rowIndex, avatar, false);
      else
        Table.nativeSetNull(tableNativePtr, columnInfo.avatarIndex, rowIndex, false);
    }
  }

  /**
   * Copies only nickname and avatar onto the managed row; userId is left alone because the row was
   * found by that key and the setter rejects changes after construction.
   */
  static ImUser update(Realm realm, ImUser realmObject, ImUser newObject, Map<RealmModel, RealmObjectProxy> cache)
  {
    ((ImUserRealmProxyInterface)realmObject).realmSet$nickname(((ImUserRealmProxyInterface)newObject).realmGet$nickname());
    ((ImUserRealmProxyInterface)realmObject).realmSet$avatar(((ImUserRealmProxyInterface)newObject).realmGet$avatar());
    return realmObject;
  }

  /**
   * The fixed table name; initTable, validateTable and createRealmObjectSchema all expect this
   * table for ImUser.
   */
  public static String getTableName()
  {
    return "class_ImUser";
  }

  public static List<String> getFieldNames()
  {
    return FIELD_NAMES;
  }

  /**
   * Creates the table on first use with three nullable string columns, indexes userId and makes it
   * the primary key. The index is added before setPrimaryKey; an existing table is returned as is,
   * with its layout left for validateTable to check.
   */
  public static Table initTable(SharedRealm sharedRealm)
  {
    if (!sharedRealm.hasTable("class_ImUser"))
    {
      Table table = sharedRealm.getTable("class_ImUser");
      table.addColumn(RealmFieldType.STRING, "userId", true);
      table.addColumn(RealmFieldType.STRING, "nickname", true);
      table.addColumn(RealmFieldType.STRING, "avatar", true);
      table.addSearchIndex(table.getColumnIndex("userId"));
      table.setPrimaryKey("userId");
      return table;
    }
    return sharedRealm.getTable("class_ImUser");
  }

  /**
   * Checks an existing table against the layout this class expects and returns the resolved column
   * indices, throwing RealmMigrationNeededException at the first mismatch. With allowExtraColumns,
   * a table of 4 columns is only logged and then checked for the three named ones; a table of 2
   * always fails at the count check.
   */
  public static ImUserColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns)
  {
    if (!sharedRealm.hasTable("class_ImUser"))
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'ImUser' class is missing from the schema for this Realm.");
    Table table = sharedRealm.getTable("class_ImUser");
    long columnCount = table.getColumnCount();
    if (columnCount != 3L)
    {
      if (columnCount < 3L)
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 3 but was " + columnCount);
      if (!allowExtraColumns)
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 3 but was " + columnCount);
      RealmLog.debug("Field count is more than expected - expected 3 but was %1$d", new Object[] { Long.valueOf(columnCount) });
    }
    // Name-to-type map of every column, so the field checks below find columns by name no matter
    // where they sit.
    HashMap<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
    for (long i = 0L; i < columnCount; i += 1L)
      columnTypes.put(table.getColumnName(i), table.getColumnType(i));
    ImUserColumnInfo columnInfo = new ImUserColumnInfo(sharedRealm.getPath(), table);
    if (!table.hasPrimaryKey())
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'userId' in existing Realm file. @PrimaryKey was added.");
    // The key must sit on the userId column itself; a key on any other column names that column in
    // the message.
    if (table.getPrimaryKey() != columnInfo.userIdIndex)
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field userId");
    if (!columnTypes.containsKey("userId"))
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'userId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    if (columnTypes.get("userId") != RealmFieldType.STRING)
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'userId' in existing Realm file.");
    // The key column must allow null, matching the null userId that the lookups and JSON readers
    // accept.
    if (!table.isColumnNullable(columnInfo.userIdIndex))
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'userId' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
    if (!table.hasSearchIndex(table.getColumnIndex("userId")))
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'userId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
    if (!columnTypes.containsKey("nickname"))
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'nickname' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    if (columnTypes.get("nickname") != RealmFieldType.STRING)
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'nickname' in existing Realm file.");
    if (!table.isColumnNullable(columnInfo.nicknameIndex))
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'nickname' is required. Either set @Required to field 'nickname' or migrate using RealmObjectSchema.setNullable().");
    if (!columnTypes.containsKey("avatar"))
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'avatar' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    if (columnTypes.get("avatar") != RealmFieldType.STRING)
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'avatar' in existing Realm file.");
    if (!table.isColumnNullable(columnInfo.avatarIndex))
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'avatar' is required. Either set @Required to field 'avatar' or migrate using RealmObjectSchema.setNullable().");
    return columnInfo;
  }

  @Override
  public ProxyState realmGet$proxyState()
  {
    return this.proxyState;
  }

  /**
   * Each getter first checks that the owning Realm is still usable, then reads the string straight
   * from the bound row, so it always reflects the stored value.
   */
  @Override
  public String realmGet$avatar()
  {
    this.proxyState.getRealm$realm().checkIfValid();
    return this.proxyState.getRow$realm().getString(this.columnInfo.avatarIndex);
  }

  @Override
  public String realmGet$nickname()
  {
    this.proxyState.getRealm$realm().checkIfValid();
    return this.proxyState.getRow$realm().getString(this.columnInfo.nicknameIndex);
  }

  @Override
  public String realmGet$userId()
  {
    this.proxyState.getRealm$realm().checkIfValid();
    return this.proxyState.getRow$realm().getString(this.columnInfo.userIdIndex);
  }

  /**
   * While under construction, writes only when the context allowed default values and does so
   * through the table, skipping the validity check; otherwise it checks the Realm and writes to
   * the row, with null clearing the column.
   */
  @Override
  public void realmSet$avatar(String value)
  {
    if (this.proxyState.isUnderConstruction())
    {
      if (!this.proxyState.getAcceptDefaultValue$realm())
        return;
      Row row = this.proxyState.getRow$realm();
      if (value == null)
      {
        row.getTable().setNull(this.columnInfo.avatarIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(this.columnInfo.avatarIndex, row.getIndex(), value, true);
      return;
    }
    this.proxyState.getRealm$realm().checkIfValid();
    if (value == null)
    {
      this.proxyState.getRow$realm().setNull(this.columnInfo.avatarIndex);
      return;
    }
    this.proxyState.getRow$realm().setString(this.columnInfo.avatarIndex, value);
  }

  /**
   * Same two-path write as realmSet$avatar, applied to the nickname column.
   */
  @Override
  public void realmSet$nickname(String value)
  {
    if (this.proxyState.isUnderConstruction())
    {
      if (!this.proxyState.getAcceptDefaultValue$realm())
        return;
      Row row = this.proxyState.getRow$realm();
      if (value == null)
      {
        row.getTable().setNull(this.columnInfo.nicknameIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(this.columnInfo.nicknameIndex, row.getIndex(), value, true);
      return;
    }
    this.proxyState.getRealm$realm().checkIfValid();
    if (value == null)
    {
      this.proxyState.getRow$realm().setNull(this.columnInfo.nicknameIndex);
      return;
    }
    this.proxyState.getRow$realm().setString(this.columnInfo.nicknameIndex, value);
  }

  /**
   * Does nothing during construction, because the key was already set when the row was created;
   * afterwards any call fails, even with the same value.
   */
  @Override
  public void realmSet$userId(String value)
  {
    if (!this.proxyState.isUnderConstruction())
    {
      // The validity check runs first, so a call on an invalid object reports that instead of the
      // key change error.
      this.proxyState.getRealm$realm().checkIfValid();
      throw new RealmException("Primary key field 'userId' cannot be changed after object was created.");
    }
  }

  @Override
  public String toString()
  {
    // An invalid object is not read at all, since every getter below would fail its validity
    // check.
    if (!RealmObject.isValid(this))
      return "Invalid object";
    StringBuilder stringBuilder = new StringBuilder("ImUser = [");
    stringBuilder.append("{userId:");
    stringBuilder.append(realmGet$userId() != null ? realmGet$userId() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{nickname:");
    stringBuilder.append(realmGet$nickname() != null ? realmGet$nickname() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{avatar:");
    stringBuilder.append(realmGet$avatar() != null ? realmGet$avatar() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * Hashes the managed identity (Realm path, table name, row index) rather than field values,
   * consistent with equals. The row index is folded to 32 bits by XOR of its high and low halves;
   * for index 5 that term is just 5.
   */
  @Override
  public int hashCode()
  {
    String realmName = this.proxyState.getRealm$realm().getPath();
    String tableName = this.proxyState.getRow$realm().getTable().getName();
    long rowIndex = this.proxyState.getRow$realm().getIndex();
    int result = 17;
    result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
    result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
    result = 31 * result + (int)(rowIndex ^ rowIndex >>> 32);
    return result;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    // Only another proxy of exactly this class can be equal; an unmanaged ImUser with the same
    // values is not.
    if ((o == null) || (getClass() != o.getClass()))
      return false;
    ImUserRealmProxy other = (ImUserRealmProxy)o;
    String path = this.proxyState.getRealm$realm().getPath();
    String otherPath = other.proxyState.getRealm$realm().getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null)
      return false;
    String tableName = this.proxyState.getRow$realm().getTable().getName();
    String otherTableName = other.proxyState.getRow$realm().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null)
      return false;
    // Equal means the same row in the same table of the same Realm file.
    return this.proxyState.getRow$realm().getIndex() == other.proxyState.getRow$realm().getIndex();
  }

  /**
   * Holds the table position of each field, looked up by name once per table so accessors can use
   * plain indices.
   */
  static final class ImUserColumnInfo extends ColumnInfo
    implements Cloneable
  {
    public long avatarIndex;
    public long nicknameIndex;
    public long userIdIndex;

    /**
     * Resolves each field's index by name and records all three in the indices map kept by the
     * base class.
     */
    ImUserColumnInfo(String path, Table table)
    {
      super();
      HashMap<String, Long> indicesMap = new HashMap<String, Long>(3);
      this.userIdIndex = getValidColumnIndex(path, table, "ImUser", "userId");
      indicesMap.put("userId", Long.valueOf(this.userIdIndex));
      this.nicknameIndex = getValidColumnIndex(path, table, "ImUser", "nickname");
      indicesMap.put("nickname", Long.valueOf(this.nicknameIndex));
      this.avatarIndex = getValidColumnIndex(path, table, "ImUser", "avatar");
      indicesMap.put("avatar", Long.valueOf(this.avatarIndex));
      setIndicesMap(indicesMap);
    }

    /**
     * Replaces all three indices and the map from another instance of this same class; the cast
     * fails for any other ColumnInfo type.
     */
    @Override
    public final void copyColumnInfoFrom(ColumnInfo other)
    {
      ImUserColumnInfo otherInfo = (ImUserColumnInfo)other;
      this.userIdIndex = otherInfo.userIdIndex;
      this.nicknameIndex = otherInfo.nicknameIndex;
      this.avatarIndex = otherInfo.avatarIndex;
      setIndicesMap(otherInfo.getIndicesMap());
    }

    @Override
    public final ImUserColumnInfo clone()
    {
      return (ImUserColumnInfo)super.clone();
    }
  }
}
