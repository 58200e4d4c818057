/*
 * Carries share settings with a String type; every field has a default, and only shareImageWithQr
 * can be reassigned after construction.
 */
package com.torlelia.zhensuo.module.kyc.bean

data class FaceAnalysisShareBean(val type: String = "",
                           val isShareToCommunity: Boolean = false,
                           val shareImage: String = "",
                           var shareImageWithQr: String = "")
