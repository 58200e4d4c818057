/*
 * Contract for a picker's content, which inflates its view against the owning picker and can be
 * dismissed.
 */
package com.selledex.common.view.view

import android.view.LayoutInflater
import android.view.View

import unnamed.BasePicker

interface IPickerBody {
    fun createBodyView(inflater: LayoutInflater, basePicker: BasePicker): View
    fun dismiss()
}
