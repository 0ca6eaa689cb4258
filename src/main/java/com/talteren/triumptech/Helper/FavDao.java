/*
 * Declares the favourites table's operations, which FavDao_Impl runs as blocking calls.
 */
package com.talteren.triumptech.Helper;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.talteren.triumptech.Response.Restaurant;

import java.util.List;

/**
 * Reads and writes the favourites table.
 */
@Dao
public interface FavDao {
    /**
     * REPLACE makes inserting an existing id overwrite that row, so insert also serves as update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Restaurant restaurant);

    /**
     * An id with no row deletes nothing and raises no error.
     */
    @Query("DELETE FROM fav WHERE id = :id")
    void delete(String id);

    @Query("SELECT * FROM fav WHERE id = :id")
    Restaurant getFav(String id);

    @Query("SELECT * FROM fav")
    List<Restaurant> getAllFavs();
}
