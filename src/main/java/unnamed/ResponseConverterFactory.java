package unnamed;

import com.google.gson.Gson;

/**
 * The converter of the Rx Retrofit: GsonResponseConverterFactory on a plain Gson.
 */
public class ResponseConverterFactory {
    public static GsonResponseConverterFactory create() {
        return GsonResponseConverterFactory.create(new Gson());
    }
}
