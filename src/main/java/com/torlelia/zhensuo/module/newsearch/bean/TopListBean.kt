/*
 * Top list entry whose nullable fields each default to an empty string when omitted.
 */
package com.torlelia.zhensuo.module.newsearch.bean

data class TopListBean(val name: String? = "", val pic: String? = "", val gm_url: String? = "")
