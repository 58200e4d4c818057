/*
 * A scheduler whose workers run actions by posting them to an Android Handler. Each scheduled
 * action is passed through the schedulers hook, wrapped in a ScheduledRunnable that is registered
 * with the worker's subscription list, and posted with its delay in milliseconds. Unsubscribing
 * the worker releases that list, and later schedule calls return an already-unsubscribed
 * subscription.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;

public final class HandlerScheduler extends Scheduler {
  public final Handler handler;

  public HandlerScheduler(Handler handler) {
    this.handler = handler;
  }

  @Override
  public Worker createWorker() {
    return new HandlerWorker(handler);
  }

  public static class HandlerWorker extends Scheduler.Worker {

    public final Handler handler;
    /**
     * Tracks every runnable this worker has scheduled, so that one unsubscribe of the worker
     * covers all of them.
     */
    public final SubscriptionList subscriptions = new SubscriptionList();

    public HandlerWorker(Handler handler) {
      this.handler = handler;
    }

    @Override
    public Subscription schedule(final Action0 action, long delay, TimeUnit unit) {
      // A worker that is already unsubscribed posts nothing.
      if (subscriptions.isUnsubscribed()) {
        return Subscriptions.unsubscribed();
      }

      // The hook may replace the action, and the wrapped result is what runs.
      final Action0 releaseAction = HookRegistry.getInstance().getSchedulersHook().onSchedule(action);

      ScheduledRunnable scheduledRunnable = new ScheduledRunnable(releaseAction);
      // The runnable gets a reference to the list and is added to it, linking the two in both
      // directions.
      scheduledRunnable.addParent(subscriptions);
      subscriptions.add(scheduledRunnable);

      handler.postDelayed(scheduledRunnable, unit.toMillis(delay));

      // This subscription removes the pending post from the handler. It is attached to the
      // returned runnable.
      Subscription subscription =
          Subscriptions.create(new Action0() {
            @Override
            public void call() {
              handler.removeCallbacks(scheduledRunnable);
            }
          });

      scheduledRunnable.add(subscription);
      return scheduledRunnable;
    }


    @Override
    public Subscription schedule(final Action0 action) {
      // Immediate scheduling is a zero-millisecond delay on the same path.
      return schedule(action, 0L, TimeUnit.MILLISECONDS);
    }

    @Override
    public boolean isUnsubscribed() {
      return subscriptions.isUnsubscribed();
    }

    @Override
    public void unsubscribe() {
      subscriptions.unsubscribe();
    }
  }
}
