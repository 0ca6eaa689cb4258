/*
 * Backs a Room database that holds one `fav` table. The database builds that table on first open,
 * checks an existing table against the expected column layout, and hands out a single shared
 * FavDao. createOpenHelper passes a RoomOpenHelper delegate for schema version 1 to the configured
 * SQLite helper factory. On open, the delegate records the database and starts invalidation
 * tracking before any registered callback runs. clearAllTables empties the same table inside a
 * transaction.
 */
package com.talteren.triumptech.Helper;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class FavDataBase_Impl extends FavDataBase {
  /**
   * Volatile so the unlocked first read in favDao sees a fully constructed instance published by
   * another thread.
   */
  private volatile FavDao _favDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper calls createAllTables on a new file and validateMigration after migrations.
    // It also compares the identity hash stored in the master table with the first hash passed
    // below, so the schema, the stored hash and these arguments must change together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only `id` (the primary key) and `alowRating` (INTEGER) are NOT NULL. Any column change
        // here must be mirrored in the map built in validateMigration, or opening will throw.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fav` (`id` TEXT NOT NULL, `name` TEXT, `type` TEXT, `address` TEXT, `images` TEXT, `facebook` TEXT, `lat` TEXT, `lng` TEXT, `cat` TEXT, `description` TEXT, `addedBy` TEXT, `addedById` TEXT, `starts` TEXT, `rateCount` TEXT, `distance` TEXT, `moreDetails` TEXT, `alowRating` INTEGER NOT NULL, `menu` TEXT, `ratings` TEXT, `rateCounts` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema's identity hash, and INSERT OR REPLACE keeps exactly one such
        // row on repeated runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"536a8fbd05de55f1d3675d16d842c918\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only `fav`; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `fav`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Assigned before the tracker is initialised and before callbacks run, so both can use the
        // open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each column gives its name, type affinity, NOT NULL flag and primary-key position: 1 for
        // `id` and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsfav = new HashMap<String, TableInfo.Column>(20);
        _columnsfav.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsfav.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsfav.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsfav.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsfav.put("images", new TableInfo.Column("images", "TEXT", false, 0));
        _columnsfav.put("facebook", new TableInfo.Column("facebook", "TEXT", false, 0));
        _columnsfav.put("lat", new TableInfo.Column("lat", "TEXT", false, 0));
        _columnsfav.put("lng", new TableInfo.Column("lng", "TEXT", false, 0));
        _columnsfav.put("cat", new TableInfo.Column("cat", "TEXT", false, 0));
        _columnsfav.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsfav.put("addedBy", new TableInfo.Column("addedBy", "TEXT", false, 0));
        _columnsfav.put("addedById", new TableInfo.Column("addedById", "TEXT", false, 0));
        _columnsfav.put("starts", new TableInfo.Column("starts", "TEXT", false, 0));
        _columnsfav.put("rateCount", new TableInfo.Column("rateCount", "TEXT", false, 0));
        _columnsfav.put("distance", new TableInfo.Column("distance", "TEXT", false, 0));
        _columnsfav.put("moreDetails", new TableInfo.Column("moreDetails", "TEXT", false, 0));
        _columnsfav.put("alowRating", new TableInfo.Column("alowRating", "INTEGER", true, 0));
        _columnsfav.put("menu", new TableInfo.Column("menu", "TEXT", false, 0));
        _columnsfav.put("ratings", new TableInfo.Column("ratings", "TEXT", false, 0));
        _columnsfav.put("rateCounts", new TableInfo.Column("rateCounts", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysfav = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesfav = new HashSet<TableInfo.Index>(0);
        final TableInfo _infofav = new TableInfo("fav", _columnsfav, _foreignKeysfav, _indicesfav);
        final TableInfo _existingfav = TableInfo.read(_db, "fav");
        // Any difference in columns, foreign keys or indices aborts the open, and the message
        // prints both layouts for comparison.
        if (! _infofav.equals(_existingfav)) {
          throw new IllegalStateException("Migration didn't properly handle fav(com.talteren.triumptech.Response.Restaurant).\n"
                  + " Expected:\n" + _infofav + "\n"
                  + " Found:\n" + _existingfav);
        }
      }
    }, "536a8fbd05de55f1d3675d16d842c918", "330a45fc20d2da5c7f3b04b38ef5ffc2");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "fav");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the delete, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `fav`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction closes even when the DELETE throws.
      super.endTransaction();
      // Runs a full WAL checkpoint and then VACUUM to shrink the file. VACUUM is skipped while an
      // outer transaction is still open, since SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FavDao favDao() {
    // Fast path with no lock once the DAO exists.
    if (_favDao != null) {
      return _favDao;
    } else {
      synchronized(this) {
        // Second check under the lock, so two threads racing here still create only one
        // FavDao_Impl.
        if(_favDao == null) {
          _favDao = new FavDao_Impl(this);
        }
        return _favDao;
      }
    }
  }
}
