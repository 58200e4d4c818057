/*
 * Sets up the FlutterBoost hybrid engine and the native side of its channels. initialize builds a
 * config whose router sends Flutter route requests to UrlRouter, initializes FlutterBoost, then
 * sends an init_data event. BoostLifecycleCallback, passed in that config, binds the method and
 * event channels to FlutterBridgeHandler once the engine exists and registers the generated
 * plugins. The helper itself is a lazily created singleton.
 */
package unnamed

import android.app.Application
import android.content.Context
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostPlugin
import com.idlefish.flutterboost.interfaces.INativeRouter
import io.flutter.embedding.android.FlutterView
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import java.util.HashMap

/**
 * Flutter 混合引擎初始化辅助类（单例）
 */
class FlutterBoostHelper {

    companion object {
        @Volatile
        private var instance: FlutterBoostHelper? = null

        fun getInstance(): FlutterBoostHelper {
            if (instance == null) {
                synchronized(FlutterBoostHelper::class.java) {
                    if (instance == null) {
                        instance = FlutterBoostHelper()
                    }
                }
            }
            return instance!!
        }

        /**
         * 路由处理
         * 将 Flutter 的路由请求转发到原生页面
         */
        @JvmStatic
        fun openRoute(
            context: Context?,
            url: String?,
            urlParams: Map<*, *>?,
            requestCode: Int,
            exts: Map<*, *>?
        ) {
            // 使用 UrlRouter 进行路由跳转
            UrlRouter.handleUrl(context, url, urlParams as HashMap<String, Any>?)
        }
    }

    /**
     * 初始化 FlutterBoost
     */
    fun initialize(app: Application) {
        // The router lambda delegates to openRoute, so only context, url and urlParams reach
        // UrlRouter; urlParams is cast to a HashMap there, so it must be one or null.
        val nativeRouter = INativeRouter { context, url, urlParams, requestCode, exts ->
            openRoute(context, url, urlParams, requestCode, exts)
        }

        val lifecycleCallback = BoostLifecycleCallback()

        // The engine starts when any activity is created rather than during this call, and Flutter
        // views render through a texture.
        val config = FlutterBoost.ConfigBuilder(app, nativeRouter)
            .isDebug(false)
            .whenEngineStart(FlutterBoost.ConfigBuilder.ANY_ACTIVITY_CREATED)
            .renderMode(FlutterView.RenderMode.texture)
            .lifecycleListener(lifecycleCallback)
            .build()

        FlutterBoost.instance().init(config)

        val options = HashMap<String, Any>()
        FlutterBoostPlugin.singleton().sendEvent("init_data", options)
    }

    /**
     * FlutterBoost 生命周期回调
     */
    class BoostLifecycleCallback : FlutterBoost.BoostLifecycleListener {

        override fun beforeCreateEngine() {
            // 在创建引擎之前调用
        }

        /**
         * Both channels are bound to the engine's dart executor, so they can only be created once
         * the engine exists; their names must match the ones used on the Dart side.
         */
        override fun onEngineCreated() {
            // 在引擎创建之后调用，注册 Method Channel 和 Event Channel
            MethodChannel(
                FlutterBoost.instance().engineProvider().dartExecutor,
                "gm_method_channel"
            ).setMethodCallHandler { call, result ->
                onMethodCall(call, result)
            }

            EventChannel(
                FlutterBoost.instance().engineProvider().dartExecutor,
                "gm_method_event"
            ).setStreamHandler(FlutterEventStreamHandler())
        }

        override fun onPluginsRegistered() {
            // 注册 Flutter 插件
            GeneratedPluginRegistrant.registerWith(
                FlutterBoost.instance().engineProvider()
            )
        }

        override fun onEngineDestroy() {
            // 引擎销毁时调用
        }

        /**
         * Method Channel 调用处理
         * 来自 Flutter 的方法调用，转发到 FlutterBridgeHandler
         */
        private fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
            FlutterBridgeHandler.instance.handleMethodCall(call, result)
        }

        /**
         * Event Channel 流处理器
         * 用于发送事件到 Flutter
         */
        private class FlutterEventStreamHandler : EventChannel.StreamHandler {
            /**
             * Called each time the Dart side starts listening, so every new subscription replaces
             * the stored sink and receives the common params again.
             */
            override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                // 设置 EventSink 到 FlutterBridgeHandler
                FlutterBridgeHandler.instance.setEventSink(events)
                // 发送 common_params 到 Flutter
                FlutterBridgeHandler.instance.sendCommonParams()
            }

            /**
             * Nothing is cleared here when the Dart side stops listening.
             */
            override fun onCancel(arguments: Any?) {
            }
        }
    }
}
