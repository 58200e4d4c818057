package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Saves a downloaded body to the file path it was made with, then hands the path to onSuccess.
 * An HTTP error or a failed write goes to onFailure with the HTTP code (-1 when there is none).
 */
public abstract class DownloadCallback implements Callback<ResponseBody> {
    private final String filePath;

    public DownloadCallback(String filePath) {
        this.filePath = filePath;
    }

    public abstract void onSuccess(String filePath);

    public abstract void onFailure(int httpCode, String errString);

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            onFailure(response.code(), response.message());
            return;
        }
        File file = new File(filePath);
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            file.delete();
            onFailure(-1, e.getMessage());
            return;
        }
        onSuccess(filePath);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        onFailure(-1, t.getMessage());
    }
}
