package unnamed;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A failed Rx request: an HTTP error (with its URL and response), a network error, or an
 * unexpected one. errorCode is the HTTP code, ApiErrorCodes' general code otherwise.
 */
public class RetrofitException extends RuntimeException {
    public enum Kind {NETWORK, HTTP, UNEXPECTED}

    public final String url;
    public final Response response;
    public final Kind kind;
    public final Retrofit retrofit;
    public final int errorCode;
    public final String errorMessage;

    public RetrofitException(String message, String url, Response response, Kind kind, Throwable exception,
                             Retrofit retrofit) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
        this.errorCode = response != null ? response.code() : -1002;
        this.errorMessage = message;
    }

    public static RetrofitException httpError(String url, Response response, Retrofit retrofit) {
        String message = response.code() + " " + response.message();
        return new RetrofitException(message, url, response, Kind.HTTP, null, retrofit);
    }

    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.NETWORK, exception, null);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.UNEXPECTED, exception, null);
    }
}
