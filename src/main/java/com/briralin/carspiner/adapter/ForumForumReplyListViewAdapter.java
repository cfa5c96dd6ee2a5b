/*
 * Shows a list of forum topics, each a RecordList with a title, counts, a time, an author and
 * topic images. The number of images picks the layout: more than one uses the three-image layout,
 * otherwise the single-image layout is used. getView inflates and tags a holder only for a fresh
 * view. On every call it then rebinds all text, loads images from the image host through a new
 * BitmapUtils, and attaches a like listener carrying the row position. A null list given to the
 * constructor becomes an empty one, so getCount returns 0 instead of failing.
 */
package com.briralin.carspiner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.json.RecordList;
import com.briralin.carspiner.util.AndroidUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车坛帖子列表适配器
 *
 */
public class ForumForumReplyListViewAdapter extends BaseAdapter {
    final int VIEW_TYPE = 3;
    final int TYPE_0 = 0;
    final int TYPE_1 = 1;
    final int TYPE_2 = 2;
    private Context context;
    private LayoutInflater inflater;
    private List<RecordList> data;

    public ForumForumReplyListViewAdapter(Context context, List<RecordList> data) {
        this.context = context;
        setData(data);
        this.inflater = LayoutInflater.from(context);
    }

    //防止数据null导致的异常
    private void setData(List<RecordList> list) {
        data = list == null ? new ArrayList<RecordList>() : list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Two or three images give TYPE_1, and zero or one give TYPE_2; each entry's image list
        // must be non-null because its size is read here and again in getView.
        int imgCount = data.get(position).getTopicImgs().size();
        return imgCount > 1 ? TYPE_1 : TYPE_2;
    }

    @Override
    public int getViewTypeCount() {
        // The count must cover every value getItemViewType returns; its rule yields TYPE_1 or
        // TYPE_2, both below 3.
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
        // The listener is rebuilt on every call so that a recycled row's like button carries the
        // current position.
        MyListener myListener = new MyListener(position);
        final int type = getItemViewType(position);
        ViewHolder holder;
        // Holders are created only when inflating; a reused view comes from the ListView with the
        // same type, so its tagged holder already points at the right views.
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
                    // This layout has three picture slots, while TYPE_2's layout has one, mapped
                    // to ivPic1, so ivPic2 and ivPic3 stay null for TYPE_2 rows.
                    holder.ivLike = (ImageView) convertView.findViewById(R.id.imageView_yes);
                    holder.ivPic1 = (ImageView) convertView.findViewById(R.id.imageView1);
                    holder.ivPic2 = (ImageView) convertView.findViewById(R.id.imageView2);
                    holder.ivPic3 = (ImageView) convertView.findViewById(R.id.imageView3);
                    holder.tvBrowseCount = (TextView) convertView.findViewById(R.id.textView_sacn);
                    holder.tvPraiseCount = (TextView) convertView.findViewById(R.id.textView_yes);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.textView_time);
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.textView_title);
                    holder.tvName = (TextView) convertView.findViewById(R.id.textView_name);
                    convertView.setTag(holder);
                    break;
                case TYPE_2:
                    convertView = inflater.inflate(R.layout.adapter_listview_forum_forum, parent, false);
                    holder = new ViewHolder();
                    holder.ivLike = (ImageView) convertView.findViewById(R.id.imageView_yes);
                    holder.ivPic1 = (ImageView) convertView.findViewById(R.id.imageView_left);
                    holder.tvBrowseCount = (TextView) convertView.findViewById(R.id.textView_sacn);
                    holder.tvPraiseCount = (TextView) convertView.findViewById(R.id.textView_yes);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.textView_time);
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.textView_title);
                    holder.tvName = (TextView) convertView.findViewById(R.id.textView_name);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        switch (type) {
            case TYPE_1:
                RecordList recordList = data.get(position);
                holder.tvTitle.setText(recordList.getTitle());
                holder.tvBrowseCount.setText(recordList.getBrowseCount());
                holder.tvPraiseCount.setText(recordList.getPraiseCount());
                // The time text is set only when getTime returns a value, and concatenating an
                // empty string turns that value into text.
                if (AndroidUtil.getTime(recordList.getDateTime()) != null) {
                    holder.tvTime.setText(AndroidUtil.getTime(recordList.getDateTime()) + "");
                }
                // A slash follows the nickname, so a nickname ab shows as ab/.
                holder.tvName.setText(recordList.getFormUser().getNikeName() + "/");

                // A new BitmapUtils is created on each bind and given each ImageView along with
                // the host prefix plus the picture path.
                BitmapUtils bitmapUtils = new BitmapUtils(context);
                int count = recordList.getTopicImgs().size();
                // At most three images are shown, because indexes above 2 match no case. The slots
                // are cleared first, so an empty path or a missing image leaves its slot blank
                // rather than with what the recycled view last displayed.
                holder.ivPic1.setImageDrawable(null);
                holder.ivPic2.setImageDrawable(null);
                holder.ivPic3.setImageDrawable(null);
                for (int i = 0; i < count; i++) {
                    if (!recordList.getTopicImgs().get(i).getPic().isEmpty()) {
                        String url = "http://images.example:8089/" + recordList.getTopicImgs().get(i).getPic();
                        switch (i) {
                            case 0:
                                bitmapUtils.display(holder.ivPic1, url);
                                break;
                            case 1:
                                bitmapUtils.display(holder.ivPic2, url);
                                break;
                            case 2:
                                bitmapUtils.display(holder.ivPic3, url);
                                break;
                        }
                    }
                }
                holder.ivLike.setOnClickListener(myListener);
                break;
            case TYPE_2:
                RecordList recordListTwo = data.get(position);

                holder.tvTitle.setText(recordListTwo.getTitle());
                holder.tvBrowseCount.setText(recordListTwo.getBrowseCount());
                holder.tvPraiseCount.setText(recordListTwo.getPraiseCount());
                holder.tvTime.setText(AndroidUtil.getTime(recordListTwo.getDateTime()));
                holder.tvName.setText(recordListTwo.getFormUser().getNikeName() + "/");

                BitmapUtils bitmapUtilsTwo = new BitmapUtils(context);
                // Only the first image is shown. With no images, ivPic1 is cleared.
                if (recordListTwo.getTopicImgs().size() > 0) {
                    // TYPE_2 rows have at most one image, so index 0 is the only one; unlike
                    // TYPE_1 there is no empty-path check here, and the path is appended to the
                    // host prefix as it stands.
                    String urlTwo = "http://images.example:8089/" + recordListTwo.getTopicImgs().get(0).getPic();
                    bitmapUtilsTwo.display(holder.ivPic1, urlTwo);
                } else {
                    holder.ivPic1.setImageDrawable(null);
                }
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

        }
    }

    /**
     * One holder class serves all three layouts: the tvAuthor fields belong to TYPE_0, the title,
     * count, time and name fields to types 1 and 2, and ivPic2 and ivPic3 only to TYPE_1.
     */
    class ViewHolder {
        TextView tvAuthor0;
        TextView tvAuthor1;
        TextView tvAuthor2;
        ImageView ivLike;

        TextView tvTitle;
        TextView tvBrowseCount;
        TextView tvPraiseCount;
        TextView tvTime;
        TextView tvName;
        ImageView ivPic1;
        ImageView ivPic2;
        ImageView ivPic3;
    }
}
