package unnamed;

import okhttp3.MultipartBody;

/**
 * The form parameters of a request (the async-http client's RequestParams, which the older screens
 * fill with put), and the maker of a file part for the Retrofit upload calls.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

    public RequestParams() {
        super();
    }

    /** The file at path as the multipart field name. */
    public static MultipartBody.Part part(String name, String path) {
        return FilePart.create(name, path);
    }
}
