/*
 * Lays out a side-by-side car comparison as a ListView with one row per label in strColumn and one
 * cell per car inside each row. getView inflates a fresh row on every call. For every row except
 * the section header at position 1, it adds a cell for each car, sized to a third of the screen
 * width. The row position decides which car field fills each cell, and the first row also shows an
 * ask-price button whose listener remembers that car's index. The list must hold CarDetailModel
 * objects and the context must be an Activity, since both are cast.
 */
package com.briralin.carspiner.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.entity.CarDetailModel;
import com.briralin.carspiner.ui.AskPriceActivity;

import java.util.List;

/**
 * 比车结果页适配器
 */
public class CompareReslutListAdapter<T> extends BaseAdapter {
    private List<T> mDatas;
    final int VIEW_TYPE_COUNT = 2;
    final int TYPE_COMMON = 0;
    final int TYPE_SECOND = 1;
    private Context mContext;
    /**
     * These row labels set getCount, and their order is the position that the cell switch in
     * getView relies on.
     */
    private String[] strColumn = {"车型", "基本参数", "全国参考底价（万）", "厂家指导价（万）", "厂商", "级别",
            "发动机", "变速箱", "长*宽*高（mm）", "车身结构", "最高车速"};

    public CompareReslutListAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mDatas = list;
    }

    @Override
    public int getCount() {
        // The row count does not depend on how many cars there are, because cars become columns
        // rather than rows.
        return strColumn.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 1 uses the second layout, which gets its label but no car cells.
        return position == 1 ? TYPE_SECOND : TYPE_COMMON;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        LinearLayout view = null;
        switch (type) {
            case TYPE_COMMON:
                // convertView is not reused, so each call builds the row and its cells from
                // scratch; adding cells to a reused, already filled row would duplicate them.
                view = (LinearLayout) LayoutInflater.
                        from(mContext).
                        inflate(R.layout.adapter_listview_compare_reslut, null);
                for (int i = 0; i < mDatas.size(); i++) {
                    CarDetailModel entity = (CarDetailModel) mDatas.get(i);
                    View itemAddLayout = LayoutInflater.
                            from(mContext).
                            inflate(R.layout.add_adapter_listview_compare_reslut_item, null);
                    //获取屏幕的宽度
                    DisplayMetrics dm = new DisplayMetrics();
                    ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // Each cell is a third of the screen wide, so a 1080-pixel screen gives
                    // 360-pixel cells.
                    int screenWidth = dm.widthPixels;
                    int layoutWidth = screenWidth / 3;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemAddLayout.setLayoutParams(params);

                    TextView txtContent = (TextView) itemAddLayout.findViewById(R.id.textView_content);
                    Button btnAskPrice = (Button) itemAddLayout.findViewById(R.id.button_ask_price);
                    String strContent;
                    // Position selects the field: 0 gives the title plus the ask-price button, 2
                    // and 3 give the two prices in a highlight colour, 6 gives the nature value,
                    // and any other position falls back to the title.
                    switch (position) {
                        case 0:
                            strContent = entity.getTitle();
                            btnAskPrice.setVisibility(View.VISIBLE);
                            // The listener keeps the car index i rather than the row position, so
                            // a click resolves to the car in that column.
                            MyListener myListener = new MyListener(i);
                            btnAskPrice.setOnClickListener(myListener);
                            break;
                        case 2:
                            strContent = entity.getLowPrice();
                            txtContent.setTextColor(0xFFC30C22);
                            break;
                        case 3:
                            strContent = entity.getGuidePrice();
                            txtContent.setTextColor(0xFFC30C22);
                            break;
                        case 6:
                            strContent = entity.getNature();
                            break;
                        default:
                            strContent = entity.getTitle();
                            break;
                    }
                    txtContent.setText(strContent);
                    view.addView(itemAddLayout);
                }
                break;
            case TYPE_SECOND:
                view = (LinearLayout) LayoutInflater.
                        from(mContext).
                        inflate(R.layout.adapter_listview_compare_reslut_item_second, null);
                break;
        }

        // Both layouts contain textView0 for the label, and position is always a valid strColumn
        // index because getCount returns its length.
        TextView tvColumn = (TextView) view.findViewById(R.id.textView0);
        if (position == 0) {
            tvColumn.setTextColor(0xFFA3A3A3);
        }
        tvColumn.setText(strColumn[position]);
        return view;
    }

    private class MyListener implements View.OnClickListener {

        int clickPos;

        public MyListener(int inPosition) {
            clickPos = inPosition;
        }

        @Override
        public void onClick(View v) {
            // The chosen car goes to the ask-price screen.
            Log.i("tag","i="+clickPos+"title="+((CarDetailModel)mDatas.get(clickPos)).getTitle());
            // The whole CarDetailModel travels to the ask-price screen as an extra under the key
            // carDetailModel.
            Intent intent = new Intent(mContext, AskPriceActivity.class);
            intent.putExtra("carDetailModel", (CarDetailModel) mDatas.get(clickPos));
            mContext.startActivity(intent);
        }
    }
}
