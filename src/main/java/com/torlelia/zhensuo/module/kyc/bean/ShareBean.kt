/*
 * Same shape as FaceAnalysisShareBean, but the type is an Int that defaults to -1.
 */
package com.torlelia.zhensuo.module.kyc.bean

data class ShareBean(val type: Int = -1,
                val isShareToCommunity: Boolean = false,
                val shareImage: String = "",
                var shareImageWithQr: String = "")
