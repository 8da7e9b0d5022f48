/*
 * Container for the bar at the end of a paged list, with a status of loading, error or no more. It
 * is built with height zero, and getText maps the status to a string resource.
 */
package com.draratro.store.china.bean.index;

import com.draratro.store.china.R;
import com.draratro.store.china.app.SonyApp;

public class NextPageBar extends Container {
    public static final int STATUS_LOADING=1;
    public static final int STATUS_ERROR=2;
    public static final int STATUS_NOMORE=3;
    /**
     * Defaults to STATUS_LOADING. Any value other than 2 or 3 reads as loading in getText.
     */
    public int status=STATUS_LOADING;

    public NextPageBar(){
        setHeight(0);
    }

    public NextPageBar(int status){
        // The no-argument constructor runs first, so the height is set to 0 before the status is
        // stored.
        this();
        this.status=status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getText(){
        String text;
        switch (status){
            case STATUS_ERROR:
                // Needs the application instance from get() to be available when this is called.
                text= SonyApp.get().getString(R.string.index_nextpage_error);
                break;
            case STATUS_NOMORE:
                text= SonyApp.get().getString(R.string.index_nextpage_nomore);
                break;
            default:
                text= SonyApp.get().getString(R.string.index_nextpage_loading);
                break;
        }
        return text;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
