/*
 * Abstract ParkingTask that is also a function taking a nullable Throwable, with onCancel.
 */
package unnamed

abstract class CancellationHandler : ParkingTask(), Function1<Throwable?, Unit> {
    public abstract fun onCancel(cause: Throwable?)
}
