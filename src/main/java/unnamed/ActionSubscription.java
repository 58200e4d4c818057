/*
 * A subscription that runs a stored action once when unsubscribed, then holds EMPTY_ACTION as its
 * unsubscribed marker. A subscription made by empty() starts with a null action, so it reports
 * subscribed until unsubscribe() is called, and then runs nothing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import rx.functions.Action0;

public final class ActionSubscription implements Subscription {
  /**
   * A shared no-op that marks the unsubscribed state. Passing it to create() gives a subscription
   * that is already unsubscribed.
   */
  public static final Action0 EMPTY_ACTION = new Action0() {
    @Override
    public void call() {
    }
  };

  public final AtomicReference<Action0> action;

  public ActionSubscription() {
    action = new AtomicReference<Action0>();
  }

  public ActionSubscription(Action0 action) {
    this.action = new AtomicReference<Action0>(action);
  }

  public static ActionSubscription empty() {
    return new ActionSubscription();
  }

  public static ActionSubscription create(Action0 action) {
    return new ActionSubscription(action);
  }

  @Override
  public boolean isUnsubscribed() {
    return action.get() == EMPTY_ACTION;
  }

  @Override
  public final void unsubscribe() {
    // This early check only skips the atomic swap. getAndSet below is what lets the previous
    // action run at most once, even when several threads unsubscribe at the same time.
    if (action.get() == EMPTY_ACTION) {
      return;
    }
    Action0 previousAction = action.getAndSet(EMPTY_ACTION);
    if (previousAction != null && previousAction != EMPTY_ACTION) {
      previousAction.call();
    }
  }
}
