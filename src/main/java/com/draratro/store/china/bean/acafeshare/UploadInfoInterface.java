/*
 * Abstract Serializable base that declares four upload callbacks (start, byte progress, completion
 * and error) which subclasses must implement; it holds no state.
 */
package com.draratro.store.china.bean.acafeshare;

import java.io.Serializable;

public abstract class UploadInfoInterface implements Serializable {

    public UploadInfoInterface() {
    }

    public abstract void progress(long bytesWritten, long totalSize);

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(Throwable e);
}
