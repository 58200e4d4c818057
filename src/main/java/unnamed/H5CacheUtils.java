/*
 * Keeps a local copy of an H5 package up to date in three chained steps. First it fetches version
 * information, then it downloads the named zip, then it unzips it into dirName. The version string
 * is stored only after extraction reports success. The chain emits nothing when the stored version
 * matches and dirName/fileName exists. A static cachePath carries the downloaded zip's location
 * from downloadFile to unzipAsync, so unzipAsync depends on downloadFile having run first. All
 * state is static, so concurrent runs share one cachePath.
 */
package unnamed;

import io.reactivex.Observable;
import com.google.gson.Gson;
import com.torlelia.zhensuo.common.bean.H5CacheBean;
import com.torlelia.zhensuo.constant.Constants;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class H5CacheUtils {

    /**
     * Written by downloadFile just before the zip is saved. It is read back by unzipAsync to
     * delete that same archive.
     */
    public static String cachePath = "";


    /**
     * 做H5缓存
     *
     * @param url      版本信息地址 url
     * @param h5Domain h5域名
     * @param dirName  缓存目录名
     * @param fileName 缓存持久化文件名
     */
    public static Disposable loadH5Cache(final String url, final String h5Domain,
                                             final String dirName, final String fileName
    ) {
        // When fetchVersion completes without emitting, this flatMap never runs. In that case
        // neither the success consumer nor the version write happens.
        return fetchVersion(url, fileName, dirName)
                .flatMap(new Function<H5CacheBean, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(final H5CacheBean cacheBean) throws Exception {
                        //2 下载h5 包
                        return downloadFile(h5Domain + "/" + cacheBean.fileName, dirName)
                                .flatMap(new Function<String, ObservableSource<Integer>>() {
                                    @Override
                                    public ObservableSource<Integer> apply(String path) throws Exception {
                                        return unzipAsync(path, dirName, fileName);
                                    }
                                })
                                .doOnNext(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer result) throws Exception {
                                        // The version is saved only after unzipAsync emits. If the
                                        // download or the extraction fails, the old version stays
                                        // stored, and the next call finds a mismatch and tries
                                        // again.
                                        CacheManager.getCache(Constants.cacheOld).put("h5_cache_version", cacheBean.version);
                                    }
                                });
                    }
                })
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer response) throws Exception {
                        Logger2.debug("H5CacheUtils", "===========缓存成功==========" + response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger2.debug("H5CacheUtils", "===========缓存失败==========" + throwable.getMessage());
                    }
                });
    }


    /**
     * 步骤三： 解压文件
     */
    public static void unzip(String path, String dirName, String zipName) throws Exception {

        // fetchVersion treats this file's existence, together with a matching version, as a usable
        // cache. It is therefore removed first, and it exists again afterwards only if the archive
        // contains an entry of that name.
        File file = new File(dirName, zipName);
        if (file.exists()) {
            file.delete();
        }
        InputStream in;
        // This is the root that every extracted entry's canonical path must stay under.
        File baseDir = new File(dirName + File.separator);
        ZipFile zipFile = new ZipFile(new File(path));
        try {
            Enumeration<?> emu = zipFile.entries();
            while (emu.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) emu.nextElement();
                //文件夹占不处理
                if (entry.isDirectory()) {
                    continue;
                }
                in = zipFile.getInputStream(entry);
                String name = dirName + File.separator + entry.getName();
                name = new String(name.getBytes(), "utf-8");
                file = new File(name);
                // An entry whose resolved path leaves dirName, such as ../x, aborts the whole
                // extraction. Its stream is closed first, and the outer finally closes the
                // ZipFile.
                if (!isInsideDir(baseDir, file)) {
                    in.close();
                    throw new IOException("Zip entry is outside of the target dir: " + entry.getName());
                }

                if (!file.exists()) {
                    File fileParent = file.getParentFile();
                    //不存在创建文父目录
                    if (!fileParent.exists()) {
                        fileParent.mkdirs();
                    }
                    file.createNewFile();

                }
                OutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    int i;
                    // This copies in 1 MiB chunks until read returns -1 at the end of the entry.
                    byte[] buffer = new byte[1024 * 1024];
                    while ((i = in.read(buffer)) > 0) {
                        out.write(buffer, 0, i);
                    }
                } finally {
                    // The entry stream and the output file are closed even if the write throws.
                    in.close();
                    if (out != null) {
                        out.close();
                    }
                }

                //删除压缩文件
                new File(path).delete();
            }
        } finally {
            zipFile.close();
        }
    }


    /**
     * The trailing separator stops a sibling from matching. With base /data/h5 the prefix is
     * /data/h5/, so /data/h5x/a and ../evil (which resolves to /data/evil) are both rejected,
     * while /data/h5/a/b passes.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    public static String getCachePath() {
        return cachePath;
    }

    public static void setCachePath(String cachePath) {
        H5CacheUtils.cachePath = cachePath;
    }

    /**
     * 步骤二： 下载h5 包到本地
     */
    public static Observable<String> downloadFile(final String url, final String dirName) {
        // The request runs synchronously on the subscribing thread. When it succeeds, the local
        // path of the saved zip is emitted once.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                Response response = null;
                BufferedSink sink = null;
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(url)
                            .build();
                    response = client.newCall(request).execute();
                    if (response.isSuccessful() && response.body() != null) {
                        // The file keeps the URL's last segment as its name. For example,
                        // d/pkg.zip is saved as dirName/pkg.zip.
                        H5CacheUtils.setCachePath(dirName + "/" + url.substring(url.lastIndexOf('/') + 1));
                        sink = Okio.buffer(Okio.sink(new File(H5CacheUtils.getCachePath())));
                        // writeAll streams the whole response body into the file instead of
                        // loading it into memory.
                        sink.writeAll(response.body().source());
                        sink.close();
                        Logger2.debug("H5CacheUtils", "===========下载成功==========");
                        emitter.onNext(getCachePath());
                    } else {
                        Logger2.debug("H5CacheUtils", "===========下载失败==========");
                        emitter.onError(new Throwable("h5缓存下载失败"));
                    }
                } catch (Exception e) {
                    // Any exception here, network or file, is reported with the same generic
                    // message, and its original cause is not passed on.
                    emitter.onError(new Throwable("h5缓存下载失败"));
                } finally {
                    if (sink != null) {
                        try {
                            sink.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // The body is closed on both the success and the failure path.
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }


    /**
     * 步骤一 获取版本信息
     */
    public static Observable<H5CacheBean> fetchVersion(final String url, final String fileName,
                                                     final String dirName) {

        // The request is enqueued, so the callbacks below run on an OkHttp thread rather than the
        // subscribing one.
        return Observable.create(new ObservableOnSubscribe<H5CacheBean>() {
            @Override
            public void subscribe(final ObservableEmitter<H5CacheBean> emitter) {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        emitter.onError(new Throwable("获取版本信息失败"));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String result = response.body().string();
                            // The body is parsed as JSON into the bean. Its version and fileName
                            // fields drive the cache check and the download.
                            H5CacheBean cacheBean = new Gson().fromJson(result, H5CacheBean.class);
                            // The stored version defaults to "" when it has never been saved.
                            String v = CacheManager.getCache(Constants.cacheOld)
                                    .get("h5_cache_version", "");
                            //本地的filePath
                            String filePath = dirName + File.separator + fileName;
                            File file = new File(filePath);
                            boolean canUseCache = false;
                            Logger2.log("文件地址" + cacheBean.fileName);
                            // The cache is reused only when both conditions hold. In that case the
                            // stream completes with no item; otherwise the bean is emitted for
                            // download.
                            if (cacheBean.version.equals(v) && file.exists()) { // 版本一致，且文件存在
                                canUseCache = true;
                                emitter.onComplete();
                            }

                            if (!canUseCache) {
                                emitter.onNext(cacheBean);
                            }

                        } else {
                            // On a non-success status the body is closed here, because string()
                            // above is what consumes it on success.
                            response.body().close();
                            emitter.onError(new Throwable("获取版本信息失败"));
                        }
                    }
                });
            }
        });


    }


    /**
     * 步骤三 解压
     */
    public static Observable<Integer> unzipAsync(final String path, final String dirName, final String fileName) {

        // Extraction runs on the subscribing thread. After it succeeds, the zip recorded in
        // cachePath is deleted and a single 0 is emitted.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                File file = null;
                try {
                    unzip(path, dirName, fileName);
                    file = new File(getCachePath());
                    if (file.exists()) {
                        //缓存成功后，将压缩包删除
                        file.delete();
                    }
                    emitter.onNext(0);
                } catch (Exception e) {
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    emitter.onError(new Throwable("解压失败"));
                }

            }
        });
    }

}
