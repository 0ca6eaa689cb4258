/*
 * Declares the Room database that holds the fav table and hands out one shared instance per
 * process through getDatabase, which builds it on the first call.
 */
package com.talteren.triumptech.Helper;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.talteren.triumptech.Response.Restaurant;

/**
 * The favourites database: one table, `fav`, of saved places. Room finds FavDataBase_Impl by name.
 */
@Database(entities = {Restaurant.class}, version = 1)
public abstract class FavDataBase extends RoomDatabase {
    // volatile makes a fully built instance visible to every thread that passes the unlocked null
    // check.
    private static volatile FavDataBase INSTANCE;

    public abstract FavDao favDao();

    public static FavDataBase getDatabase(Context context) {
        // The check is repeated inside the lock so that two threads racing here build only one
        // database. The application context is used so the database keeps no Activity alive.
        if (INSTANCE == null) {
            synchronized (FavDataBase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), FavDataBase.class, "fav_database")
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
