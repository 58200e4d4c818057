/*
 * Callbacks for a phone-number change flow: request a code, submit phone and code, or close.
 */
package com.torlelia.zhensuo.module.order.ui.listener

interface ChangePhoneNumberListener {
    fun getVerificationCode(phone : String)

    fun dismiss()

    fun changePhoneNumber(phone: String,verificationCode : String)
}
