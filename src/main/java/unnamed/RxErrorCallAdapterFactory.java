package unnamed;

import io.reactivex.CompletableSource;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Wraps the RxJava2 adapter so network and HTTP failures reach subscribers as RetrofitException.
 */
public class RxErrorCallAdapterFactory extends CallAdapter.Factory {
    public final RxJava2CallAdapterFactory rxFactory =
            RxJava2CallAdapterFactory.create();

    public static CallAdapter.Factory create() {
        return new RxErrorCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations,
                                 Retrofit retrofit) {
        return new ErrorMappingCallAdapter(retrofit,
                rxFactory.get(returnType, annotations, retrofit));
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
            return delegate.responseType();
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object adapt(Call call) {
            // Picks the error mapping by the runtime type the delegate returns. Any other type
            // throws when the call is adapted.
            Object result = delegate.adapt(call);
            if(result instanceof CompletableCall) {
                return ((CompletableCall) result).onErrorResumeNext(this::toCompletableError);
            } else if (result instanceof SingleCall) {
                return ((SingleCall) result).onErrorResumeNext(this::toSingleError);
            } else if (result instanceof ApiCall) {
                return ((ApiCall) result).onErrorResumeNext((Function<Throwable, ObservableSource>) this::toObservableError);
            } else if (result instanceof Observable2) {
                return ((Observable2) result).onErrorResumeNext(this::toMaybeError);
            } else {
                throw new RuntimeException("Observable Type not supported");
            }
        }
        /**
         * HTTP error responses keep the request URL and response. IOExceptions become network
         * errors, and anything else is unexpected.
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
            return CompletableCall.error(convertError(err));
        }
        private Object toSingleError(Object result) throws Exception {
            return SingleCall.error(convertError((Throwable) result));
        }
        private ObservableSource toObservableError(Throwable err) throws Exception {
            return ApiCall.error(convertError(err));
        }
        private Object toMaybeError(Object result) throws Exception {
            return Observable2.error(convertError((Throwable) result));
        }
    }
}
