/*
 * Shows every failed server call as one toast after the base handling. Server-side exceptions show
 * their own message, transport failures show a fixed network text, and anything else shows a fixed
 * unknown-error text.
 */
package com.draratro.store.china.rx.subscriber;

import com.draratro.store.china.R;
import com.draratro.store.china.data.remote.BaseSubscriber;
import com.draratro.store.china.exception.ApiException;
import com.draratro.store.china.exception.ServerException;
import com.draratro.store.china.lib.util.ToastUtils;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * A subscriber for server calls: a failure is shown as a toast (the server's message, or a
 * network or unknown error).
 */
public abstract class ApiSubscriber<T> extends BaseSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (e instanceof ApiException || e instanceof ServerException) {
            ToastUtils.showError(e.getMessage());
        } else if (e instanceof IOException || e instanceof HttpException) {
            ToastUtils.showError(R.string.net_error);
        } else {
            ToastUtils.showError(R.string.unknow_error);
        }
    }
}
