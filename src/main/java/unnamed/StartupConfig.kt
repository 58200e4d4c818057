/*
 * Holds startup settings that cannot change once built: a log level, an await timeout and an
 * optional listener. Only the nested Builder can create them, through chained setters.
 */
package unnamed

import com.rousetime.android_startup.StartupListener

class StartupConfig private constructor(
    val loggerLevel: LogLevel,
    val awaitTimeout: Long,
    val listener: StartupListener?
) {

    class Builder {
        private var timeout: Long? = null
        private var listener: StartupListener? = null
        private var level: LogLevel? = null


        fun setTimeout(timeoutMilliSeconds: Long): Builder {
            this.timeout = timeoutMilliSeconds
            return this
        }

        fun setLevel(level: LogLevel): Builder {
            this.level = level
            return this
        }

        fun setListener(listener: StartupListener): Builder {
            this.listener = listener
            return this
        }


        /**
         * Fields that were never set get defaults: level NONE, timeout 10000 in the same unit
         * setTimeout takes, and no listener.
         */
        fun build(): StartupConfig {
            return StartupConfig(
                loggerLevel = level ?: LogLevel.NONE,
                awaitTimeout = timeout ?: 10000,
                listener = listener
            )
        }

        companion object
    }

}
