/*
 * Holds the result code and file id of one upload or campaign submit. Both are plain strings, so
 * compare the code with equals, not ==.
 */
package com.draratro.store.china.biz.acafe.campaing;

import java.io.Serializable;

/**
 * Answer of an upload (uploadWithFilter) or a campaign submit (sendwas submitFileToCampaign):
 * code "00" with the file's id, "02" a rejected photo, "03" not taken with the brand's camera.
 */
public class UploadResult implements Serializable {

    private String code;
    private String fileID;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }
}
