// Stand-in for the Qiniu upload SDK's callbacks (com.qiniu.android.storage): the uploads themselves are
// the project's (unnamed.QiniuUploader, ...), whose answer type is unnamed.ResponseInfo.
package com.qiniu.android.storage;

import org.json.JSONObject;

import unnamed.ResponseInfo;

/** Hears once when an upload ends, well or not: the key, the answer's info and the answer's body. */
public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
