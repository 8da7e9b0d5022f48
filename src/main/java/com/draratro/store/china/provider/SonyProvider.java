/*
 * FileProvider subclass with no added behavior, giving the app its own provider class.
 */
package com.draratro.store.china.provider;

import android.support.v4.content.FileProvider;

public class SonyProvider extends FileProvider{
}
