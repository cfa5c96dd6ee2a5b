/*
 * Shows vehicle brands grouped by first letter in an expandable list, beside an A–Z guide list
 * that scrolls to the first brand of the tapped letter. onCreateView builds the letters, wires the
 * views, then sends the vehicle-type request with the code 0x432 and the handler. The handler
 * flattens each letter group's brands into datas, tagging every brand with its group's letter.
 * MyExpandAdapter reads datas for the groups and each brand's getVehicleTypes for the children.
 * Tapping a child, or a brand without children, opens CarSeriesActivity with an id under "vtid".
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.carspiner.CarSeriesActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.biz.ForumForumDao;
import com.briralin.carspiner.entity.JsonVehicleTypes;
import com.briralin.carspiner.entity.VehicleTypes;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.FirstLetterUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ForumForumCarFragment extends Fragment implements AdapterView.OnItemClickListener {

    private View view;
    private ListView listViewGuide;
    private ArrayList<String> upperChar;
    private CommonAdapter<String> guideListAdapter;
    private ExpandableListView expandListView;

    List<String> parentData = null;
    Map<String, List<String>> map = null;
    List<JsonVehicleTypes> data;


    /**
     * Flat list of brands in reply order. Group positions in the adapter and in both click
     * listeners index straight into it.
     */
    private List<VehicleTypes> datas = new ArrayList<VehicleTypes>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_forum_forum_car, null);
        upperChar = new ArrayList<String>();
        // Builds "A" to "Z", 26 entries. The guide list's row position is the index into this
        // list, and onItemClick relies on that.
        for (int i = 0; i < 26; i++) {
            upperChar.add((char) ('A' + i) + "");
        }

        initViews();
        setListener();
        // The handler below only acts on messages whose what equals 0x432, the code passed here.
        HttpRequestUtils.listVehicleTypes(handler, 0x432, getActivity());
        return view;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x432:
                    // Parses the reply text into letter groups. Each group carries a first letter
                    // and the brands under it.
                    data = new ForumForumDao().getJsonVehicleTypes(msg.obj.toString());

                    if (data != null && data.size() > 0) {
                        // A recreated view asks again: an earlier reply's brands are dropped first.
                        datas.clear();
                        for (int i = 0; i < data.size(); i++) {
                            String firstLetter = data.get(i).getFirstLetter();

                            List<VehicleTypes> brands = data.get(i).getVehicleTypes();
                            for (int j = 0; j < brands.size(); j++) {


                                VehicleTypes brand = brands.get(j);

                                //汽车品牌
                                if (brand != null) {
                                    // Every brand of one group receives the same firstLetter
                                    // String object. getGroupView compares these by reference, and
                                    // onItemClick matches on them.
                                    brand.setStr(firstLetter);
                                    datas.add(brand);
                                }
                            }

                            // This runs once per letter group, each time with a new adapter over
                            // datas as filled so far. The call after the last group covers every
                            // brand.
                            expandListView.setAdapter(new MyExpandAdapter());
                        }
                    }
                    break;

            }
        }
    };

    private void initViews() {

        expandListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        listViewGuide = (ListView) view.findViewById(R.id.listView_guide);
        guideListAdapter = new CommonAdapter<String>(getActivity(), upperChar, R.layout.adapter_listview_model_guide) {

            @Override
            public void convert(ViewHolder holder, String t) {
                holder.setText(R.id.textView1, t);
            }
        };
        listViewGuide.setAdapter(guideListAdapter);

    }


    private void setListener() {
        listViewGuide.setOnItemClickListener(this);

        expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


                Intent intent = new Intent(getActivity(), CarSeriesActivity.class);
                intent.putExtra("vtid",datas.get(groupPosition).getVehicleTypes().get(childPosition).getId());
                startActivity(intent);

                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });

        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Number of series under the tapped brand.
                int count = datas.get(groupPosition).getVehicleTypes().size();

               // A brand with no series has nothing to expand, so its own id goes to
               // CarSeriesActivity. Returning false below keeps the list's usual expand and
               // collapse handling.
               if(count==0){
                   Intent intent = new Intent(getActivity(), CarSeriesActivity.class);
                   intent.putExtra("vtid",datas.get(groupPosition).getId());
                   startActivity(intent);
               }



                return false;
            }
        });
    }

    /**
     * Groups are the brands in datas, and children are each brand's getVehicleTypes entries. Group
     * and child ids are simply their positions.
     */
    class MyExpandAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {

            return datas.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            int count = 0;

            VehicleTypes type = datas.get(groupPosition);
            // The brand's getVehicleTypes is assumed non-null here, as it is in getChild and the
            // click listeners.
            count = type.getVehicleTypes().size();


            return count;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return datas.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return datas.get(groupPosition).getVehicleTypes().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // Inflates a fresh row on every call without reusing convertView. Visibility changes
            // made below therefore never carry over to another row.
            View groupView = View.inflate(getActivity(), R.layout.adapter_listview_model_item_1, null);
            TextView txtBrand = (TextView) groupView.findViewById(R.id.textView_brand);
            txtBrand.setText(datas.get(groupPosition).getName());

            ImageView iv = (ImageView) groupView.findViewById(R.id.imageView1);

            // The image path is relative and is prefixed with the server base. An empty path
            // leaves the image view as inflated.
            if(!(datas.get(groupPosition).getImg().isEmpty())){
                String url = "http://forum.example:8089/"+datas.get(groupPosition).getImg();
                BitmapUtils utils = new BitmapUtils(getActivity());
                utils.display(iv,url);

            }

            TextView tvFirstLetter = (TextView) groupView.findViewById(R.id.textView_first_letter);

            // show the letter header only on the first group of each letter
            if (groupPosition == 0) {
                tvFirstLetter.setText(datas.get(groupPosition).getStr());
            } else {
                // Reference comparison works here because brands of one reply group share one
                // letter object. For example, with [Audi A, Acura A, BMW B], position 1 hides its
                // header and position 2 shows "B".
                if (datas.get(groupPosition).getStr() != datas.get(groupPosition - 1).getStr()) {
                    tvFirstLetter.setText(datas.get(groupPosition).getStr());
                } else {
                    tvFirstLetter.setVisibility(View.GONE);
                }
            }

            return groupView;

        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // A child row hides textView0, shows the divider line and puts the series name in
            // textView1.
            View childView = View.inflate(getActivity(), R.layout.adapter_listview_forum_forum_area, null);
            String seriesName = datas.get(groupPosition).getVehicleTypes().get(childPosition).getName();
            TextView tv0 = (TextView) childView.findViewById(R.id.textView0);
            tv0.setVisibility(View.GONE);
            View viewLine = childView.findViewById(R.id.view_line);
            viewLine.setVisibility(View.VISIBLE);
            TextView txtSeries = (TextView) childView.findViewById(R.id.textView1);
            txtSeries.setText(seriesName);

            return childView;

        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @SuppressWarnings("unused")
        public int getPositionForSection(String section) {

            for (int i = 0; i < datas.size(); i++) {
                String s = getSectionForPosition(i);
                if (section.equals(s)) {
                    return i;
                }
            }

            return datas.size();

        }

        @SuppressWarnings("unused")
        public String getSectionForPosition(int position) {
            String s = FirstLetterUtil.getFirstLetter(datas.get(position).getName());
            if (s.length() == 0) {
                return "";
            } else {
                return (s.toUpperCase(Locale.CHINESE).charAt(0) + "");
            }
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String letter = upperChar.get(position);
        for (int i = 0; i < datas.size(); i++) {

            String brandLetter = datas.get(i).getStr();

            if (letter.equals(brandLetter)) {
                expandListView.setSelectionFromTop(i, 0);
                break;

            }
        }
    }
}
