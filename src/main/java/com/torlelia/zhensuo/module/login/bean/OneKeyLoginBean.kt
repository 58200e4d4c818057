/*
 * Holds seven string fields of a one-key login result as an immutable IData value.
 */
package com.torlelia.zhensuo.module.login.bean

import com.torlelia.zhensuo.common.bean.IData

data class OneKeyLoginBean(
    val innerCode: String,
    val innerDesc: String,
    val message: String,
    val number: String,
    val telecom: String,
    val protocolName:String,
    val protocolUrl:String
): IData
