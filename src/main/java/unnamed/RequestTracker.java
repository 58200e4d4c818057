/*
 * Tracks image requests for one owner and moves them between running and paused states. Requests
 * live in a weak set, so any request not referenced elsewhere can drop out. pendingRequests holds
 * strong references to those cleared or paused while isPaused is set. Loops iterate a copy of the
 * set, because calls made inside them may change it.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class RequestTracker {
    public final Set<Request> requests = Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
    public final List<Request> pendingRequests = new ArrayList<>();
    public boolean isPaused;

    public boolean removeRequest(@Nullable Request request) {
        if (request == null) {
            // A null request counts as already removed.
            return true;
        }
        boolean remove = requests.remove(request);
        // The pending list is removed from first, so it is cleaned even when the set already
        // reported a removal.
        remove = pendingRequests.remove(request) || remove;
        if (remove) {
            request.clear();
        }
        return remove;
    }

    public void clearRequests() {
        for (Request request : CollectionUtils.copyOf(requests)) {
            removeRequest(request);
        }
        pendingRequests.clear();
    }

    public void pauseRequests() {
        isPaused = true;
        for (Request request : CollectionUtils.copyOf(requests)) {
            // Running and completed requests are cleared and held as pending, so resumeRequests
            // can restart them.
            if (request.isRunning() || request.isComplete()) {
                request.clear();
                pendingRequests.add(request);
            }
        }
    }

    public void pauseRunningRequests() {
        isPaused = true;
        for (Request request : CollectionUtils.copyOf(requests)) {
            if (request.isRunning()) {
                // Unlike pauseRequests, completed requests are left untouched and running ones are
                // paused rather than cleared.
                request.pause();
                pendingRequests.add(request);
            }
        }
    }

    public void restartRequests() {
        for (Request request : CollectionUtils.copyOf(requests)) {
            if (!request.isComplete() && !request.isCleared()) {
                request.clear();
                if (!isPaused) {
                    request.begin();
                } else {
                    pendingRequests.add(request);
                }
            }
        }
    }

    public void resumeRequests() {
        isPaused = false;
        for (Request request : CollectionUtils.copyOf(requests)) {
            // Only incomplete, idle requests restart. Pending entries are then dropped, because
            // the weak set still holds those requests.
            if (!request.isComplete() && !request.isRunning()) {
                request.begin();
            }
        }
        pendingRequests.clear();
    }

    public void runRequest(@NonNull Request request) {
        requests.add(request);
        if (!isPaused) {
            request.begin();
        } else {
            // While paused, the request is cleared and parked instead of starting.
            request.clear();
            if (Log.isLoggable("RequestTracker", Log.VERBOSE)) {
                Log.v("RequestTracker", "Paused, delaying request");
            }
            pendingRequests.add(request);
        }
    }

    @Override
    public String toString() {
        return super.toString() + "{"
                + "numRequests=" + requests.size()
                + ", isPaused=" + isPaused
                + "}";
    }
}
