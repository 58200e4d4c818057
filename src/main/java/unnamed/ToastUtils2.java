package unnamed;

/**
 * The app's toasts (com.selledex.utils.ToastUtils2) under the name some pages import.
 */
public class ToastUtils2 extends com.selledex.utils.ToastUtils2 {
}
