package com.torlelia.zhensuo.module.kyc.bean;

/** The configurations of all try-on types (gm_ai/simulate/conf). */
public class AllConfig {
    public ReportConfig eyelid_configs;
    public ReportConfig hairdo_configs;
    public ReportConfig eyebrow_configs;
    public ReportConfig colorcon_configs;
    public ReportConfig lipcolor_configs;
    public ReportConfig heircolchange_configs;
}
