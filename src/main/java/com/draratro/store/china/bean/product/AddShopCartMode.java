/*
 * Joins a selected model, its colour variant and its price into one IAddshopCartTitle. The title,
 * code, count and image come from the model and colour parts, and both price strings are built
 * through EightDProduct.getPrice. Every getter reaches into these parts, so all three must be
 * non-null before any of them is called.
 */
package com.draratro.store.china.bean.product;

import com.draratro.store.china.lib.util.StringUtils;

public class AddShopCartMode implements IAddshopCartTitle {
   private ProductMode productMode;
   private ProductColorMode productColorMode;
   private ProductPrice productPrice;

   /**
    * Stores the three references as given, without copying or checks.
    */
   public AddShopCartMode(ProductMode productMode, ProductColorMode productColorMode, ProductPrice productPrice) {
      this.productMode = productMode;
      this.productColorMode = productColorMode;
      this.productPrice = productPrice;
   }


   public ProductColorMode getProductColorMode() {
      return productColorMode;
   }

   public void setProductColorMode(ProductColorMode productColorMode) {
      this.productColorMode = productColorMode;
   }

   public ProductMode getProductMode() {
      return productMode;
   }

   public void setProductMode(ProductMode productMode) {
      this.productMode = productMode;
   }

   public ProductPrice getProductPrice() {
      return productPrice;
   }

   public void setProductPrice(ProductPrice productPrice) {
      this.productPrice = productPrice;
   }

   /**
    * Joins the model name and the colour with two spaces.
    */
   @Override
   public String getTitle() {
      return getProductMode().getModelName()+"  "+getProductColorMode().getColor();
   }

   @Override
   public String getCode8d() {
      return getProductColorMode().getCode8D();
   }

   @Override
   public int getCount() {
      return getProductColorMode().getSelectedNum();
   }

   /**
    * If the member price is non-empty, trims it and formats it with thousands grouping. For
    * example, "1299.00" becomes "会员价：RMB 1,299.00". Otherwise it returns "".
    */
   @Override
   public String getGrossPrice() {
      return  !StringUtils.isEmpty(getProductPrice().getPrice())? "会员价："+EightDProduct.getPrice(getProductPrice().getPrice().trim(), Price.PRICE_PREIFX_DEFAULT_FORMAT):"";
   }

   /**
    * Works like getGrossPrice but reads the srp field, with the "价格：" prefix. It returns "" when
    * srp is empty.
    */
   @Override
   public String getOriginalPrice() {
      return !StringUtils.isEmpty(getProductPrice().getSrp())? "价格："+EightDProduct.getPrice(getProductPrice().getSrp().trim(), Price.PRICE_PREIFX_DEFAULT_FORMAT):"";
   }

   @Override
   public String getImage() {
      return getProductColorMode().getImage();
   }
}
