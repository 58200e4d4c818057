/*
 * Carries refund data: the price, method, timing and notice texts, plus reason groups that each
 * hold selectable items.
 */
package com.torlelia.zhensuo.module.order.bean

data class RefundInfo(
        val order_real_price : String?,
        val refund_method_text : String?,
        val refund_time_text : String?,
        val refund_notice : String?,
        val reason_list : List<RefundReason>?
) {
    /**
     * The mutable checked flag starts false and records which group is selected.
     */
    data class RefundReason(
            val title : String?,
            val type : Int,
            val text_list : List<ReasonItem>?,
            var checked: Boolean = false,
    )

    data class ReasonItem(
            val id : Int,
            val text: String?,
            var checked: Boolean = false,
    )
}
