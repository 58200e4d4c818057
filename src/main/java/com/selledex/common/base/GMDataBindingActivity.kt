/*
 * Inflates the layout through data binding and keeps the generated binding for subclasses.
 */
package com.selledex.common.base

import androidx.databinding.ViewDataBinding
import androidx.databinding.DataBindingUtil

abstract class GMDataBindingActivity<T : ViewDataBinding > : BaseUiActivity(){
    var binding: T? = null
        private set


    override fun initContentView() {
        val layoutId:Int = loadLayoutId()
        // When loadLayoutId returns 0, no content is set and binding stays null.
        if(layoutId != 0){
            binding = DataBindingUtil.setContentView(this,layoutId)
        }
    }

}
