/*
 * Screen at /selledex/youth_mode that shows whether youth mode is on and opens the
 * password-setting screen to change it. The state is read again in onResume, so the label and icon
 * update after the user returns from that screen. An EventBus message with code 36 closes the
 * screen.
 */
package com.torlelia.zhensuo.module.personal.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.roundview.RoundTextView
import com.selledex.common.base.BaseUiActivity
import com.torlelia.zhensuo.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventMessage
import unnamed.YoungModeUtil

@Route(path = "/selledex/youth_mode")
class YouthModeActivity : BaseUiActivity() {
    /**
     * Returning true asks the base activity to register this screen with EventBus, which
     * onEventMainThread relies on.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }
    override fun loadLayoutId(): Int = R.layout.activity_youth_mode

    override fun initialize() {
        super.initialize()

        findViewById<View>(R.id.divider).visibility = View.GONE

        findViewById<ImageView>(R.id.titlebar_msg_chat_iv_leftBtn).setOnClickListener {
            finish()
        }
        // The button opens the same path whether youth mode is on or off.
        findViewById<RoundTextView>(R.id.btn_open_young_mode).setOnClickListener {
            startActivityWithPath("/selledex/young_password_set")
        }
    }

    override fun onResume() {
        super.onResume()
        if (YoungModeUtil.isYoungMode()) {
            findViewById<RoundTextView>(R.id.btn_open_young_mode).setText("关闭青少年模式")
            findViewById<TextView>(R.id.tv_title).setText("青少年模式已开启")
            val open = resources.getDrawable(R.drawable.icon_young_mode_unlock)
            // setCompoundDrawables draws nothing until bounds are set, so the icon is sized to its
            // minimum width and height.
            open.setBounds(0, 0, open.getMinimumWidth(), open.getMinimumHeight())
            findViewById<TextView>(R.id.tv_title).setCompoundDrawables(open, null, null, null)
        } else {
            findViewById<RoundTextView>(R.id.btn_open_young_mode).setText("开启青少年模式")
            findViewById<TextView>(R.id.tv_title).setText("青少年模式未开启")
            val close = resources.getDrawable(R.drawable.icon_young_mode_lock)
            close.setBounds(0, 0, close.getMinimumWidth(), close.getMinimumHeight())
            findViewById<TextView>(R.id.tv_title).setCompoundDrawables(close, null, null, null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventBusMessage: EventMessage<Any>) {
        // The event is handled on the main thread, and codes other than 36 are ignored.
        when (eventBusMessage.getCode()) {
            36 //关闭
            -> finish()
        }
    }
}
