/*
 * Shows cart entries in a RecyclerView grouped by shop name, with the shop header visible only on
 * the first row of each shop. Holder routes clicks. The item and shop checkboxes update each
 * entry's checked and shop-checked flags, adjust the running totalPrice and totalCount by deltas,
 * push both to the hosting CartActivity and rebind every row. The plus and minus icons send a
 * quantity request through HttpRequestUtils with the stored token, the shared handler and a flag
 * naming the request. The context must be a CartActivity for these callbacks.
 */
package com.briralin.carspiner.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.json.CartItemInfos;
import com.briralin.carspiner.ui.CartActivity;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.ImageUtils;
import com.briralin.carspiner.util.Util;

import java.util.List;

public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.Holder> {

    private Context context;

    private List<CartItemInfos> list;
    Handler handler;
    /**
     * Running sums over checked entries, changed by deltas in onClick rather than recomputed.
     * Prices and quantities are parsed with Integer.valueOf, so they must be whole-number strings
     * or a NumberFormatException is thrown.
     */
    int totalPrice = 0;
    int totalCount = 0;
    String tokenContent;


    public CartListAdapter(Context context, List<CartItemInfos> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
        // The token is read once here and reused by every quantity request.
        tokenContent = Util.readTokenContent(context);
    }


    public int getTotalPrice() {
        return totalPrice;
    }

    /**
     * Lets outside code replace the running totals, which onClick then keeps adjusting from that
     * value.
     */
    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).
                inflate(R.layout.adapter_listview_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CartItemInfos cart = list.get(position);
        holder.tvShopName.setText(cart.getShopName());
        holder.tvTitle.setText(cart.getItem().getTitle());
        holder.tvPrice.setText(cart.getItem().getPrice());
        holder.tvNum.setText(cart.getNum());
        if (!TextUtils.isEmpty(cart.getItem().getPic())) {
            ImageUtils.loadNetWorkImage(holder.imageView, "http://img.carshop.example:8089/" + cart.getItem().getPic(), null);
        }
        // Both boxes are set from the model flags on every bind, because onClick changes flags
        // across many entries and then calls notifyDataSetChanged instead of touching other rows'
        // views.
        holder.cBoxChild.setChecked(cart.isChecked());
        holder.cBoxShop.setChecked(cart.isCheckParent());
        String name = list.get(position).getShopName();
        // A row shows the shop header only if it is the first in the list with its shop name. For
        // example, shops [A, A, B] give headers on rows 0 and 2. This assumes a shop's entries are
        // contiguous.
        int minPos = getMinPosForSection(name);
        if (position == minPos) {
            holder.llShopName.setVisibility(View.VISIBLE);
        } else {
            holder.llShopName.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvShopName;
        TextView tvTitle;
        TextView tvPrice;
        TextView tvNum;
        ImageView imageView;
        ImageView ivAdd, ivMinus;
        CheckBox cBoxChild, cBoxShop;
        LinearLayout llShopName;

        public Holder(View itemView) {
            super(itemView);
            tvShopName = (TextView) itemView.findViewById(R.id.tv_store);
            tvTitle = (TextView) itemView.findViewById(R.id.textView_title);
            tvPrice = (TextView) itemView.findViewById(R.id.textView_price);
            tvNum = (TextView) itemView.findViewById(R.id.textView_number);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            ivAdd = (ImageView) itemView.findViewById(R.id.imageView_add);
            ivMinus = (ImageView) itemView.findViewById(R.id.imageView_minus);
            cBoxChild = (CheckBox) itemView.findViewById(R.id.checkBox);
            cBoxShop = (CheckBox) itemView.findViewById(R.id.checkBox_shop);
            llShopName = (LinearLayout) itemView.findViewById(R.id.linearLayout_shop_name);
            ivAdd.setOnClickListener(this);
            ivMinus.setOnClickListener(this);
            cBoxChild.setOnClickListener(this);
            cBoxShop.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Starts true and is cleared by any unchecked entry found in the scans below. It
            // decides whether the activity's select-all box is ticked.
            boolean allChecked = true;
            switch (v.getId()) {
                case R.id.checkBox:
                    boolean shopAllChecked = true;
                    // The CheckBox has already toggled when onClick runs, so isChecked() gives the
                    // new state.
                    CartItemInfos clickedItem = list.get(getAdapterPosition());
                    clickedItem.setIsChecked(cBoxChild.isChecked());
                    // Example: an entry with price "30" and quantity "2" adds 2 to totalCount and
                    // 60 to totalPrice when checked, and the else branch subtracts the same
                    // amounts when it is unchecked.
                    if (cBoxChild.isChecked()) {
                        //count total
                        totalCount += Integer.valueOf(clickedItem.getNum());
                        //count total
                        totalPrice += Integer.valueOf(clickedItem.getItem().getPrice()) * Integer.valueOf(clickedItem.getNum());
                        // shopAllChecked tracks whether every item of this shop is checked. The
                        // break on the first unchecked one also clears allChecked, so stopping the
                        // scan early is enough.
                        for (CartItemInfos ciis : list) {
                            if (ciis.getShopName().equals(clickedItem.getShopName())) {
                                if (!ciis.isChecked()) {
                                    shopAllChecked = false;
                                    allChecked = false;
                                    break;
                                }
                            }
                            //bottom checkbox check all
                            if (!ciis.isChecked()) {
                                allChecked = false;
                            }
                        }
                        // Each entry of the shop gets the shop flag only when all of them are
                        // checked, which ticks the shop box on rebind.
                        if (shopAllChecked) {
                            for (CartItemInfos ciis : list) {
                                if (ciis.getShopName().equals(clickedItem.getShopName())) {
                                    ciis.setIsCheckParent(true);
                                }
                            }
                        }
                        if (allChecked) {
                            ((CartActivity) context).setAtyCheckBox(true);
                        }
                    } else {//uncheck all
                        ((CartActivity) context).setAtyCheckBox(false);
                        clickedItem.setIsChecked(false);
                        //count total
                        totalCount -= Integer.valueOf(clickedItem.getNum());
                        //count total
                        totalPrice -= Integer.valueOf(clickedItem.getItem().getPrice()) * Integer.valueOf(clickedItem.getNum());
                        // Unchecking one entry clears the shop flag on every entry of that shop;
                        // the activity's select-all box was already cleared above.
                        for (CartItemInfos ciis : list) {
                            if (ciis.getShopName().equals(clickedItem.getShopName())) {
                                ciis.setIsCheckParent(false);
                            }
                        }
                    }
                    ((CartActivity) context).setTxtPriceNum(totalPrice, totalCount);
                    notifyDataSetChanged();
                    break;
                case R.id.imageView_add:
                    // Passes the entry id, token, handler and request flag to the request helper.
                    // This branch itself changes neither the entry's quantity nor the totals.
                    HttpRequestUtils.addItemNum(tokenContent, list.get(getAdapterPosition()).getId(), handler, Constants.ADDITEMNUM_URL_FLAG, context);
                    break;
                case R.id.imageView_minus:
                    HttpRequestUtils.reduceItemNum(tokenContent, list.get(getAdapterPosition()).getId(), handler, Constants.REDUCEITEMNUM_URL_FLAG, context);
                    break;
                case R.id.checkBox_shop:
                    CartItemInfos clickedShopItem = list.get(getAdapterPosition());
                    if (cBoxShop.isChecked()) {
                        for (CartItemInfos ciis : list) {
                            if (ciis.getShopName().equals(clickedShopItem.getShopName())) {
                                // Only entries not yet checked are added, so ticking a shop never
                                // counts an entry twice. Example: x checked at 10 × 1 and y
                                // unchecked at 20 × 3 add 3 to totalCount and 60 to totalPrice.
                                if (!ciis.isChecked()) {
                                    totalCount += Integer.valueOf(ciis.getNum());
                                    totalPrice += Integer.valueOf(ciis.getItem().getPrice()) * Integer.valueOf(ciis.getNum());
                                }
                                ciis.setIsChecked(true);
                                ciis.setIsCheckParent(true);
                            }
                            //bottom checkbox check all
                            if (!ciis.isChecked()) {
                                allChecked = false;
                            }
                        }
                        if (allChecked) {
                            ((CartActivity) context).setAtyCheckBox(true);
                        }
                    } else {
                        ((CartActivity) context).setAtyCheckBox(false);
                        for (CartItemInfos ciis : list) {
                            if (ciis.getShopName().equals(clickedShopItem.getShopName())) {
                                // Mirrors the check branch: only entries that were checked are
                                // subtracted before all of the shop's entries are cleared.
                                if (ciis.isChecked()) {
                                    totalCount -= Integer.valueOf(ciis.getNum());
                                    totalPrice -= Integer.valueOf(ciis.getItem().getPrice()) * Integer.valueOf(ciis.getNum());
                                }
                                ciis.setIsChecked(false);
                                ciis.setIsCheckParent(false);
                            }
                        }
                    }
                    ((CartActivity) context).setTxtPriceNum(totalPrice, totalCount);
                    // Rebinds every row so all shop and item boxes reflect the updated flags.
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Linear scan that returns the first index whose shop name equals section, or list.size() when
     * none match. section must be non-null because equals is called on it.
     */
    public int getMinPosForSection(String section) {
        int position = list.size();
        for (int i = 0; i < list.size(); i++) {
            String shopName = list.get(i).getShopName();
            if (section.equals(shopName)) {
                position = i;
                break;
            }
        }
        return position;

    }
}
