/*
 * Holds seven string fields filled by Gson from JSON and read back through getters with no
 * defaults or checks, so any missing key reads as null.
 */
package com.lanvifen.flyparents.entity;

import com.google.gson.annotations.SerializedName;

public class OssInfoEntity {
    /**
     * ossAddr : oss-cn-shanghai.aliyuncs.com
     * policy : exXXX=
     * OSSAccessKeyId : YOUR_ACCESS_KEY_ID
     * success_action_status : 200
     * key : app/banner/dshjfkj.png
     * Content-Type : image/jpg
     * Signature : weQ=
     */

    private String ossAddr;
    /**
     * Gson matches JSON keys to these field names by default, so the exact spelling and casing of
     * OSSAccessKeyId, success_action_status and Signature must stay as they are for parsing to
     * work.
     */
    private String policy;
    private String OSSAccessKeyId;
    private String success_action_status;
    private String key;
    private String Signature;
    /**
     * The JSON key contains a hyphen, which a Java field name cannot, so this annotation binds the
     * key "Content-Type" to Content_Type.
     */
    @SerializedName("Content-Type")
    private String Content_Type;

    public String getOssAddr() {
        return ossAddr;
    }

    public void setOssAddr(String ossAddr) {
        this.ossAddr = ossAddr;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getOSSAccessKeyId() {
        return OSSAccessKeyId;
    }

    public void setOSSAccessKeyId(String OSSAccessKeyId) {
        this.OSSAccessKeyId = OSSAccessKeyId;
    }

    public String getSuccess_action_status() {
        return success_action_status;
    }

    public void setSuccess_action_status(String success_action_status) {
        this.success_action_status = success_action_status;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String Signature) {
        this.Signature = Signature;
    }

    public String getContent_Type() {
        return Content_Type;
    }

    public void setContent_Type(String Content_Type) {
        this.Content_Type = Content_Type;
    }

    /**
     * Lists every field, with null ones shown as "null".
     */
    @Override
    public String toString() {
        return "OssInfoEntity [ossAddr=" + ossAddr + ", policy=" + policy
                + ", OSSAccessKeyId=" + OSSAccessKeyId
                + ", success_action_status=" + success_action_status
                + ", key=" + key + ", Signature=" + Signature
                + ", Content_Type=" + Content_Type + "]";
    }

}
