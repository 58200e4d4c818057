/*
 * Wraps Retrofit's RxJava2 call adapters so that failures reach subscribers as RetrofitException
 * instead of raw errors. get asks the standard factory for an adapter and wraps it. adapt lets the
 * delegate build the reactive type, then attaches onErrorResumeNext. That hook passes each error
 * through convertError into an error source of the matching type.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.CompletableSource;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RxErrorCallAdapterFactory extends CallAdapter.Factory {
    public final RxJava2CallAdapterFactory rxFactory =
            RxJava2CallAdapterFactory.create();

    public static CallAdapter.Factory create() {
        return new RxErrorCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations,
                                 Retrofit retrofit) {
        CallAdapter<?, ?> delegate = rxFactory.get(returnType, annotations, retrofit);
        // Returning null tells Retrofit this factory cannot handle the return type, so Retrofit
        // tries the next factory.
        if (delegate == null) {
            return null;
        }
        return new ErrorMappingCallAdapter(retrofit, delegate);
    }

    public static class ErrorMappingCallAdapter implements CallAdapter {
        public final Retrofit retrofit;
        public final CallAdapter delegate;

        public ErrorMappingCallAdapter(Retrofit retrofit,
                                       CallAdapter delegate) {
            this.retrofit = retrofit;
            this.delegate = delegate;
        }

        @Override
        public Type responseType() {
            // The body type is the delegate's, so response conversion is unchanged.
            return delegate.responseType();
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object adapt(Call call) {
            Object result = delegate.adapt(call);
            // Only Completable, Single, Observable and Flowable are mapped; any other result, such
            // as Maybe, makes adapt throw.
            if(result instanceof Completable) {
                return ((Completable) result).onErrorResumeNext(this::toCompletableError);
            } else if (result instanceof Single) {
                return ((Single) result).onErrorResumeNext(this::toSingleError);
            } else if (result instanceof Observable) {
                return ((Observable) result).onErrorResumeNext((Function<Throwable, ObservableSource>) this::toObservableError);
            } else if (result instanceof Flowable) {
                return ((Flowable) result).onErrorResumeNext((Function<Throwable, Publisher>) err -> (Publisher) toMaybeError(err));
            } else {
                throw new RuntimeException("Observable Type not supported");
            }
        }
        /**
         * HTTP status errors keep the response and the request URL, IOException counts as a
         * network error, and anything else is unexpected. Example: a 404 HttpException becomes
         * httpError carrying that request's full URL.
         */
        public final RuntimeException convertError(Throwable err) {
            if (err instanceof HttpException) {
                Response response = ((HttpException) err).response();
                return RetrofitException.httpError(response.raw().request().url().toString(), response, retrofit);
            }
            if (err instanceof IOException) {
                return RetrofitException.networkError((IOException) err);
            }
            return RetrofitException.unexpectedError(err);
        }
        private CompletableSource toCompletableError(Throwable err) throws Exception {
            return Completable.error(convertError(err));
        }
        /**
         * The casts rely on onErrorResumeNext handing these mappers only Throwables.
         */
        private Object toSingleError(Object result) throws Exception {
            return Single.error(convertError((Throwable) result));
        }
        private ObservableSource toObservableError(Throwable err) throws Exception {
            return Observable.error(convertError(err));
        }
        private Object toMaybeError(Object result) throws Exception {
            return Flowable.error(convertError((Throwable) result));
        }
    }
}
