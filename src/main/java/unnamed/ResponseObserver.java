package unnamed;

import com.selledex.networking.response.GMResponse;

import io.reactivex.functions.Consumer;

/**
 * Receives each GMResponse of an Rx request; errors go to the ErrorObserver passed beside it.
 */
public abstract class ResponseObserver<T> implements Consumer<GMResponse<T>> {
    @Override
    public void accept(GMResponse<T> response) throws Exception {
        onSuccess(response);
    }

    public abstract void onSuccess(GMResponse<T> response);
}
