package com.torlelia.zhensuo.module.topic.bean;

/**
 * The state of a diary being uploaded in the background: which diary, its title, and the upload
 * status (1: uploading).
 */
public class DiaryUploadInfoBean {
    public String diaryId;
    public String title;
    public int status;
}
