package unnamed

/**
 * How much the start-up manager logs (StartupConfig's loggerLevel); NONE is the default.
 */
enum class LogLevel {
    NONE
}
