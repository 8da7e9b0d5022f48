/*
 * Marks a missing image with an int resource id shown in its place, as a kind of Blank.
 */
package com.draratro.store.china.bean.product;

import java.io.Serializable;

/**
 * 无图片图标
 */
public class ImgPahtEmpty extends Blank implements Serializable {
   /**
    * The local image id given to the constructor.
    */
   private int imgLocal;

   public ImgPahtEmpty(int imgLocal){
      this.imgLocal = imgLocal;
   }
   public int getImgLocal() {

      return imgLocal;
   }

   public void setImgLocal(int imgLocal) {
      this.imgLocal = imgLocal;
   }
}
