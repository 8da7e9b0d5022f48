/*
 * Checks that OrderBiz.gatherItems returns the main products of a flat cart list in input order
 * and files each child line under its parent by relationType. line makes a main product when
 * parent is null.
 */
package com.draratro.store.china.biz.order;

import com.draratro.store.china.bean.shopcart.ShopCartItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class OrderBizTest {

    private static ShopCartItem line(String eightD, String parent, String relationType) {
        ShopCartItem item = new ShopCartItem();
        item.setProduct8D(eightD);
        item.setMainProduct(parent == null ? "Y" : "N");
        item.setParent8D(parent);
        item.setRelationType(relationType);
        return item;
    }

    @Test
    public void gatherItemsFoldsChildLinesIntoTheirMainProduct() {
        ShopCartItem camera = line("80000001", null, null);
        ShopCartItem card = line("80000005", null, null);
        ShopCartItem gift = line("90000001", "80000001", "F");
        ShopCartItem lens = line("80000003", "80000001", "A");
        ShopCartItem care = line("90000002", "80000001", "R");
        ShopCartItem kit = line("90000003", "80000001", "C");
        // Its parent 80000002 is absent, so the test expects this line among the returned lines,
        // after camera and card in input order.
        ShopCartItem orphan = line("90000004", "80000002", "A");
        // gift precedes its parent, so grouping must not rely on parents coming first.
        List<ShopCartItem> flat = Arrays.asList(gift, camera, lens, card, care, kit, orphan);

        ArrayList<ShopCartItem> gathered = OrderBiz.gatherItems(flat);
        // F goes to free, A to accessories, R to service and C to bundles, as the asserts below
        // expect.
        assertEquals(Arrays.asList(camera, card, orphan), gathered);
        assertEquals(Arrays.asList(gift), camera.getFreeList());
        assertEquals(Arrays.asList(lens), camera.getAccessoriesList());
        assertEquals(Arrays.asList(care), camera.getServiceList());
        assertEquals(Arrays.asList(kit), camera.getBundleList());
        assertEquals(0, card.getFreeList().size());

        // folding again rebuilds the lists rather than adding to them
        OrderBiz.gatherItems(flat);
        assertEquals(1, camera.getFreeList().size());
        assertSame(gift, camera.getFreeList().get(0));
        // A null list yields an empty list, not null.
        assertEquals(0, OrderBiz.gatherItems(null).size());
    }
}
