package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.kyc.bean.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.Observable;

/**
 * Pictures of the face pages: uploadFile asks an upload token of a type and uploads the file
 * with QiniuUploader, emitting the stored key; uploadBase64Image writes a picture the page handed
 * over as base64 ("data:image/...;base64," or bare) into a folder, emitting the file's path.
 * Kotlin-style access: ImageUploader.instance and ImageUploader.Companion.
 */
public class ImageUploader {

    public static final ImageUploader instance = new ImageUploader();
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Observable<String> uploadFile(int tokenType, File file) {
            return instance.uploadFile(tokenType, file);
        }
    }

    public Observable<String> uploadFile(final int tokenType, final File file) {
        return Observable.create(emitter ->
                ApiClient.getService().getToken(tokenType).enqueue(new ResponseCallback<TypeToken>(0) {
                    @Override
                    public void onSuccess(int id, TypeToken token, GMResponse<TypeToken> response) {
                        if (token == null || TextUtils.isEmpty(token.token)) {
                            emitter.onError(new IOException("no upload token"));
                            return;
                        }
                        new QiniuUploader().upload(file.getPath(), UploadConfig.createKey(), token.token,
                                (key, info, answer) -> {
                                    if (info.isOK() && !TextUtils.isEmpty(key)) {
                                        emitter.onNext(key);
                                        emitter.onComplete();
                                    } else {
                                        emitter.onError(new IOException("upload failed: " + info));
                                    }
                                }, null);
                    }

                    @Override
                    public void onError(int id, int errorCode, String msg) {
                        emitter.onError(new IOException(msg));
                    }
                }));
    }

    public Observable<String> uploadBase64Image(final String base64, final String fileName, final String dir) {
        return Observable.fromCallable(() -> {
            String data = base64;
            int comma = data.indexOf(',');
            if (data.startsWith("data:") && comma > 0) {
                data = data.substring(comma + 1);
            }
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            File folder = new File(dir);
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File out = new File(folder, fileName.startsWith("/") ? fileName.substring(1) : fileName);
            try (FileOutputStream stream = new FileOutputStream(out)) {
                stream.write(bytes);
            }
            return out.getPath();
        });
    }
}
