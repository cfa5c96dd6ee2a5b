/*
 * Shows forum topics that carry pictures in a pull-to-refresh list. onCreateView reads the screen
 * width, sets up the list and asks HttpRequestUtils for page "1", passing the handler and a flag.
 * The handler gets the response text in msg.obj, parses it with ForumForumDao and installs a new
 * adapter over its record list, and every refresh repeats the same page-1 request. Each row shows
 * a title, content and up to three topic images loaded with BitmapUtils.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.carspiner.DisplayImageActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.biz.ForumForumDao;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.json.PageBean1;
import com.briralin.carspiner.json.RecordList;
import com.briralin.carspiner.util.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.List;

/**
 * 论坛车美图
 */
public class ForumBeautyImgFragment extends Fragment{
	private View view;
	private PullToRefreshListView mListView;
	private int width;
	/**
	 * Parsed response; datas is its record list and backs the adapter.
	 */
	private PageBean1 data;
	private List<RecordList> datas;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_forum_question, null);
		WindowManager wm = getActivity().getWindowManager();
		width= wm.getDefaultDisplay().getWidth();
		initviews();
		setListener();
		// The reply comes back to handler with what set to LISTTOPICBYPIC_URL_FLAG.
		HttpRequestUtils.listTopicByPic("1", handler, Constants.LISTTOPICBYPIC_URL_FLAG, getActivity());
		return view;
	}
	
	/**
     * 实例化控件
     */
	private void initviews() {
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		// Both pull directions fire the same onRefresh listener below.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
	}
	
	 /**
     * 设置控件监听
     */
	private void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),DisplayImageActivity.class);
				// Subtracts one because the pull-to-refresh header takes position 0, so the first
				// topic is sent as "num" 0.
				intent.putExtra("num", position-1);
				startActivity(intent);
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A refresh in either direction asks for page "1" again and does not page further.
				HttpRequestUtils.listTopicByPic("1", handler, Constants.LISTTOPICBYPIC_URL_FLAG, getActivity());
			}
		});
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.LISTTOPICBYPIC_URL_FLAG:
				// The refresh is ended before parsing; a null parse result keeps the old adapter
				// and rows.
				mListView.onRefreshComplete();
				data = new ForumForumDao().getForumForumReply(msg.obj.toString());
				if(data!= null){
					datas = data.getRecordList();
					mListView.setAdapter(new ListViewAdapter());
				}
				break;
			default:
				break;
			}
		};
	};
	
	 /**
	  * Holds one row's views and is stored as the row's tag, so recycled rows skip the lookups.
	  */
	 private class ViewHolder{
		    private ImageView ivPic1;
		    private ImageView ivPic2;
		    private ImageView ivPic3;
		    private TextView tvTitle;
		    private TextView tvContent;
	  }
    class ListViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The adapter is set only after datas is assigned, so it is non-null here.
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated and its holder cached; a recycled row reuses the holder from
			// its tag.
			if(convertView == null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_listview_forum_beauty_img, null);
				holder = new ViewHolder();
				holder.ivPic1 = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.ivPic2 = (ImageView) convertView.findViewById(R.id.imageView2);
				holder.ivPic3 = (ImageView) convertView.findViewById(R.id.imageView3);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.textView_title);
				holder.tvContent = (TextView) convertView.findViewById(R.id.textView2);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			RecordList record = datas.get(position);
			holder.tvTitle.setText(record.getTitle());
			holder.tvContent.setText(record.getContent());
			
			BitmapUtils utils = new BitmapUtils(getActivity());
			// Each record must have at least one topic image; the first is loaded only when its
			// path is non-empty.
			if(!record.getTopicImgs().get(0).getPic().isEmpty()){
			String url = "http://api.example:8089/"+record.getTopicImgs().get(0).getPic();
			// On completion the bitmap is put into the view; on failure the view is left
			// unchanged.
			utils.display(holder.ivPic1, url, new BitmapLoadCallBack<ImageView>() {
				
				@Override
				public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
				}
				
				@Override
				public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					container.setImageBitmap(bitmap);
				}
			});}
		
			// The second and third images are loaded only when the record has that many; a reused
			// row's earlier pictures are cleared first.
			holder.ivPic2.setImageDrawable(null);
			holder.ivPic3.setImageDrawable(null);
			// The size check keeps get(1) in range for records with a single image.
			if(record.getTopicImgs().size()>1){
			if(!record.getTopicImgs().get(1).getPic().isEmpty()){
				String url = "http://api.example:8089/"+record.getTopicImgs().get(1).getPic();
				utils.display(holder.ivPic2, url);
			}}
			
			// Likewise, the third image needs at least three entries.
			if(record.getTopicImgs().size()>2){
			if(!record.getTopicImgs().get(2).getPic().isEmpty()){
				String url = "http://api.example:8089/"+record.getTopicImgs().get(2).getPic();
				utils.display(holder.ivPic3, url);
			}}
			
			return convertView;
		}
    	
    }
    
}
