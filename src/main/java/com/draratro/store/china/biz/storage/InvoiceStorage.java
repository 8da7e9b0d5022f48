/*
 * Only builds the File for that folder under the external storage root; nothing here creates the
 * folder or checks that storage is mounted.
 */
package com.draratro.store.china.biz.storage;

import android.os.Environment;

import java.io.File;

/**
 * Where saved invoices go: the folder sonychina/image on the external storage (the text of the
 * "saved" dialog names it).
 */
public class InvoiceStorage {

    public static File getImageDir() {
        return new File(Environment.getExternalStorageDirectory(), "sonychina" + File.separator + "image");
    }
}
