package com.bm.guake.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 工具
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    /**
     * 对象转 json
     */
    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    /**
     * json 转对象
     */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * json 数组转 List
     * <p>
     * Each element is converted with the given class, so the list holds real objects of it; the
     * list is an ArrayList and may be changed by the caller.
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}
