/*
 * Lists car model variants with nature, title, guide price and lowest price, and gives each row
 * two clickable labels. posCount holds the row positions chosen for comparison. A click on the
 * compare label toggles the row's position in it, reports the new size to the hosting
 * CarDetailModelActivity and redraws. getView rebuilds each label's selected state from posCount,
 * and the ask-price label opens AskPriceActivity with that row's model.
 */
package com.briralin.carspiner.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.entity.CarDetailModel;
import com.briralin.carspiner.ui.AskPriceActivity;
import com.briralin.carspiner.ui.CarDetailModelActivity;

import java.util.ArrayList;
import java.util.List;

public class CarDetailModelAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Row positions added to the comparison. A position appears at most once, because onClick adds
     * it only when it is absent.
     */
    private ArrayList<Integer> posCount = new ArrayList<Integer>();
    TextView tvAddCompare;
    TextView tvAskPrice;
    private List<CarDetailModel> mData;

    public CarDetailModelAdapter(Context context, List<CarDetailModel> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
                R.layout.adapter_listview_car_detail_model, position);
        TextView tvNature = holder.getView(R.id.textView_nature);
        TextView tvTitle = holder.getView(R.id.textView_title);
        TextView tvPrice = holder.getView(R.id.textView_price);
        TextView tvCostPrice = holder.getView(R.id.textView_cost_price);

        tvAddCompare = holder.getView(R.id.textView_add_compare);
        tvAskPrice = holder.getView(R.id.textVeiw_ask_price);

        CarDetailModel entity = mData.get(position);
        tvNature.setText(entity.getNature());
        tvTitle.setText(entity.getTitle());
        tvPrice.setText(entity.getGuidePrice());
        tvCostPrice.setText(entity.getLowPrice());
        // One listener per bind captures this row's position and is shared by both labels; onClick
        // tells them apart by view id.
        MyListener myListener = new MyListener(position);
        tvAddCompare.setOnClickListener(myListener);
        tvAskPrice.setOnClickListener(myListener);
        // Selected state and text are set on every bind, so a recycled row shows its own
        // comparison status rather than the previous row's.
        if (posCount != null) {
            if (posCount.contains(position)) {
                tvAddCompare.setSelected(true);
                tvAddCompare.setText("已添加");
            } else {
                tvAddCompare.setSelected(false);
                tvAddCompare.setText("添加对比");
            }
        }
        return holder.getConvertView();
    }

    private class MyListener implements View.OnClickListener {
        int clickPos;

        public MyListener(int inPosition) {
            clickPos = inPosition;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.textView_add_compare:
                    if (posCount != null) {
                        if (posCount.contains(clickPos)) {
                            // Removes the entry equal to clickPos; the Integer from the list is
                            // unboxed for the == comparison. Example: with [2, 5], clicking row 5
                            // leaves [2] and the activity is told 1.
                            for (int i = 0; i < posCount.size(); i++) {
                                if (posCount.get(i) == clickPos) {
                                    posCount.remove(i);
                                }
                            }
                        } else {
                            posCount.add(clickPos);
                        }
                    }
                    ((CarDetailModelActivity) mContext).setCountText(posCount.size());
                    // Redraws so every row rereads posCount. The context must be a
                    // CarDetailModelActivity for the count update just above.
                    notifyDataSetChanged();
                    break;
                case R.id.textVeiw_ask_price:
                    //跳转到询价界面
                    Intent intent = new Intent(mContext, AskPriceActivity.class);
                    // The row's model goes into the intent under key carDetailModel, read from
                    // mData at the position captured when the row was bound.
                    intent.putExtra("carDetailModel", mData.get(clickPos));
                    mContext.startActivity(intent);
                    break;

            }
        }
    }

    /**
     * Returns the live list itself, so callers see later toggles, and any change they make shows
     * in the labels on the next redraw.
     */
    public ArrayList<Integer> getPosCount() {
        return posCount;
    }


}
