/*
 * Serializable record for one category: eight descriptive strings kept exactly as set, plus a list
 * of second-level CategorysTowBean entries. Only the child list has a default value. The strings
 * stay null until set and are never parsed, so any numeric use of sort or level values needs
 * conversion by the caller.
 */
package com.bm.guake.bean.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategorysJSONArrayBean implements Serializable {

    private String categoryId;
    private String categoryName;
    private String categoryIco;
    private String categorySort;
    private String categoryLevel;
    private String categoryExplain;
    private String parentCategoryId;
    private String categoryRemind;
    /**
     * 二级列表
     */
    private List<CategorysTowBean> twoTag = new ArrayList<>();

    /**
     * twoTag starts as an empty ArrayList, so callers can iterate or add to it without a null
     * check. That holds only until setTwoTag is passed null, which the setter stores as is. The
     * setter keeps the caller's list reference rather than copying it, so later changes to that
     * list show through this getter.
     */
    public List<CategorysTowBean> getTwoTag() {
        return twoTag;
    }

    public void setTwoTag(List<CategorysTowBean> twoTag) {
        this.twoTag = twoTag;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryIco() {
        return categoryIco;
    }

    public void setCategoryIco(String categoryIco) {
        this.categoryIco = categoryIco;
    }

    public String getCategorySort() {
        return categorySort;
    }

    /**
     * The sort key is a string, so comparing two values as text puts "10" before "9". Parse them
     * to numbers before ordering categories.
     */
    public void setCategorySort(String categorySort) {
        this.categorySort = categorySort;
    }

    public String getCategoryLevel() {
        return categoryLevel;
    }

    public void setCategoryLevel(String categoryLevel) {
        this.categoryLevel = categoryLevel;
    }

    public String getCategoryExplain() {
        return categoryExplain;
    }

    public void setCategoryExplain(String categoryExplain) {
        this.categoryExplain = categoryExplain;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public String getCategoryRemind() {
        return categoryRemind;
    }

    public void setCategoryRemind(String categoryRemind) {
        this.categoryRemind = categoryRemind;
    }

}
