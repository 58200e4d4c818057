/*
 * Holds one special search word with its image_url and gm_url, without data-class equality.
 */
package com.torlelia.zhensuo.module.newsearch.bean

class SearchSpecialWordBean(val words: String, val image_url: String, val gm_url: String) {
}
