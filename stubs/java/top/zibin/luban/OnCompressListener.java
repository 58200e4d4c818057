// Stand-in for Luban's interfaces (top.zibin.luban), not served; the compressor is the project's copy
// (unnamed.CompressBuilder).
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
