/*
 * Holds one recommended product as three strings. Its equals over all three is what
 * ProductRecommend relies on when it compares item lists.
 */
package com.draratro.store.china.bean.product;

import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;

/**
 * One recommended product: name, image and the link of its product page.
 */
public class ProductRecommendItem implements Serializable {

    private String name;
    private String image;
    /**
     * Product page link, stored as given without checking.
     */
    private String link;

    public ProductRecommendItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Equal by every field, so the empty placeholder equals new ProductRecommendItem().
     */
    @Override
    public boolean equals(Object obj) {
        // A null or foreign argument fails instanceof and gives false. Otherwise the fields are
        // compared in order and the first mismatch stops the check; for example, the same name and
        // image with another link gives false.
        return obj instanceof ProductRecommendItem && StringUtils.isEqual(name, ((ProductRecommendItem) obj).name)
                && StringUtils.isEqual(image, ((ProductRecommendItem) obj).image)
                && StringUtils.isEqual(link, ((ProductRecommendItem) obj).link);
    }
}
