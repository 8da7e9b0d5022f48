/*
 * Declares no fields or methods and only marks itself Serializable.
 */
package com.draratro.store.china.bean.commentreview;

import java.io.Serializable;

public class CommentReturnData implements Serializable{
}
