// Stand-in for the Qiniu upload SDK's callbacks (com.qiniu.android.storage): the uploads themselves are
// the project's (unnamed.QiniuUploader, ...), whose answer type is unnamed.ResponseInfo.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    /** @param percent from 0 to 1 */
    void progress(String key, double percent);
}
