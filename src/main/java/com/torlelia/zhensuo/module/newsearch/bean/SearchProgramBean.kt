/*
 * Models one searched project as immutable strings: a title, a gm_url, and three nested sections
 * for surgical approach, price and effect, each carrying its own title.
 */
package com.torlelia.zhensuo.module.newsearch.bean

/**
 * Every field is a non-null String, so every value must be given when an instance is built.
 */
data class SearchProgramBean(val title: String,
                             val surgical_approach: SurgicalApproach,
                             val price: Price,
                             val effect: Effect,
                             val gm_url: String) {//项目

    data class SurgicalApproach(
            val title: String,//手术方式
            val approach: String,
            val pain_level: String,//疼痛程度
            val recovery_cycle: String//恢复周期
    )

    data class Price(
            val title: String,//价格
            val price_range: String,//全国均价
            val sold_quantity: String,//已售
            val evaluation: String//价格评价
    )

    data class Effect(
            val title: String,//功效
            val effect_name: String,
            val url: String
    )
}
