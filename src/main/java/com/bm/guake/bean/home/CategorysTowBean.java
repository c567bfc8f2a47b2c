/*
 * Serializable record for a second-level category. It carries the same eight string fields as
 * CategorysJSONArrayBean, no child list, and a boolean selection flag. The flag starts false and
 * is local state that callers change through setSelect. Nothing here ties the flag to the other
 * fields or clears it.
 */
package com.bm.guake.bean.home;

import java.io.Serializable;

public class CategorysTowBean implements Serializable {

    /**
     * 是否选中
     */
    private boolean isSelect = false;

    /**
     * The accessor pair follows the boolean bean form isSelect/setSelect, which names the property
     * select. The field is not transient, so a serialized copy carries the current selection.
     */
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Only this object's flag changes. Other entries in the same list are untouched, so
     * single-choice selection has to be enforced by the caller.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    private String categoryId;
    private String categoryName;
    private String categoryIco;
    private String categorySort;
    private String categoryLevel;
    private String categoryExplain;
    private String parentCategoryId;
    private String categoryRemind;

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
