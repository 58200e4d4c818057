package com.torlelia.zhensuo.common.bean;

import com.torlelia.zhensuo.module.expert.bean.CitiesBean;
import com.torlelia.zhensuo.module.personal.bean.Launch;

/**
 * What the home page shows when it opens: type 1 a forced update, 2 an optional update
 * (current_version), 3 the home ad (popup), 4 the city change (city); greeting is the splash ad
 * for the next start.
 */
public class HomeIndexPopupBean {
    public int type;
    public AppUpdate current_version;
    public CitiesBean city;
    public Popup popup;
    public Launch greeting;

    public static class Popup {
        public int id;
        public String image;
        public String url;
        public int url_type;
    }
}
