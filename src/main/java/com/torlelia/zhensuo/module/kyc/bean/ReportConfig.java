package com.torlelia.zhensuo.module.kyc.bean;

import java.util.List;

/**
 * Configuration of a try-on type: its style options, beauty parameters for the camera and the
 * result, bottom buttons and share data. It is also handed to the report web page as JSON.
 */
public class ReportConfig {
    public List<Eyelid> eyelids;
    public List<Eyelid> hairdos;
    public List<Eyelid> lipcolor;
    public List<Eyelid> heircolchange;
    public List<Eyelid> eyebrow;
    public List<Eyelid> colorcon;
    public List<BeautyConfig> byte_beauty;
    public List<BeautyConfig> camera_byte_beauty;
    public List<BottomButtonBean> bottom_buttons;
    public Share share;
    public boolean privacy_status;

    /** A style option; is_chose 1 marks the one chosen first. */
    public static class Eyelid {
        public int id;
        public int is_chose;
    }

    /** A beauty effect id and its strength in percent. */
    public static class BeautyConfig {
        public int id;
        public int val;
    }

    public static class Share {
        public String code_url;
    }
}
