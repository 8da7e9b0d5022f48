/*
 * Holds a large photo, a small photo and a description for one gallery image. It compares entries
 * by all three strings.
 */
package com.draratro.store.china.bean.product;

import java.io.Serializable;

public class ImageGallery implements Serializable {
   private String b_photo;
   private String s_photo;
   private String photo_des;

   /**
    * Appends "", so an unset field reads back as the text "null" rather than null. The other two
    * getters do the same.
    */
   public String getB_photo() {
      return b_photo+"";
   }

   public void setB_photo(String b_photo) {
      this.b_photo = b_photo;
   }

   public String getS_photo() {
      return s_photo+"";
   }

   public void setS_photo(String s_photo) {
      this.s_photo = s_photo;
   }

   public String getPhoto_des() {
      return photo_des+"";
   }

   public void setPhoto_des(String photo_des) {
      this.photo_des = photo_des;
   }

   /**
    * Matches only when the large photo, description and small photo strings are all equal, as
    * returned by the getters. Two galleries with all fields unset are therefore equal.
    */
   @Override
   public boolean equals(Object obj) {
      return obj instanceof ImageGallery && ((ImageGallery) obj).getB_photo().equals(getB_photo()) && ((ImageGallery) obj).getPhoto_des().equals(getPhoto_des()) && ((ImageGallery) obj).getS_photo().equals(getS_photo());
   }
}
