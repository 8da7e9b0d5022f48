/*
 * Lets any bean supply the text for a keyword label.
 */
package com.draratro.store.china.biz.keyword;

/**
 * An item shown as a keyword label; the text is its keyword.
 */
public interface KeywordItem {

    String getKeyWord();
}
