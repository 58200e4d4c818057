/*
 * Declares a Retrofit endpoint that fetches one beauty card order's detail by id, wrapped in a
 * BaseModel.
 */
package com.torlelia.zhensuo.module.order

import com.selledex.networking.core.mvvm.BaseModel
import com.torlelia.zhensuo.module.order.bean.OrderDetailBean
import retrofit2.http.GET
import retrofit2.http.Query

interface OrderService {
    // 订单详情
    @GET("/api/janus/beauty_card/order/detail")
    suspend fun getBeautyCardOrderDetail(@Query("order_id") order_id: String?): BaseModel<OrderDetailBean?>
}
