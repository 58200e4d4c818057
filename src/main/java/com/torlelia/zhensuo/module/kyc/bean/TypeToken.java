package com.torlelia.zhensuo.module.kyc.bean;

/** An upload token (api/app/upload_token) and the local file it is for. */
public class TypeToken {
    public String token;
    public String localPath;
}
