/*
 * Holds one product review for display: the author's avatar path and name, the review text, the
 * image paths attached to it and the replies to it. All of these are stored as given, through the
 * constructor or the setters. It adds no logic, so lists passed in stay shared with the caller.
 */
package com.draratro.store.china.bean.product;

import java.io.Serializable;
import java.util.List;

/**
 * 单个简短评论componet
 */
public class PrdComment implements Serializable {
    private String headImgPath;//头像路径
    private String headerName;//头像名字
    private String prdDes;//点评的产品描述

    public String getPrdDes() {
        return prdDes;
    }

    public void setPrdDes(String prdDes) {
        this.prdDes = prdDes;
    }

    /**
     * Takes every field at once. There is no no-arg constructor, so a reflective mapper that needs
     * one cannot build this class.
     */
    public PrdComment(String headImgPath, String headerName, String prdDes, List<ImgPathItem> pathItemList, List<ReplayCommentItem> replayItemList) {
        this.headImgPath = headImgPath;
        this.headerName = headerName;
        this.prdDes = prdDes;
        this.pathItemList = pathItemList;
        this.replayItemList = replayItemList;
    }

    /**
     * Declared below the constructor, which Java allows. The constructor still assigns it.
     */
    private List<ImgPathItem> pathItemList;//发表点评包括的图片路径

    /**
     * May be null or empty if the caller passes so. Nothing here checks it.
     */
    private List<ReplayCommentItem> replayItemList;//对此点评的回复


    public String getHeadImgPath() {
        return headImgPath;
    }

    public void setHeadImgPath(String headImgPath) {
        this.headImgPath = headImgPath;
    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public List<ImgPathItem> getPathItemList() {
        return pathItemList;
    }

    public List<ReplayCommentItem> getReplayItemList() {
        return replayItemList;
    }

    public void setReplayItemList(List<ReplayCommentItem> replayItemList) {
        this.replayItemList = replayItemList;
    }

    public void setPathItemList(List<ImgPathItem> pathItemList) {
        this.pathItemList = pathItemList;
    }
}
