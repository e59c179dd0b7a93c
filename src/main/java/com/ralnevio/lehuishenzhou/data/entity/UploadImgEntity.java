/*
 * Bean mirroring one img_upload row. Its id stays 0 until ImgUploadDB.save fills it with the
 * generated row id, and update relies on that value. It is not Serializable, unlike the other task
 * beans, so it cannot travel as a Serializable Intent extra.
 */
package com.ralnevio.lehuishenzhou.data.entity;

/** 任务的一张图片；recordeId/recordeType 为所属任务的 id 和类型，uploadStatus：1 上传中，2 成功，3 失败 */
public class UploadImgEntity {
    private long id;
    private String recordeId;
    private int recordeType;
    private String localPic;
    private String serverPicUrl;
    private String serverThumbPicUrl;
    /**
     * An uploadStatus of 0, the default, is also returned by the failure query, which excludes
     * only 2.
     */
    private int uploadStatus;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getRecordeId() { return recordeId; }
    public void setRecordeId(String recordeId) { this.recordeId = recordeId; }
    public int getRecordeType() { return recordeType; }
    public void setRecordeType(int recordeType) { this.recordeType = recordeType; }
    public String getLocalPic() { return localPic; }
    public void setLocalPic(String localPic) { this.localPic = localPic; }
    public String getServerPicUrl() { return serverPicUrl; }
    public void setServerPicUrl(String serverPicUrl) { this.serverPicUrl = serverPicUrl; }
    public String getServerThumbPicUrl() { return serverThumbPicUrl; }
    public void setServerThumbPicUrl(String serverThumbPicUrl) { this.serverThumbPicUrl = serverThumbPicUrl; }
    public int getUploadStatus() { return uploadStatus; }
    public void setUploadStatus(int uploadStatus) { this.uploadStatus = uploadStatus; }
}
