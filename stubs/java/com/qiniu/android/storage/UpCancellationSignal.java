// Stand-in for the Qiniu upload SDK's callbacks (com.qiniu.android.storage): the uploads themselves are
// the project's (unnamed.QiniuUploader, ...), whose answer type is unnamed.ResponseInfo.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
