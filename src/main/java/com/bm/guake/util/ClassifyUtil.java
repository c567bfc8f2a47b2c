/*
 * Builds two in-memory category trees from a flat list. In that list, level-"1" entries are roots
 * and other entries point to a root through parentCategoryId. Each builder fills its static list
 * only once: if the list already has entries the call returns, so new data is ignored while it is
 * non-empty. Children are copied into CategorysTowBean objects and attached to their root's twoTag
 * list. The nearby tree also gets a "看全部" entry and a leading "热门" tag on each root that has
 * children.
 */
package com.bm.guake.util;

import com.bm.guake.bean.home.CategorysJSONArrayBean;
import com.bm.guake.bean.home.CategorysTowBean;

import java.util.ArrayList;
import java.util.List;

public class ClassifyUtil {

    /**
     * Root categories built by addClass, each carrying its children in twoTag.
     */
    public static List<CategorysJSONArrayBean> allList = new ArrayList<>(); // 全部的分类
    /**
     * Root categories built by addNearbyClass, including the extra entry inserted at index 3.
     */
    public static List<CategorysJSONArrayBean> allNearList = new ArrayList<>(); // 全部的分类

    /**
     * 添加分类
     *
     * @param list
     */
    public static void addClass(List<CategorysJSONArrayBean> list) {
        if (allList.size() > 0) {
            return;
        }
        for (CategorysJSONArrayBean bean : list) {
            if (bean.getCategoryLevel().equals("1")) {
                allList.add(bean);
            }
        }
        for (CategorysJSONArrayBean bean : allList) {
            for (CategorysJSONArrayBean child : list) {
                // Only entries whose parent id equals a root's id are attached, so an entry whose
                // parent is itself a child is left out of the tree.
                if (bean.getCategoryId().equals(child.getParentCategoryId())) {
                    CategorysTowBean tag = new CategorysTowBean();
                    tag.setCategoryExplain(child.getCategoryExplain());
                    tag.setCategoryIco(child.getCategoryIco());
                    tag.setCategoryId(child.getCategoryId());
                    tag.setCategoryLevel(child.getCategoryLevel());
                    tag.setCategoryName(child.getCategoryName());
                    tag.setCategoryRemind(child.getCategoryRemind());
                    tag.setCategorySort(child.getCategorySort());
                    tag.setParentCategoryId(child.getParentCategoryId());

                    bean.getTwoTag().add(tag);
                }
            }
        }
    }

    /**
     * 附近添加分类
     *
     * @param list
     */
    public static void addNearbyClass(List<CategorysJSONArrayBean> list) {
        // 附近分类
        if (allNearList.size() > 0) {
            return;
        }
        for (CategorysJSONArrayBean bean : list) {
            if (bean.getCategoryLevel().equals("1")) {
                allNearList.add(bean);
            }
        }
        for (CategorysJSONArrayBean bean : allNearList) {
            for (CategorysJSONArrayBean child : list) {
                if (bean.getCategoryId().equals(child.getParentCategoryId())) {
                    CategorysTowBean tag = new CategorysTowBean();
                    tag.setCategoryExplain(child.getCategoryExplain());
                    tag.setCategoryIco(child.getCategoryIco());
                    tag.setCategoryId(child.getCategoryId());
                    tag.setCategoryLevel(child.getCategoryLevel());
                    tag.setCategoryName(child.getCategoryName());
                    tag.setCategoryRemind(child.getCategoryRemind());
                    tag.setCategorySort(child.getCategorySort());
                    tag.setParentCategoryId(child.getParentCategoryId());

                    bean.getTwoTag().add(tag);
                }
            }
        }

        // Extra root with an empty id and the label "看全部", inserted at index 3. The insert needs
        // at least three roots, since add at an index past the list size throws
        // IndexOutOfBoundsException.
        CategorysJSONArrayBean bean = new CategorysJSONArrayBean();
        bean.setCategoryId("");
        bean.setCategoryExplain("看全部");
        bean.setTwoTag(new ArrayList<CategorysTowBean>());

        allNearList.add(3, bean);

        // Runs after the insert, so the new entry, which has no children, gets no tag. Every root
        // with children gets a selected "热门" tag first in twoTag, carrying the root's own id; for
        // example, a root with two children ends up with three tags, the first being this one.
        for (CategorysJSONArrayBean category : allNearList) {
            if (category.getTwoTag().size() > 0) {
                CategorysTowBean tag = new CategorysTowBean();
                tag.setCategoryName("热门");
                tag.setCategoryId(category.getCategoryId());
                tag.setSelect(true);

                category.getTwoTag().add(0, tag);
            }
        }
    }
}
