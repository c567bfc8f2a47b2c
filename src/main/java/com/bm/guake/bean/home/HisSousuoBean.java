package com.bm.guake.bean.home;

/**
 * EventBus event: a search-history word was tapped.
 */
public class HisSousuoBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
