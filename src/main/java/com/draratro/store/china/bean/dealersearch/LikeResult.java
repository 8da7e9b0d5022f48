/*
 * Holds the answer to a like: whether it counted now, whether the user had liked before, the
 * resulting count and a message. The fields stay false, 0 and null until set.
 */
package com.draratro.store.china.bean.dealersearch;

/**
 * Answer of a like: liked now (with the new count), or liked before (again), and the server's
 * message.
 */
public class LikeResult {

    private boolean like;
    private boolean againLike;
    /**
     * An int, so it is 0 when no count is given.
     */
    private int likeCount;
    private String resultMsg;

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isAgainLike() {
        return againLike;
    }

    public void setAgainLike(boolean againLike) {
        this.againLike = againLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
