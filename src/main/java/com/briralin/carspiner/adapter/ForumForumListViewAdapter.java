/*
 * Binds a list of plain strings to a ListView with three row layouts chosen by position. Position
 * 0 uses the one-image layout, position 3 the three-image layout, and every other position the
 * default forum layout. getView inflates and tags a holder only when no view is offered for reuse.
 * It then sets the row's author text and, for the last two layouts, a like-button listener that
 * reports the row's position in a toast.
 */
package com.briralin.carspiner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briralin.carspiner.R;

import java.util.List;

/**
 * 车坛首页适配器
 *
 */
public class ForumForumListViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> data;
    private LayoutInflater inflater;

    final int VIEW_TYPE = 3;
    final int TYPE_0 = 0;
    final int TYPE_1 = 1;
    final int TYPE_2 = 2;

    public ForumForumListViewAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For a list of six strings the types come out as 0, 2, 2, 1, 2, 2.
        return position == 0 ? TYPE_0 :
                (position == 3 ? TYPE_1 : TYPE_2);
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new listener is made on each call with the current position, so a recycled row reports
        // its new position rather than the one it was first built for.
        MyListener myListener = new MyListener(position);
        final int type = getItemViewType(position);
        ViewHolder holder;
        // The ListView offers only a convertView built for the same type, so a reused view's tag
        // holds the fields that this type's binding step reads.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_0:
                    convertView = inflater.inflate(R.layout.adapter_listview_forum_forum_one_img, parent, false);
                    holder.tvAuthor0 = (TextView) convertView.findViewById(R.id.textView2);
                    convertView.setTag(holder);
                    break;
                case TYPE_1:
                    convertView = inflater.inflate(R.layout.adapter_listview_forum_forum_three_img, parent, false);
                    holder = new ViewHolder();
                    holder.tvAuthor1 = (TextView) convertView.findViewById(R.id.textView_author);
                    holder.ivLike = (ImageView) convertView.findViewById(R.id.imageView_yes);
                    convertView.setTag(holder);
                    break;
                case TYPE_2:
                    convertView = inflater.inflate(R.layout.adapter_listview_forum_forum, parent, false);
                    holder = new ViewHolder();
                    holder.tvAuthor2 = (TextView) convertView.findViewById(R.id.textView_author);
                    holder.ivLike = (ImageView) convertView.findViewById(R.id.imageView_yes);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each type fills a different holder field, and TYPE_0 gets no like listener because no
        // like view is looked up for its layout.
        switch (type) {
            case TYPE_0:
                holder.tvAuthor0.setText(data.get(position));
                break;
            case TYPE_1:
                holder.tvAuthor1.setText(data.get(position));
                holder.ivLike.setOnClickListener(myListener);
                break;
            case TYPE_2:
                holder.tvAuthor2.setText(data.get(position));
                holder.ivLike.setOnClickListener(myListener);
                break;
        }
        return convertView;
    }

    private class MyListener implements View.OnClickListener {

        int position;

        public MyListener(int inPosition) {
            this.position = inPosition;
        }

        @Override
        public void onClick(View v) {
            Toast.makeText(context, "点赞点击位置" + position, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the views looked up once at inflation; only the fields for the row's own type are
     * filled and the rest stay null.
     */
    class ViewHolder {
        TextView tvAuthor0;
        TextView tvAuthor1;

        TextView tvAuthor2;
        ImageView ivLike;


    }
}
