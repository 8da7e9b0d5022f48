/*
 * An empty serializable type with only a no-arg constructor. ImgPahtEmpty builds on it.
 */
package com.draratro.store.china.bean.product;

import java.io.Serializable;

/**
 * 代替任意占位符
 */
public class Blank implements Serializable {

    public Blank(){}
}
