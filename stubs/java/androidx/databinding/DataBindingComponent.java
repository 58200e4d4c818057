// Stand-in for the interface that Android's data-binding compiler generates in each app (this build runs
// no data-binding compiler). The app has no binding adapters that need an instance, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
