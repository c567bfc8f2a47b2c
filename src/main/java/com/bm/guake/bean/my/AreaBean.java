/*
 * Wraps a list of areas, each one an id and a display name. The list stays null when nothing has
 * set it, so callers need to check it before iterating.
 */
package com.bm.guake.bean.my;

import java.util.List;

public class AreaBean {

    private List<AreaArrayBean> areaArray;

    public List<AreaArrayBean> getAreaArray() {
        return areaArray;
    }

    public void setAreaArray(List<AreaArrayBean> areaArray) {
        this.areaArray = areaArray;
    }

    public static class AreaArrayBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
