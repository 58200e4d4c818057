package com.torlelia.zhensuo.module.kyc.bean;

import java.util.List;

/** The cheek-style classes of the simulation (/gm_ai/plastic/cheek_style_classify). */
public class CheekClassifyBean {
    public List<Classifies> classifies;

    public static class Classifies {
        public int id;
        public String name;
        public boolean selected;
    }
}
