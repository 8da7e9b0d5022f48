/*
 * Binds a list of addresses into rows and turns every tap into a call on an AddrAdapterListener
 * set by the caller. Each holder keeps the address it was last bound to, and its single click
 * handler tells the parts of the row apart by the clicked view. The adapter never changes an
 * address itself: selection, default and removal are left to the listener, which must update the
 * list and notify for the row to change.
 */
package com.draratro.store.china.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.user.address.Addr;

import java.util.List;

/**
 * Rows of the address book: name and phone, the address, the chosen mark, a default box and
 * edit / delete controls. With type 1 (picking an address for an order) a tap on the row selects
 * it; otherwise a tap opens it for editing.
 */
public class AddrAdapter extends RecyclerView.Adapter<AddrAdapter.AddrViewHolder> {

    /**
     * Only this type value makes a plain row tap call onSelect; any other value turns that tap
     * into onEdit.
     */
    public static final int TYPE_SELECT = 1;

    private final Context context;
    private final List<Addr> addrList;
    private final int type;
    /**
     * May stay null; taps are then ignored.
     */
    private AddrAdapterListener listener;

    public AddrAdapter(Context context, List<Addr> addrList, int type) {
        this.context = context;
        this.addrList = addrList;
        this.type = type;
    }

    public void setListener(AddrAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public AddrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddrViewHolder(LayoutInflater.from(context).inflate(R.layout.item_addr, parent, false));
    }

    @Override
    public void onBindViewHolder(AddrViewHolder holder, int position) {
        holder.bind(addrList.get(position));
    }

    @Override
    public int getItemCount() {
        return addrList.size();
    }

    class AddrViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameAndPhoneView;
        TextView addressView;
        TextView chosenView;
        CheckBox defaultBox;
        TextView editView;
        TextView deleteView;
        /**
         * Set by bind, so a tap reports the address this reused holder shows now.
         */
        Addr addr;

        AddrViewHolder(View itemView) {
            super(itemView);
            nameAndPhoneView = (TextView) itemView.findViewById(R.id.tvAddrNamePhone);
            addressView = (TextView) itemView.findViewById(R.id.tvAddrDetail);
            chosenView = (TextView) itemView.findViewById(R.id.tvAddrChosen);
            defaultBox = (CheckBox) itemView.findViewById(R.id.cbAddrDefault);
            editView = (TextView) itemView.findViewById(R.id.tvAddrEdit);
            deleteView = (TextView) itemView.findViewById(R.id.tvAddrDelete);
            // One handler serves the row and its three controls; onClick tells them apart by
            // identity.
            itemView.setOnClickListener(this);
            defaultBox.setOnClickListener(this);
            editView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
        }

        void bind(Addr addr) {
            this.addr = addr;
            nameAndPhoneView.setText(addr.getNameAndPhone());
            addressView.setText(addr.getAddressDetail());
            // Every field is set both ways on each bind because holders are reused for other
            // addresses.
            chosenView.setVisibility(addr.isChose() ? View.VISIBLE : View.GONE);
            defaultBox.setChecked(addr.isDefault());
            // the default address is neither set again nor deleted
            defaultBox.setEnabled(!addr.isDefault());
            deleteView.setVisibility(addr.isDefault() ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (listener == null || addr == null) {
                return;
            }
            if (v == defaultBox) {
                // Undo the toggle the click just made, so the box keeps showing the stored value
                // until the listener changes it and the row is rebound.
                defaultBox.setChecked(addr.isDefault());
                listener.onSetDefault(addr);
            } else if (v == editView) {
                listener.onEdit(addr);
            } else if (v == deleteView) {
                listener.onDelete(addr);
            } else if (type == TYPE_SELECT) {
                listener.onSelect(addr);
            } else {
                listener.onEdit(addr);
            }
        }
    }

    public interface AddrAdapterListener {
        void onSetDefault(Addr addr);

        void onEdit(Addr addr);

        void onDelete(Addr addr);

        void onSelect(Addr addr);
    }
}
