/*
 * Shows the user's server-side cart in a list and turns every action on it into a cart call whose
 * answer replaces everything on screen. Selection, quantity, removal and coupon changes all go
 * through runCartCall, which hands each answer to showCart; showCart rebuilds cartLines and
 * shownItems and redraws the list, totals, select-all box and checkout label. The inner adapter
 * reads shownItems directly and calls back into select, changeQuantity and remove, so the list
 * only matches the server once an answer has been shown. A CardEvent subscription, opened in
 * onViewCreated and dropped in onDestroyView, reloads the cart on each event. Checkout hands the
 * selected lines to SubmitOrderActivity.
 */
package com.draratro.store.china.ui.fragment.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.shopcart.CouponJson;
import com.draratro.store.china.bean.shopcart.ShopCartHeader;
import com.draratro.store.china.bean.shopcart.ShopCartItem;
import com.draratro.store.china.bean.shopcart.ShopCartRead;
import com.draratro.store.china.bean.shopcart.ShopCartReadJson;
import com.draratro.store.china.biz.cart.CartManager;
import com.draratro.store.china.biz.order.OrderBiz;
import com.draratro.store.china.event.CardEvent;
import com.draratro.store.china.event.RxBus;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.ui.activity.CouponActivity;
import com.draratro.store.china.ui.activity.order.SubmitOrderActivity;
import com.draratro.store.china.ui.utils.DialogUtils;
import com.draratro.store.china.ui.utils.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The logged-in user's cart, read from the server: lines with their free items and parts,
 * quantity change, removal, selection, coupons, totals, and checkout of the selected lines.
 * It reads the cart again whenever the cart-refresh event (CardEvent) is posted.
 */
public class ShopCartFragment extends Fragment implements View.OnClickListener {

    /** CouponActivity answers with this result code and the code under "couponCode". */
    private static final int REQUEST_COUPON = 1;
    /**
     * Checked together with REQUEST_COUPON in onActivityResult; any other result code leaves the
     * cart as it is.
     */
    private static final int RESULT_COUPON = 12;

    /**
     * Bound once in onCreateView and rewritten by showCart on every cart answer.
     */
    private RecyclerView cartListView;
    private View emptyView;
    private CheckBox selectAllBox;
    private TextView totalText;
    private TextView freeHintText;
    private TextView checkoutButton;

    /** The flat lines as the server sent them, and the main lines with their children folded in. */
    private final List<ShopCartItem> cartLines = new ArrayList<>();
    /**
     * Rebuilt by showCart on every answer; the adapter's positions index into shownItems.
     */
    private final List<ShopCartItem> shownItems = new ArrayList<>();
    /**
     * Totals of the last answer; null when the answer held no cart, which blanks the total and
     * hint texts and makes checkout refuse.
     */
    private ShopCartHeader header;
    private CartAdapter adapter;
    /**
     * Kept so onDestroyView can unsubscribe; otherwise later events would still call loadCart
     * after the view is gone.
     */
    private Subscription refreshSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopcart, container, false);
        cartListView = (RecyclerView) view.findViewById(R.id.cartList);
        emptyView = view.findViewById(R.id.cartEmpty);
        selectAllBox = (CheckBox) view.findViewById(R.id.cartSelectAll);
        totalText = (TextView) view.findViewById(R.id.cartTotal);
        freeHintText = (TextView) view.findViewById(R.id.cartFreeHint);
        checkoutButton = (TextView) view.findViewById(R.id.cartCheckout);

        cartListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new CartAdapter();
        cartListView.setAdapter(adapter);
        selectAllBox.setOnClickListener(this);
        checkoutButton.setOnClickListener(this);
        view.findViewById(R.id.cartCoupon).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscribed only after the views exist, because each event ends in showCart writing to
        // them; events are observed on the main thread for the same reason.
        refreshSubscription = RxBus.toObservable(CardEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CardEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CardEvent cardEvent) {
                        loadCart();
                    }
                });
        // First read of the cart; later reads come from CardEvent posts or from the reload after a
        // failed change.
        loadCart();
    }

    @Override
    public void onDestroyView() {
        if (refreshSubscription != null)
            refreshSubscription.unsubscribe();
        super.onDestroyView();
    }

    private void loadCart() {
        runCartCall(CartManager.getInstance().readCart(), false);
    }

    /**
     * Runs a call that answers the whole cart and shows the answer. After a failed change the
     * cart is read again, since the changed lines were already edited on screen (reload = true).
     */
    private void runCartCall(Observable<ShopCartReadJson> call, final boolean reload) {
        // Without an activity there is nowhere to show the loading dialog, so the call is not
        // started at all.
        if (getActivity() == null)
            return;
        // A hidden cart tab (MainActivity posts the refresh event on every tab click) reloads
        // without a loading dialog.
        final Dialog dialog = isHidden() ? null : DialogUtils.showLoadingDialog(getActivity());
        call.subscribe(new Subscriber<ShopCartReadJson>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (dialog != null)
                    dialog.dismiss();
                showError(e);
                if (reload)
                    loadCart();
            }

            @Override
            public void onNext(ShopCartReadJson shopCartReadJson) {
                if (dialog != null)
                    dialog.dismiss();
                // Every successful answer is a whole cart, so the screen is rebuilt from it rather
                // than patched.
                showCart(shopCartReadJson.getResultData());
            }
        });
    }

    private void showError(Throwable e) {
        // Nothing is toasted while the tab is hidden, matching the no-dialog rule in runCartCall.
        if (!isAdded() || isHidden())
            return;
        // Network failures get a fixed message; any other error shows its own message text.
        if (e instanceof IOException) {
            ToastUtils.show(R.string.net_error);
        } else {
            ToastUtils.show(e.getMessage());
        }
    }

    private void showCart(ShopCartRead cart) {
        if (!isAdded())
            return;
        // Both lists are cleared first, so a null cart or a null item list ends in the empty view
        // instead of stale lines.
        cartLines.clear();
        shownItems.clear();
        header = cart == null ? null : cart.getHeader();
        if (cart != null && cart.getItemList() != null) {
            cartLines.addAll(cart.getItemList());
            // shownItems gets the main lines folded by OrderBiz.gatherItems; the adapter,
            // selection and checkout work on these, while cartLines keeps the flat list.
            shownItems.addAll(OrderBiz.gatherItems(cartLines));
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(shownItems.isEmpty() ? View.VISIBLE : View.GONE);
        cartListView.setVisibility(shownItems.isEmpty() ? View.GONE : View.VISIBLE);

        totalText.setText(header == null ? "" : getString(R.string.cartorder_total, header.getFinalPrice()));
        freeHintText.setText(header == null ? "" : header.getFreeStr());
        // Counts quantities, not lines: two selected lines with quantities 2 and 3 put 5 on the
        // checkout button.
        int selectedCount = 0;
        for (ShopCartItem item : shownItems) {
            if (item.isSelected())
                selectedCount += item.getQuantityInteger();
        }
        // Ticked only when every shown line is selected; an empty cart stays unticked, since there
        // 0 would equal 0.
        selectAllBox.setChecked(!shownItems.isEmpty() && countSelected() == shownItems.size());
        checkoutButton.setText(getString(R.string.cartorder_checkout, selectedCount));
    }

    /**
     * Counts selected lines once each, whatever their quantity, so the result can be compared with
     * shownItems.size().
     */
    private int countSelected() {
        int count = 0;
        for (ShopCartItem item : shownItems) {
            if (item.isSelected())
                count++;
        }
        return count;
    }

    /**
     * A shown line together with its free items, accessories, services and bundle parts.
     */
    private static List<ShopCartItem> withChildren(ShopCartItem item) {
        List<ShopCartItem> lines = new ArrayList<>();
        // The item itself always comes first; childrenText relies on this to skip it with
        // subList(1, ...).
        lines.add(item);
        lines.addAll(item.getFreeList());
        lines.addAll(item.getAccessoriesList());
        lines.addAll(item.getServiceList());
        lines.addAll(item.getBundleList());
        return lines;
    }

    private void changeQuantity(ShopCartItem item, int quantity) {
        // A quantity below 1 is ignored, so minus on a quantity-1 line does nothing; removing a
        // line goes through remove instead.
        if (quantity < 1)
            return;
        // The item is edited in place before the call; the list shows the new value only once the
        // answer is drawn, or after the reload that follows a failure.
        item.setQuantity(String.valueOf(quantity));
        item.setActionType(ShopCartItem.ACTIONTYPE_UPDATE);
        List<ShopCartItem> lines = new ArrayList<>();
        lines.add(item);
        runCartCall(CartManager.getInstance().updateCart(lines), true);
    }

    private void select(List<ShopCartItem> items, boolean selected) {
        // Every item is sent with all its children, so free items, accessories, services and
        // bundle parts change selection together with their main line in one update call.
        List<ShopCartItem> lines = new ArrayList<>();
        for (ShopCartItem item : items) {
            lines.addAll(withChildren(item));
        }
        for (ShopCartItem line : lines) {
            line.setSelected(selected ? ShopCartItem.SELECT_TRUE : ShopCartItem.SELECT_FALSE);
            line.setActionType(ShopCartItem.ACTIONTYPE_UPDATE);
        }
        runCartCall(CartManager.getInstance().updateCart(lines), true);
    }

    private void remove(ShopCartItem item) {
        // The line and all its children are deleted in one update call, each marked
        // ACTIONTYPE_DELETE.
        List<ShopCartItem> lines = withChildren(item);
        for (ShopCartItem line : lines) {
            line.setActionType(ShopCartItem.ACTIONTYPE_DELETE);
        }
        runCartCall(CartManager.getInstance().updateCart(lines), true);
    }

    private void openCoupons() {
        // Unlike runCartCall, this shows the loading dialog even on a hidden tab.
        final Dialog dialog = DialogUtils.showLoadingDialog(getActivity());
        CartManager.getInstance().getCoupons().subscribe(new Subscriber<CouponJson>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                showError(e);
            }

            @Override
            public void onNext(CouponJson couponJson) {
                dialog.dismiss();
                // The dialog is dismissed first; the coupon screen is opened only if the fragment
                // is still attached after the request.
                if (!isAdded())
                    return;
                Intent intent = new Intent(getActivity(), CouponActivity.class);
                intent.putExtra("couponList", couponJson.getResultData());
                startActivityForResult(intent, REQUEST_COUPON);
            }
        });
    }

    /**
     * Checks out the selected lines: the flat lines (with their children) and the same lines
     * folded, with the cart header.
     */
    private void checkout() {
        // Declared as ArrayList rather than List so putExtra takes it as a Serializable extra.
        ArrayList<ShopCartItem> lines = new ArrayList<>();
        for (ShopCartItem item : shownItems) {
            if (item.isSelected())
                lines.addAll(withChildren(item));
        }
        // An empty selection or a missing header stops here with one message; SubmitOrderActivity
        // is only started with both.
        if (lines.isEmpty() || header == null) {
            ToastUtils.show(R.string.cartorder_select_none);
            return;
        }
        Intent intent = new Intent(getActivity(), SubmitOrderActivity.class);
        intent.putExtra("checkoutDistractList", lines);
        // Both forms go to the order screen: the flat lines with children, and the same lines
        // folded again by OrderBiz.gatherItems.
        intent.putExtra("checkoutGatherList", OrderBiz.gatherItems(lines));
        intent.putExtra("shopCartHeader", header);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The box has already toggled when the click arrives, so its new state is what is sent for
        // every shown line.
        switch (v.getId()) {
            case R.id.cartSelectAll:
                select(shownItems, selectAllBox.isChecked());
                break;
            case R.id.cartCoupon:
                openCoupons();
                break;
            case R.id.cartCheckout:
                checkout();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the coupon request answered with RESULT_COUPON and a non-empty code applies a
        // coupon; reload is false because nothing was edited on screen beforehand.
        if (requestCode == REQUEST_COUPON && resultCode == RESULT_COUPON && data != null) {
            String couponCode = data.getStringExtra("couponCode");
            if (couponCode != null && couponCode.length() > 0)
                runCartCall(CartManager.getInstance().applyCoupon(couponCode), false);
        }
    }

    /**
     * Non-static so it can read shownItems and call the fragment's select, changeQuantity and
     * remove.
     */
    class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopcart, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The listeners below capture this item, so a click acts on the line bound at that
            // time; the next showCart rebinds them.
            final ShopCartItem item = shownItems.get(position);
            ImageLoader.loadImage(holder.itemView.getContext(), item.getImgURL(), holder.imageView);
            holder.selectBox.setChecked(item.isSelected());
            holder.nameView.setText(item.getProductDesc());
            holder.priceView.setText(item.getGrossPriceWithName());
            holder.quantityView.setText(item.getQuantity());
            holder.subtotalView.setText(item.getAllPrice());
            setOptionalText(holder.discountView, item.getDiscount());
            setOptionalText(holder.couponView, item.getCouponAppliedWithStart());
            setOptionalText(holder.childrenView, childrenText(item));
            setOptionalText(holder.errorView, item.getErrorMsg());

            holder.selectBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<ShopCartItem> items = new ArrayList<>();
                    items.add(item);
                    // Sends the opposite of the item's stored state rather than the checkbox's,
                    // and the box is redrawn from the answer.
                    select(items, !item.isSelected());
                }
            });
            holder.minusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On a quantity of 1 this passes 0, which changeQuantity ignores.
                    changeQuantity(item, item.getQuantityInteger() - 1);
                }
            });
            holder.plusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeQuantity(item, item.getQuantityInteger() + 1);
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(item);
                }
            });
        }

        private void setOptionalText(TextView view, String text) {
            view.setText(text);
            // Hides the view for null or empty text, so optional fields take no space in the row.
            view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }

        private String childrenText(ShopCartItem item) {
            StringBuilder text = new StringBuilder();
            List<ShopCartItem> children = withChildren(item);
            // Skips the first entry, the item itself; a line whose only child is a free item "X"
            // with quantity 2 gives the text "X ×2", and a line with no children gives "", which
            // hides the view.
            for (ShopCartItem child : children.subList(1, children.size())) {
                if (text.length() > 0)
                    text.append('\n');
                text.append(child.getProductDesc()).append(" ×").append(child.getQuantity());
            }
            return text.toString();
        }

        @Override
        public int getItemCount() {
            return shownItems.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final CheckBox selectBox;
            final ImageView imageView;
            final TextView nameView, priceView, discountView, couponView, childrenView, errorView,
                    minusView, quantityView, plusView, subtotalView, deleteView;

            ViewHolder(View itemView) {
                super(itemView);
                selectBox = (CheckBox) itemView.findViewById(R.id.cartItemSelect);
                imageView = (ImageView) itemView.findViewById(R.id.cartItemImage);
                nameView = (TextView) itemView.findViewById(R.id.cartItemName);
                priceView = (TextView) itemView.findViewById(R.id.cartItemPrice);
                discountView = (TextView) itemView.findViewById(R.id.cartItemDiscount);
                couponView = (TextView) itemView.findViewById(R.id.cartItemCoupon);
                childrenView = (TextView) itemView.findViewById(R.id.cartItemChildren);
                errorView = (TextView) itemView.findViewById(R.id.cartItemError);
                minusView = (TextView) itemView.findViewById(R.id.cartItemMinus);
                quantityView = (TextView) itemView.findViewById(R.id.cartItemQuantity);
                plusView = (TextView) itemView.findViewById(R.id.cartItemPlus);
                subtotalView = (TextView) itemView.findViewById(R.id.cartItemSubtotal);
                deleteView = (TextView) itemView.findViewById(R.id.cartItemDelete);
            }
        }
    }
}
