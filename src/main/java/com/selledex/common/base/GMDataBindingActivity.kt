package com.selledex.common.base

import androidx.databinding.ViewDataBinding
import unnamed.BindingUtil

abstract class GMDataBindingActivity<T : ViewDataBinding > : BaseUiActivity(){
    var binding: T? = null
        private set


    override fun initContentView() {
        val layoutId:Int = loadLayoutId()
        // A layout id of 0 means no layout, so `binding` stays null.
        if(layoutId != 0){
            binding = BindingUtil.setContentView(this,layoutId)
        }
    }

}
