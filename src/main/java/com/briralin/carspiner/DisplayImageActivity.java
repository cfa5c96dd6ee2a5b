/*
 * Shows the pictures of one topic in a ViewSwitcher and steps through them with horizontal swipes.
 * onCreate takes the topic index from the "num" extra and requests the first page of picture
 * topics. The handler parses that reply into datas and shows the topic's first picture.
 * onTouchEvent detects swipes and calls previous or next. Those move currentImagePosition, draw
 * the picture into the switcher's hidden view and animate it in.
 */
package com.briralin.carspiner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ViewSwitcher;
import android.widget.ViewSwitcher.ViewFactory;

import com.briralin.carspiner.biz.ForumForumDao;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.json.PageBean1;
import com.briralin.carspiner.json.RecordList;
import com.briralin.carspiner.util.Constants;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class DisplayImageActivity extends BaseActivity implements OnClickListener {

	/**
	 * Index of the topic within the fetched page, from the "num" extra, defaulting to 0.
	 */
	private int position;
	
	private PageBean1 data;
	
	private List<RecordList> datas;
	
	private ViewSwitcher vsSwitcher;
	private float actionDownX;
	/**
	 * Index into the chosen topic's picture list; starts at 0, the picture the handler shows
	 * first.
	 */
	private int currentImagePosition;
	/**
	 * The view displayImage draws into; switched to the hidden view before each step.
	 */
	ImageView currentImageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_image);
		position=	getIntent().getIntExtra("num", 0);
		
		vsSwitcher = (ViewSwitcher) findViewById(R.id.vs_switcher);
		vsSwitcher.setFactory(new ViewFactory() {
			@Override
			public View makeView() {
				ImageView iv = new ImageView(DisplayImageActivity.this);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				iv.setLayoutParams(params);
				return iv;
			}
		});
		
		currentImageView = (ImageView) vsSwitcher.getCurrentView();
		
		HttpRequestUtils.listTopicByPic("1", handler, Constants.LISTTOPICBYPIC_URL_FLAG, this);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			actionDownX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			// A horizontal move of more than 20 px counts as a swipe: rightward shows the previous
			// picture, leftward the next, and smaller moves do nothing.
			if (event.getX() - actionDownX > 20) {
				previous();
			}
			if (actionDownX - event.getX() > 20) {
				next();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
	
	private void displayImage(String path){
		// The relative picture path from the reply is joined to the server base address.
		path = "http://api.example:8089/" + path;
		// A new BitmapUtils is created on every call and puts the image into currentImageView.
		BitmapUtils utils = new BitmapUtils(this);
		utils.display(currentImageView, path);
	}
	
	private void previous() {
		if (currentImagePosition > 0) {
			currentImagePosition--;
			// Drawing into the hidden view before showNext lets the new picture slide in while the
			// old one slides out.
			currentImageView = (ImageView) vsSwitcher.getNextView();
			displayImage(datas.get(position).getTopicImgs().get(currentImagePosition).getPic());
			Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.left2right_in);
			vsSwitcher.setInAnimation(inAnimation);
			Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.left2right_out);
			vsSwitcher.setOutAnimation(outAnimation);
			vsSwitcher.showNext();
		} else {
			showToast("已经是第一张了。");
		}
	}
	
	private void next() {
		// datas is null until the reply arrives, so before then next only shows the toast; the
		// upper bound is the last picture index, 2 for a topic with three pictures.
		if (datas != null && currentImagePosition < datas.get(position).getTopicImgs().size()-1) {
			currentImagePosition++;
			currentImageView = (ImageView) vsSwitcher.getNextView();
			displayImage(datas.get(position).getTopicImgs().get(currentImagePosition).getPic());
			Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.right2left_in);
			vsSwitcher.setInAnimation(inAnimation);
			Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.right2left_out);
			vsSwitcher.setOutAnimation(outAnimation);
			vsSwitcher.showNext();
		} else {
			showToast("已经是最后一张了。");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.LISTTOPICBYPIC_URL_FLAG:
				data = new ForumForumDao().getForumForumReply(msg.obj.toString());
				if(data!=null){
						datas = data.getRecordList();
					// The first picture is shown only when its path is non-empty.
					if(!datas.get(position).getTopicImgs().get(0).getPic().isEmpty()){
						displayImage(datas.get(position).getTopicImgs().get(0).getPic());
					}
				}
				break;

			default:
				break;
			}
		}

	};
}
