package unnamed;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A file as one part of a multipart upload, under the form field name, with the file's name and
 * the content type its name suggests.
 */
public class FilePart {
    public static MultipartBody.Part create(String name, String path) {
        File file = new File(path);
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file);
        return MultipartBody.Part.createFormData(name, file.getName(), body);
    }
}
