/*
 * Implements FavDao on the Room database. insert binds each Restaurant field to one of twenty
 * placeholders in column order; list fields go through Converters.fromList as JSON text and the
 * boolean goes in as 1 or 0. The reads turn each cursor row back into a Restaurant through
 * __entityCursorConverter_Restaurant, which parses each list column with its own element class.
 * Both writes run inside a transaction. Each statement or query object is acquired before use and
 * released in a finally block, so it is returned even when a call throws.
 */
package com.talteren.triumptech.Helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.talteren.triumptech.Response.RatingCounts;
import com.talteren.triumptech.Response.Restaurant;

import java.util.ArrayList;
import java.util.List;

public class FavDao_Impl implements FavDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and fills it from a Restaurant through bind.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRestaurant;

  /**
   * Holds one delete statement that acquire hands out and release takes back, so calls reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public FavDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRestaurant = new EntityInsertionAdapter<Restaurant>(__db) {
      @Override
      public String createQuery() {
        // The column list and the bind indexes 1 to 20 below must stay in the same order; if a
        // field moves in one and not the other, its value lands in the wrong column.
        return "INSERT OR REPLACE INTO `fav`(`id`,`name`,`type`,`address`,`images`,`facebook`,`lat`,`lng`,`cat`,`description`,`addedBy`,`addedById`,`starts`,`rateCount`,`distance`,`moreDetails`,`alowRating`,`menu`,`ratings`,`rateCounts`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Restaurant value) {
        // Each nullable text field is bound as SQL NULL when null, because SQLite's bindString
        // does not accept null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress());
        }
        // The image list is stored as JSON text. A null list gives null and so a NULL column, and
        // an empty list gives "[]".
        final String _tmp_images = Converters.fromList(value.getImages());
        if (_tmp_images == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_images);
        }
        if (value.getFacebook() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFacebook());
        }
        if (value.getLat() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLng());
        }
        if (value.getCat() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCat());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription());
        }
        if (value.getAddedBy() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAddedBy());
        }
        if (value.getAddedById() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAddedById());
        }
        if (value.getStarts() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStarts());
        }
        if (value.getRateCount() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRateCount());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDistance());
        }
        if (value.getMoreDetails() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMoreDetails());
        }
        // The boolean is stored as an INTEGER 1 or 0, and the read path turns it back with != 0.
        final int _tmp_alowRating = value.isAlowRating() ? 1 : 0;
        stmt.bindLong(17, _tmp_alowRating);
        final String _tmp_menu = Converters.fromList(value.getMenu());
        if (_tmp_menu == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_menu);
        }
        // Ratings and rating counts are also stored as JSON text, and each is read back with its
        // own element class.
        final String _tmp_ratings = Converters.fromList(value.getRatings());
        if (_tmp_ratings == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_ratings);
        }
        final String _tmp_rateCounts = Converters.fromList(value.getRateCounts());
        if (_tmp_rateCounts == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_rateCounts);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM fav WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Restaurant restaurant) {
    // The write is committed only if setTransactionSuccessful is reached. If insert throws,
    // endTransaction in the finally block rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRestaurant.insert(restaurant);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String id) {
    // The statement is acquired before the transaction starts and released after it ends, even on
    // failure, so it is always returned for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      // The count of deleted rows is ignored, so zero matches is no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Restaurant getFav(String id) {
    final String _sql = "SELECT * FROM fav WHERE id = ?";
    // The second argument is the number of placeholders, here one for id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // With no matching row, moveToFirst is false and the result is null. Because id is the
      // primary key, at most one row can match.
      return _cursor.moveToFirst() ? __entityCursorConverter_Restaurant(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Restaurant> getAllFavs() {
    final String _sql = "SELECT * FROM fav";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is presized to the row count. An empty table gives an empty list, not null.
      final List<Restaurant> _result = new ArrayList<Restaurant>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Restaurant(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds a Restaurant with its no-argument constructor and its setters. getColumnIndexOrThrow
   * throws if a column is missing from the result; SELECT * supplies every column.
   */
  private Restaurant __entityCursorConverter_Restaurant(Cursor _cursor) {
    final Restaurant _item = new Restaurant();
    _item.setId(_cursor.getString(_cursor.getColumnIndexOrThrow("id")));
    _item.setName(_cursor.getString(_cursor.getColumnIndexOrThrow("name")));
    _item.setType(_cursor.getString(_cursor.getColumnIndexOrThrow("type")));
    _item.setAddress(_cursor.getString(_cursor.getColumnIndexOrThrow("address")));
    // The element class lets Gson rebuild an ArrayList of String, and a NULL column gives a null
    // list.
    _item.setImages(Converters.toList(_cursor.getString(_cursor.getColumnIndexOrThrow("images")), String.class));
    _item.setFacebook(_cursor.getString(_cursor.getColumnIndexOrThrow("facebook")));
    _item.setLat(_cursor.getString(_cursor.getColumnIndexOrThrow("lat")));
    _item.setLng(_cursor.getString(_cursor.getColumnIndexOrThrow("lng")));
    _item.setCat(_cursor.getString(_cursor.getColumnIndexOrThrow("cat")));
    _item.setDescription(_cursor.getString(_cursor.getColumnIndexOrThrow("description")));
    _item.setAddedBy(_cursor.getString(_cursor.getColumnIndexOrThrow("addedBy")));
    _item.setAddedById(_cursor.getString(_cursor.getColumnIndexOrThrow("addedById")));
    _item.setStarts(_cursor.getString(_cursor.getColumnIndexOrThrow("starts")));
    _item.setRateCount(_cursor.getString(_cursor.getColumnIndexOrThrow("rateCount")));
    _item.setDistance(_cursor.getString(_cursor.getColumnIndexOrThrow("distance")));
    _item.setMoreDetails(_cursor.getString(_cursor.getColumnIndexOrThrow("moreDetails")));
    _item.setAlowRating(_cursor.getInt(_cursor.getColumnIndexOrThrow("alowRating")) != 0);
    // Without these element classes, Gson would fill the lists with generic maps instead of Menu,
    // Rating and RatingCounts objects.
    _item.setMenu(Converters.toList(_cursor.getString(_cursor.getColumnIndexOrThrow("menu")), Restaurant.Menu.class));
    _item.setRatings(Converters.toList(_cursor.getString(_cursor.getColumnIndexOrThrow("ratings")), Restaurant.Rating.class));
    _item.setRateCounts(Converters.toList(_cursor.getString(_cursor.getColumnIndexOrThrow("rateCounts")), RatingCounts.class));
    return _item;
  }
}
