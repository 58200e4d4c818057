/*
 * Consent settings: a validity flag plus switches for each page.
 */
package com.torlelia.zhensuo.common.bean

data class ConsentConfig(
    val is_valid: Int,
    val core_page_consent_config: CorePageConsentConfig
)
