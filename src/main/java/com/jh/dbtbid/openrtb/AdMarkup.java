/*
 * Holds three lists of URL strings and an adm string with plain getters and setters. The lists
 * start empty, so each getter returns a list unless a setter has replaced it.
 */
package com.jh.dbtbid.openrtb;

import java.util.ArrayList;
import java.util.List;

public class AdMarkup {
    private List<String> nurls= new ArrayList<>();
    private List<String>  lurls= new ArrayList<>();
    private List<String> burls= new ArrayList<>();
    private String adm;

    public List<String> getNurls() {
        return nurls;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show through
     * getNurls.
     */
    public void setNurls(List<String> nurls) {
        this.nurls = nurls;
    }

    public List<String> getLurls() {
        return lurls;
    }

    public void setLurls(List<String> lurls) {
        this.lurls = lurls;
    }

    public List<String> getBurls() {
        return burls;
    }

    public void setBurls(List<String> burls) {
        this.burls = burls;
    }

    public String getAdm() {
        return adm;
    }

    public void setAdm(String adm) {
        this.adm = adm;
    }
}
