/*
 * Cancels background work either by one id or by every unfinished work item with a given name,
 * then may ask the schedulers to schedule work that is now eligible. Each variant is an anonymous
 * subclass whose execute runs the cancellation inside one database transaction, so the state
 * changes for the work and its dependents commit together or not at all. run wraps execute and
 * records success, or the thrown failure, in the shared result operation that callers read through
 * getFuture. Cancelling one id marks it and its dependents cancelled, stops it in the processor,
 * and removes it from each scheduler.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;
import androidx.work.Operation;
import androidx.work.impl.OperationImpl;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.DependencyDao;
import androidx.work.impl.model.WorkSpecDao;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class CancelWorkRunnable implements Runnable {
    /**
     * Completion state handed to callers; each call to run sets it once, either to SUCCESS or to a
     * FAILURE carrying the thrown error.
     */
    public final OperationImpl result = new OperationImpl();

    /**
     * Performs the cancellation; run catches anything thrown here and turns it into a failed
     * result.
     */
    @WorkerThread
    public abstract void execute();


    public static CancelWorkRunnable createCancelByIdRunnable(
            @NonNull final UUID id,
            @NonNull final WorkManagerImpl workManager) {

        return new CancelWorkRunnable() {
            @WorkerThread
            @Override
            public void execute() {
                WorkDatabase workDatabase = workManager.getWorkDatabase();
                // The transaction keeps the state writes for the id and all its dependents atomic;
                // endTransaction in the finally block rolls back if setTransactionSuccessful was
                // never reached.
                workDatabase.beginTransaction();
                try {
                    cancelWorkById(workManager, id.toString());
                    workDatabase.setTransactionSuccessful();
                } finally {
                    workDatabase.endTransaction();
                }
                // Rescheduling runs only after the transaction has ended, so the schedulers see
                // the committed cancelled states; it is skipped if the cancellation threw.
                rescheduleEligibleWork(workManager);
            }
        };
    }

    public static CancelWorkRunnable createCancelByNameRunnable(
            @NonNull final String name,
            @NonNull final WorkManagerImpl workManager,
            boolean rescheduleEligibleWork) {

        return new CancelWorkRunnable() {
            @WorkerThread
            @Override
            public void execute() {
                WorkDatabase workDatabase = workManager.getWorkDatabase();
                workDatabase.beginTransaction();
                try {
                    WorkSpecDao workSpecDao = workDatabase.workSpecDao();
                    List<String> workSpecIds = workSpecDao.getUnfinishedWorkWithName(name);
                    // Each id is cancelled in turn inside the same transaction, so an exception on
                    // any one rolls back the state changes for all of them.
                    for (String workSpecId : workSpecIds) {
                        cancelWorkById(workManager, workSpecId);
                    }
                    workDatabase.setTransactionSuccessful();
                } finally {
                    workDatabase.endTransaction();
                }
                // When false, no scheduling pass is triggered here; the committed cancellations
                // stand either way.
                if (rescheduleEligibleWork) {
                    rescheduleEligibleWork(workManager);
                }
            }
        };
    }

    /**
     * Database states are marked first, then the running instance is stopped in the processor, and
     * then each scheduler drops its entry for the id.
     */
    public void cancelWorkById(WorkManagerImpl workManager, String id) {
        cancelDependents(workManager.getWorkDatabase(), id);
        workManager.getProcessor().stopAndCancelWork(id);
        for (Scheduler scheduler : workManager.getSchedulers()) {
            scheduler.cancel(id);
        }
    }

    public final void cancelDependents(WorkDatabase workDatabase, String workSpecId) {
        // Breadth-first search.
        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        DependencyDao dependencyDao = workDatabase.dependencyDao();
        // A FIFO queue gives breadth-first order: for A with dependents B and C, where C has
        // dependent D, the ids are visited A, B, C, D.
        Queue<String> stack = new LinkedList<>();
        stack.add(workSpecId);
        while (!stack.isEmpty()) {
            String id = stack.remove();
            WorkInfo.State state = workSpecDao.getState(id);
            // Finished work keeps its SUCCEEDED or FAILED state, but its dependents are still
            // enqueued and visited.
            if (state != WorkInfo.State.SUCCEEDED && state != WorkInfo.State.FAILED) {
                workSpecDao.setState(WorkInfo.State.CANCELLED, id);
            }
            List<String> dependentIds = dependencyDao.getDependentWorkIds(id);
            stack.addAll(dependentIds);
        }
    }

    public void rescheduleEligibleWork(WorkManagerImpl workManager) {
        Schedulers.schedule(
                workManager.getConfiguration(),
                workManager.getWorkDatabase(),
                workManager.getSchedulers());
    }

    public Operation getFuture() {
        return result;
    }

    @Override
    public void run() {
        // Any Throwable, including Errors, is caught, so a failure in execute never escapes run
        // and is reported through result instead.
        try {
            execute();
            result.setState(Operation.SUCCESS);
        } catch (Throwable throwable) {
            result.setState(new Operation.State.FAILURE(throwable));
        }
    }
}
