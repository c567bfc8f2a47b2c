/*
 * Keeps a most-recent-first list of at most three cities as JSON under one key in FileSharedUtil
 * storage. save moves or inserts the given city at the front, matching existing entries by id. get
 * parses the stored list, or returns an empty list when nothing is stored.
 */
package com.bm.guake.util;

import android.text.TextUtils;

import com.bm.guake.app.MyApp;
import com.bm.guake.util.file.FileSharedUtil;
import com.droid.City;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *    desc   : 最近访问的城市保存（最多 3 个）
 * </pre>
 */
public class CitySaveUtil {
    private static final String CITY = "CITY_SAVA";

    /**
     * 保存城市
     *
     * @param city
     */
    public static void save(City city) {
        String json = (String) FileSharedUtil.get(MyApp.getInstance(), CITY, "");
        if (!TextUtils.isEmpty(json)) {
            List<City> list = GsonUtil.jsonToList(json, City.class);
            for (City c : list) {
                // Removing an earlier copy moves the city to the front instead of listing it
                // twice; for example, saving B into [A, B, C] gives [B, A, C].
                if (c.getId().equals(city.getId())) {
                    list.remove(c);
                    break;
                }
            }
            // When the list is still full, the oldest entry at the end is dropped before inserting.
            if (list.size() == 3) {
                list.remove(2);
            }
            list.add(0, city);
            FileSharedUtil.put(MyApp.getInstance(), CITY, GsonUtil.GsonString(list));
        } else {
            List<City> list = new ArrayList<>();
            list.add(city);
            FileSharedUtil.put(MyApp.getInstance(), CITY, GsonUtil.GsonString(list));
        }
    }

    /**
     * 获取城市
     *
     * @return
     */
    public static List<City> get() {
        String json = (String) FileSharedUtil.get(MyApp.getInstance(), CITY, "");
        if (!TextUtils.isEmpty(json)) {
            return GsonUtil.jsonToList(json, City.class);
        } else {
            return new ArrayList<>();
        }
    }
}
