/*
 * Keeps a most-recent-first list of up to three picked places as a JSON string in shared
 * preferences under NEAR_CITY. save reads the list through get, drops a place equal to the new
 * one, trims the list to make room, puts the new place first and writes the whole list back. get
 * decodes the stored list, or returns an empty one when nothing is stored.
 */
package com.bm.guake.util;

import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.bm.guake.app.MyApp;
import com.bm.guake.util.file.FileSharedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *    desc   : 最近选择的附近地点保存（最多 3 个）
 * </pre>
 */
public class NearCitySaveUtil {
    private static final String NEAR_CITY = "NEAR_CITY_SAVA";
    private static final int MAX = 3;

    /**
     * 保存地点
     *
     * @param item
     */
    public static void save(PoiItem item) {
        List<PoiItem> list = get();
        // A place with the same title and coordinates is kept once, at the front.
        for (PoiItem p : list) {
            if (same(p, item)) {
                list.remove(p);
                // The break leaves the loop right after the removal, so the for-each never steps
                // on through a list that has just changed.
                break;
            }
        }
        // With three stored and none removed, the oldest one at index 2 goes, so after the add
        // there are again three.
        if (list.size() == MAX) {
            list.remove(MAX - 1);
        }
        list.add(0, item);
        FileSharedUtil.put(MyApp.getInstance(), NEAR_CITY, GsonUtil.GsonString(list));
    }

    /**
     * 获取地点，最近的在前
     *
     * @return
     */
    public static List<PoiItem> get() {
        String json = (String) FileSharedUtil.get(MyApp.getInstance(), NEAR_CITY, "");
        if (!TextUtils.isEmpty(json)) {
            return GsonUtil.jsonToList(json, PoiItem.class);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Equal means the same title and exactly equal latitude and longitude; both items must carry a
     * coordinate point.
     */
    private static boolean same(PoiItem a, PoiItem b) {
        return TextUtils.equals(a.getTitle(), b.getTitle())
                && a.getLatLonPoint().getLatitude() == b.getLatLonPoint().getLatitude()
                && a.getLatLonPoint().getLongitude() == b.getLatLonPoint().getLongitude();
    }
}
