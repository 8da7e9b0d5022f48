/*
 * Holds the result code and file id of a photo upload answer; both are read-only here.
 */
package com.draratro.store.china.bean.commentreview;

import java.io.Serializable;

/**
 * Answer of a review photo upload: code "00" with the uploaded file's id.
 */
public class CommentUploadResult implements Serializable {

    private String code;
    private String fileID;

    public String getCode() {
        return code;
    }

    public String getFileID() {
        return fileID;
    }
}
