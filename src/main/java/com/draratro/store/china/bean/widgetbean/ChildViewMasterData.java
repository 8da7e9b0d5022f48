/*
 * Empty serializable type with no fields or methods of its own.
 */
package com.draratro.store.china.bean.widgetbean;

import java.io.Serializable;

public class ChildViewMasterData implements Serializable {
}
