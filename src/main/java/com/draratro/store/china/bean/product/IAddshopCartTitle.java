/*
 * Lists the values an add-to-cart header needs: title, code, selected count, two price strings and
 * an image. AddShopCartMode implements it.
 */
package com.draratro.store.china.bean.product;

import java.io.Serializable;

public interface IAddshopCartTitle extends Serializable {

   public String getTitle();
   public String getCode8d();
   public int getCount();
   public String getGrossPrice();
   public String getOriginalPrice();
   public String getImage();
}
