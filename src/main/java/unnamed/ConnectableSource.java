/*
 * Abstract connectable source whose subclasses implement connect to start emission and hand back a
 * Disposable. toFlowable first calls unwrapPublish, which rewraps the upstream of a classic
 * publish operator, then wraps the result in ConnectedSource through RxPlugins.
 */
package unnamed;

import io.reactivex.annotations.CheckReturnValue;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.SchedulerSupport;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.observable.ObservablePublishClassic;

public abstract class ConnectableSource<T> extends ApiCall<T> {
  public abstract void connect(@NonNull Consumer<? super Disposable> connection);

  @CheckReturnValue
  @SchedulerSupport(SchedulerSupport.NONE)
  @NonNull
  public ApiCall<T> toFlowable() {
    return RxPlugins.wrapSource(new ConnectedSource<T>(unwrapPublish()));
  }

  public final ConnectableSource<T> unwrapPublish() {
    if (this instanceof ObservablePublishClassic) {
      // rewrap the upstream source of a classic publish
      return RxPlugins.wrapConnectable(new ObservableWrapper<T>(((ObservablePublishClassic<T>)this).publishSource()));
    }
    return this;
  }

}
