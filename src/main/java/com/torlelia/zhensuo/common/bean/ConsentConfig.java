package com.torlelia.zhensuo.common.bean;

/**
 * The consent prompts still to show (GET api/app/consent_config): is_valid is 1 when the flags
 * below are to be taken; each flag is 1 while its page's prompt is still to be shown.
 */
public class ConsentConfig {
    public int is_valid;
    public CorePageConsentConfig core_page_consent_config;

    public static class CorePageConsentConfig {
        public int is_private_detail_alert;
        public int is_ai_detail_alert;
        public int is_order_preview_alert;
    }
}
