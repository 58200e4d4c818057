/*
 * Holds a parsed search response and turns its server cards into view beans. convertDataV7 walks
 * cards in order, skips any card whose feed is empty and picks a bean by the card's type. It
 * converts each feed element by writing it back to JSON and parsing it as that type's class. Type
 * 12 feeds go into the caller's wikiBean list instead of the result, so the caller must read that
 * list after the call.
 */
package com.torlelia.zhensuo.module.newsearch.bean

import com.selledex.base.bean.CardBean
import com.selledex.common.bean.Exposure
import com.torlelia.zhensuo.common.cards.bean.AnswerCardBean7230
import com.torlelia.zhensuo.module.search.bean.AiTab737Bean
import com.torlelia.zhensuo.module.search.bean.RecommendWelfareBean
import com.torlelia.zhensuo.module.search.bean.SearchWikiListBean
import com.torlelia.zhensuo.module.search.bean.SearchWikiV6Bean
import com.torlelia.zhensuo.module.topic.bean.ExpertItem
import unnamed.ExposureUtils
import unnamed.JsonUtils

data class SearchResponseBean(
        val recommend_words: MutableList<String>,
        val features: MutableList<SearchFeatureBean>?,
        val hospitals: List<ExpertItem>?,
        val doctors: List<ExpertItem>?,
        val diaries: List<SearchDiaryItemBean>?,
        val answers: List<AnswerCardBean7230>?,
        val offset: Int,
        val cards:MutableList<CardsBean>,
        val show_mode:Int
) {
    /**
     *convert to cardBeans
     */
    fun convertDataV7(wikiBean:ArrayList<SearchWikiV6Bean>): List<CardBean> {
        // The result keeps the order of cards, but one type 11 card can add several entries while
        // a type 12 card adds none.
        val ret = mutableListOf<CardBean>()
        cards.forEach {
            // An empty feed skips the card whatever its type, so no section is built without
            // items.
            if(it.feed.isNotEmpty()){
                when(it.type){
                    2->{
                        val b = mutableListOf<SearchHorServiceBean>()
                        it.feed.forEach {
                            // The feed is typed List<Any>, so the JSON round trip is what turns
                            // each raw element into the target bean class.
                            b.add(JsonUtils.fromJson(JsonUtils.toJson(it), SearchHorServiceBean::class.java))
                        }
                        ret.add(DoubleQueryBean(it.title, b))
                    }
                    // Hospital, answer, diary and doctor cards share one shape: title, extra_data
                    // url and the converted feed list.
                    3->ret.add(SearchHospitalBean(it.title, it.extra_data.url, it.feed.map {
                        e->JsonUtils.fromJson(JsonUtils.toJson(e), ExpertItem::class.java)
                    } as MutableList))
                    4->ret.add(SearchProblemReplyBean(it.title, it.extra_data.url, it.feed.map {
                        e->JsonUtils.fromJson(JsonUtils.toJson(e), AnswerCardBean7230::class.java)
                    }as MutableList))
                    5->ret.add(SearchDiaryBean(it.title, it.extra_data.url, it.feed.map {
                        e->JsonUtils.fromJson(JsonUtils.toJson(e), SearchDiaryItemBean::class.java)
                    }as MutableList))
                    6->ret.add(SearchDoctorBean(it.title, it.extra_data.url, it.feed.map {
                        e->JsonUtils.fromJson(JsonUtils.toJson(e), ExpertItem::class.java)
                    }as MutableList))
                    9->ret.add(Choises(it.feed.map {
                        e->JsonUtils.fromJson(JsonUtils.toJson(e), ChoisesBean::class.java)
                    }as MutableList,it.title, 0, 0))
                    10->ret.add(AiQuery(it.feed.map {
                        e->JsonUtils.fromJson(JsonUtils.toJson(e), AiTab737Bean::class.java)
                    }as MutableList, null, it.title, 0))

                    // Each operation item is added to the result as its own entry rather than
                    // grouped under the card title.
                    11-> it.feed.forEach {
                        val b = JsonUtils.fromJson(JsonUtils.toJson(it),SearchOperationBean::class.java)
                        // The exposure is turned into a map so in_page_pos can be set to "top"
                        // while its other keys are kept, then parsed back into an Exposure.
                        val p: MutableMap<String, Any> = ExposureUtils.toMap(b.exposure)
                        p.put("in_page_pos", "top")
                        b.exposure = JsonUtils.fromJson(JsonUtils.toJson(p), Exposure::class.java)
                        ret.add(b)
                    }
                    12-> it.feed.forEach {
                            // This mutates the list passed in and puts nothing into ret.
                            wikiBean.add(JsonUtils.fromJson(JsonUtils.toJson(it),SearchWikiV6Bean::class.java))
                    }
                }
            }
        }
        // Cards with types not matched above, such as 7 or 8, produce no entry.
        return ret
    }



    data class SearchFeatureBean(
            val type: Int,
            val is_double: Int,
            val title:String,
            val special_word: SearchSpecialWordBean?,
            val program: SearchProgramBean?,
            val services: List<RecommendWelfareBean>?,
            val hospital: SearchHospitalBean?,
            val problem_reply: SearchProblemReplyBean?,
            val diary: SearchDiaryBean?,
            val doctor: SearchDoctorBean?,
            val doublequery:DoubleQueryBean?,
            val choises:Choises?,
            val aiquery:AiQuery?,
            val wiki:SearchWikiListBean?,
            val operation:List<SearchOperationBean>?
    )

    /**
     * The element shape of feed depends on type, which convertDataV7 uses to choose the bean
     * class.
     */
    data class CardsBean(
            val type: Int,
            val feed: List<Any>,
            val show_mode: Int,
            val title: String,
            val extra_data: Extra_dataBean
    )

    data class Extra_dataBean(
            val url: String
    )

}
