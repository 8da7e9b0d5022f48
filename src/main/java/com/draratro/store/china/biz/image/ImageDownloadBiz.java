/*
 * Sends the streamed image request on an io scheduler and returns the raw body unconverted.
 */
package com.draratro.store.china.biz.image;

import android.content.Context;

import com.draratro.store.china.biz.base.BaseBiz;

import okhttp3.ResponseBody;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Downloads an image (an invoice) off the main thread; the caller reads and stores the body on
 * that same background thread.
 */
public class ImageDownloadBiz extends BaseBiz {

    public ImageDownloadBiz(Context context) {
        super(context);
    }

    public Observable<ResponseBody> download(String url) {
        // No observeOn follows, so every later step runs on an io thread unless the subscriber
        // moves it.
        return getRxGsonApi(ImageDownloadApi.class).download(url).subscribeOn(Schedulers.io());
    }
}
