/*
 * Keeps up to ten search keywords as a JSON string array in shared preferences under SOUSUO,
 * newest first. save moves or adds a keyword to the front and writes the list back; get returns an
 * empty list when nothing is stored.
 */
package com.bm.guake.util;

import android.text.TextUtils;

import com.bm.guake.app.MyApp;
import com.bm.guake.util.file.FileSharedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *    desc   : 搜索历史保存（最多 10 个）
 * </pre>
 */
public class SousuoSaveUtil {
    private static final String SOUSUO = "SOUSUO_SAVA";
    private static final int MAX = 10;

    /**
     * 保存搜索关键字
     *
     * @param keyword
     */
    public static void save(String keyword) {
        List<String> list = get();
        // The same keyword appears once, at the front.
        list.remove(keyword);
        // With ten kept and a new keyword, the oldest one at index 9 is dropped before the insert.
        if (list.size() == MAX) {
            list.remove(MAX - 1);
        }
        list.add(0, keyword);
        FileSharedUtil.put(MyApp.getInstance(), SOUSUO, GsonUtil.GsonString(list));
    }

    /**
     * 获取搜索历史，最近的在前
     *
     * @return
     */
    public static List<String> get() {
        String json = (String) FileSharedUtil.get(MyApp.getInstance(), SOUSUO, "");
        if (!TextUtils.isEmpty(json)) {
            return GsonUtil.jsonToList(json, String.class);
        } else {
            return new ArrayList<>();
        }
    }
}
