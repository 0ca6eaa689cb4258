package com.talteren.triumptech.Helper;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The one type converter of the favourites table: a list column is stored as JSON text.
 */
public class Converters {
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromList(ArrayList<?> list) {
        return list == null ? null : GSON.toJson(list);
    }

    /**
     * The list of elementType that the JSON text holds, or null for null.
     */
    public static <T> ArrayList<T> toList(String json, Class<T> elementType) {
        if (json == null)
            return null;
        Type type = TypeToken.getParameterized(ArrayList.class, elementType).getType();
        return GSON.fromJson(json, type);
    }
}
