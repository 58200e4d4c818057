package com.selledex.networking.core.mvvm

/**
 * <pre>
 *     desc   : 网络请求返回结果实体
 * </pre>
 */
data class BaseModel<T>(
    val error: Int = 0,//错误码
    val message: String? = null,
    val data: T? = null
)
