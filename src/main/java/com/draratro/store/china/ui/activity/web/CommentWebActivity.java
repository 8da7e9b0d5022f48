/*
 * Keeps the picked photos as file paths in selectedPhotos, one list shared by every call from the
 * page. Picker results are appended and the whole list is echoed to the page's callback, and the
 * page can drop one photo or all of them. Both submit paths turn the list into files for
 * CommentBiz. A successful submit clears the list and closes the screen with RESULT_OK; a failure
 * keeps both the list and the screen.
 */
package com.draratro.store.china.ui.activity.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.draratro.store.china.bean.commentreview.CommentInfo;
import com.draratro.store.china.bean.result.ResultMsgData;
import com.draratro.store.china.biz.comment.CommentBiz;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.lib.util.ToastUtils;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import rx.Observable;
import rx.Subscriber;

/**
 * The review and return page: its script picks photos (up to four at a time, the picker's result
 * comes back here), removes them, and submits the review or the return request with them.
 */
public class CommentWebActivity extends BaseWebActivity {

    /** The page's script function that receives the picked photos. */
    String callBackName;
    /**
     * Paths are kept in pick order, and these positions are the indexes the page passes to
     * clareFilesByIndex.
     */
    final ArrayList<String> selectedPhotos = new ArrayList<>();
    CommentBiz commentBiz;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentBiz = new CommentBiz(this);
    }

    public void setCallBackName(String callBackName) {
        this.callBackName = callBackName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's own result with data is handled. A cancelled pick changes nothing and
        // sends nothing to the page.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (photos != null) {
                // New picks are added to the list, not swapped in: picking 2 photos and then 3
                // gives 5 paths, and all 5 are sent.
                selectedPhotos.addAll(photos);
            }
            pushSelectedPhotos();
        }
    }

    /** Answers the page's callback with the addresses of all picked photos, as a JSON array. */
    void pushSelectedPhotos() {
        if (!StringUtils.isEmpty(callBackName)) {
            JSONArray photos = new JSONArray();
            for (String path : selectedPhotos) {
                photos.put(Uri.fromFile(new File(path)).toString());
            }
            // The JSON array goes in as one single-quoted string argument, so the callback
            // receives text, not an array.
            webCompat.loadUrl("javascript:" + callBackName + "('" + photos.toString() + "')");
        }
    }

    /** Drops the photo at the page's index (0-based). */
    public void clareFilesByIndex(String index) {
        try {
            // position is an int, so remove drops the entry at that index, not a matching value.
            // Text that is not a number is logged and ignored, and so is an index out of range,
            // such as 4 when there are four photos.
            int position = Integer.parseInt(index);
            if (position >= 0 && position < selectedPhotos.size()) {
                selectedPhotos.remove(position);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void clareSelectFiles() {
        selectedPhotos.clear();
    }

    public void comitComment(String rating, String product8D, String serialNo, String headline, String reviewSource, String comment) {
        CommentInfo info = new CommentInfo();
        info.setRating(rating);
        info.setProduct8D(product8D);
        info.setSerialNo(serialNo);
        info.setHeadline(headline);
        info.setReviewSource(reviewSource);
        info.setComment(comment);
        // The files are built from the list at the moment of the call, so photos dropped earlier
        // are not sent.
        info.setFilelist(selectedFiles());
        submit(commentBiz.submitReview(info));
    }

    public void comitOrderTuiHuo(String orderId, String returnReason, String returnReasonDescription) {
        submit(commentBiz.returnOrder(orderId, returnReason, returnReasonDescription, selectedFiles()));
    }

    ArrayList<File> selectedFiles() {
        ArrayList<File> files = new ArrayList<>();
        for (String path : selectedPhotos) {
            files.add(new File(path));
        }
        return files;
    }

    /** Sent: the page closes with RESULT_OK; failed: the server's message is shown. */
    void submit(Observable<ResultMsgData> request) {
        // The loading indicator is hidden again in onNext or in onError, whichever arrives.
        showLoading();
        request.subscribe(new Subscriber<ResultMsgData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                // Shows the error's own message, or a fixed message when the error has none.
                ToastUtils.show(StringUtils.isEmpty(e.getMessage()) ? "提交失败" : e.getMessage());
            }

            @Override
            public void onNext(ResultMsgData resultMsgData) {
                hideLoading();
                // The photo list is emptied only after the server has accepted the submit.
                selectedPhotos.clear();
                ToastUtils.show("提交成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
