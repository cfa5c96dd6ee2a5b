/*
 * Car model tab. onCreateView requests the brand list once. The handler flattens the per-letter
 * groups into datas after a placeholder row, tags each brand with its group letter, and builds
 * ModelListViewAdapter. It also hands the adapter the hot models and hot brands parsed from the
 * same reply. Tapping any row after row 0 opens CarBrandActivity with that brand.
 */
package com.briralin.carspiner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.ModelListViewAdapter;
import com.briralin.carspiner.biz.ForumForumDao;
import com.briralin.carspiner.entity.JsonVehicleTypes;
import com.briralin.carspiner.entity.VehicleTypes;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型：按首字母排列的汽车品牌，点品牌进入其车系
 */
public class ModelFragment extends Fragment {
    private View view;
    private Context ctx;
    private ListView listView;

    /**
     * Row 0 of ModelListViewAdapter is its hot-models/hot-brands row, so datas starts with a
     * placeholder and the brands follow from index 1.
     */
    private List<VehicleTypes> datas = new ArrayList<VehicleTypes>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_model, null);
        ctx = getActivity();
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Clicks on row 0 do nothing here. Any other position indexes datas directly, and
                // the brand sent carries its letter in str.
                if (position > 0) {
                    Intent intent = new Intent(ctx, CarBrandActivity.class);
                    intent.putExtra("intentData", datas.get(position));
                    startActivity(intent);
                }
            }
        });
        HttpRequestUtils.listVehicleTypes(handler, Constants.LISTVEHICLETYPES_URL_FLAG, ctx);
        return view;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.LISTVEHICLETYPES_URL_FLAG:
                    List<JsonVehicleTypes> data = new ForumForumDao().getJsonVehicleTypes(msg.obj.toString());
                    // A null parse result leaves the list and any earlier adapter untouched.
                    if (data != null) {
                        // The placeholder gets an empty str, unlike every brand, which carries its
                        // group letter.
                        VehicleTypes hot = new VehicleTypes();
                        hot.setStr("");
                        // Clearing before refilling keeps a repeated reply from duplicating rows.
                        datas.clear();
                        datas.add(hot);
                        for (JsonVehicleTypes letter : data) {
                            for (VehicleTypes brand : letter.getVehicleTypes()) {
                                // 品牌按首字母分组显示
                                brand.setStr(letter.getFirstLetter());
                                // For example, groups A with two brands and B with one give datas
                                // = [placeholder, A1, A2, B1], with brands at positions 1 to 3.
                                datas.add(brand);
                            }
                        }
                        ModelListViewAdapter adapter = new ModelListViewAdapter(ctx, datas);
                        // The same raw reply is parsed twice more, once under the "hotModels" key
                        // and once under "hotBrands".
                        adapter.setHotData(new ForumForumDao().getHotCarModels(msg.obj.toString(), "hotModels"),
                                new ForumForumDao().getHotCarModels(msg.obj.toString(), "hotBrands"));
                        listView.setAdapter(adapter);
                    }
                    break;
            }
        }
    };
}
