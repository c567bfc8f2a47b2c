/*
 * Wraps a list of id and title pairs, read as dictionaryArray, for use as selectable options. The
 * getter returns the stored list reference, and the list is null when the key is missing.
 */
package com.bm.guake.bean.my;

import java.util.List;

public class DictionaryBean {

    private List<DictionaryArrayBean> dictionaryArray;

    public List<DictionaryArrayBean> getDictionaryArray() {
        return dictionaryArray;
    }

    public void setDictionaryArray(List<DictionaryArrayBean> dictionaryArray) {
        this.dictionaryArray = dictionaryArray;
    }

    /**
     * One option. The id and the title are both strings, and neither accessor checks that they are
     * set.
     */
    public static class DictionaryArrayBean {
        /**
         * dictionaryId : 字典ID
         * dictionaryTitle : 字典名称
         */

        private String dictionaryId;
        private String dictionaryTitle;

        public String getDictionaryId() {
            return dictionaryId;
        }

        public void setDictionaryId(String dictionaryId) {
            this.dictionaryId = dictionaryId;
        }

        public String getDictionaryTitle() {
            return dictionaryTitle;
        }

        public void setDictionaryTitle(String dictionaryTitle) {
            this.dictionaryTitle = dictionaryTitle;
        }
    }
}
