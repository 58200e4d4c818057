/*
 * Represents one step of a chain of work items, with its parent steps, and submits the chain to
 * run. The constructor records each item's id and builds allIds from the parents' allIds plus its
 * own, so each step carries the ids of every step before it. hasCycle walks the parents depth
 * first, looking for a step whose ids turn up again among its prerequisites. enqueue hands the
 * chain to an EnqueueTask on the manager's background executor.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.work.Operation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * work的链
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class WorkContinuationChain extends WorkChainBase {

    public static final String TAG = LoggerFactory.createTag("WorkContinuationImpl");
    public final WorkManagerRuntime manager;
    public final String name;
    public final ConflictPolicy policy;
    public final List<? extends WorkItem> workSpecs;
    public final List<String> ids;
    public final List<String> allIds;
    public final List<WorkContinuationChain> parents;
    public boolean enqueued;
    public Operation operation;

    public WorkContinuationChain(@NonNull WorkManagerRuntime manager,
                                 @NonNull List<? extends WorkItem> work) {
        // A chain start: no name, KEEP policy and no parents.
        this(manager, null, ConflictPolicy.KEEP, work, null);
    }

    public WorkContinuationChain(
            @NonNull WorkManagerRuntime manager,
            @Nullable String name,
            @NonNull ConflictPolicy policy,
            @NonNull List<? extends WorkItem> work,
            @Nullable List<WorkContinuationChain> parents) {

        this.manager = manager;
        this.name = name;
        this.policy = policy;
        this.workSpecs = work;
        this.parents = parents;

        this.ids = new ArrayList<>(workSpecs.size());
        this.allIds = new ArrayList<>();
        // Parent ids come first, in parent order, then this step's own. Parents [a1] and [b1] with
        // work [c1] give allIds [a1, b1, c1], and duplicates are kept.
        if (parents != null) {
            for (WorkContinuationChain parent : parents) {
                this.allIds.addAll(parent.allIds);
            }
        }
        for (int i = 0; i < work.size(); i++) {
            String id = work.get(i).getId();
            this.ids.add(id);
            this.allIds.add(id);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean hasConflict(
            @NonNull WorkContinuationChain chain,
            @NonNull Set<String> previousOrParentIds) {

        // previousOrParentIds holds the ids on the current path from the starting chain. If any of
        // them is also an id of this chain's direct parents, the path loops back.
        previousOrParentIds.addAll(chain.getIds());
        Set<String> allPrerequisiteIds = getAllPrerequisiteIds(chain);

        for (String id : previousOrParentIds) {
            if (allPrerequisiteIds.contains(id)) {
                return true;
            }
        }
        List<WorkContinuationChain> newParents = chain.getParents();
        if (newParents != null && !newParents.isEmpty()) {
            for (WorkContinuationChain parent : newParents) {
                boolean conflicts = hasConflict(parent, previousOrParentIds);
                if (conflicts) {
                    return true;
                }
            }
        }

        // Removing this chain's ids on the way out means sibling branches are checked only against
        // their own path; on a true result the ids stay in the set.
        previousOrParentIds.removeAll(chain.getIds());
        return false;
    }

    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static Set<String> getAllPrerequisiteIds(WorkContinuationChain chain) {
        // Only the direct parents' own ids are gathered, not their allIds, and deeper ancestors
        // are reached by the recursion in hasConflict. No parents give an empty set.
        Set<String> ids = new HashSet<>();
        List<WorkContinuationChain> parents = chain.getParents();

        if (parents != null && !parents.isEmpty()) {
            for (WorkContinuationChain parent : parents) {
                ids.addAll(parent.getIds());
            }
        }

        return ids;
    }

    public ConflictPolicy getPolicy() {
        return policy;
    }

    @NonNull
    public Operation enqueue() {
        // This method never sets enqueued; the flag changes only through markEnqueued, and until
        // then each call submits another task.
        if (!enqueued) {
            // Only enqueue if not already enqueued.
            EnqueueTask runnable = new EnqueueTask(this);
            manager.getTaskExecutor().executeOnBackgroundThread(runnable);
            operation = runnable.getOperation();
        } else {
            // A repeat call returns the operation stored by the earlier submission.
            LoggerFactory.get().warning(TAG, String.format("Already enqueued work ids (%s)", TextUtils.join(", ", ids)));
        }
        return operation;
    }

    @NonNull
    public List<String> getIds() {
        return ids;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public List<WorkContinuationChain> getParents() {
        return parents;
    }

    @NonNull
    public List<? extends WorkItem> getWorkSpecs() {
        return workSpecs;
    }

    @NonNull
    public WorkManagerRuntime getManager() {
        return manager;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public boolean hasCycle() {
        // A fresh set on each call, so no path state carries over between checks.
        return hasConflict(this, new HashSet<String>());
    }

    public boolean isEnqueued() {
        return enqueued;
    }

    public void markEnqueued() {
        enqueued = true;
    }
}
