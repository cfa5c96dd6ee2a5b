/*
 * Caches a row's root view and its child views so that adapters inflate each layout and search
 * each id only once. get either inflates a new row and stores the holder in its tag, or pulls the
 * holder back out of a recycled row and updates its position. getView then runs findViewById once
 * per id and answers later lookups from a SparseArray.
 */
package com.briralin.carspiner.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 列表项的通用ViewHolder，保存在convertView的tag中，找过的控件按id缓存
 */
public class ViewHolder {
	private final SparseArray<View> mViews;
	private View mConvertView;
	private int mPosition;
	/**
	 * 列表项自带的一个状态（如是否已关注），随convertView复用
	 */
	private boolean mBool;

	private ViewHolder(Context context, ViewGroup parent, int layoutId,
			int position) {
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		mConvertView.setTag(this);
	}

	/**
	 * convertView为null时加载layoutId新建，否则复用它的ViewHolder并更新position
	 */
	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		// convertView must have come from this class with the same layout, since its tag is cast
		// to ViewHolder and its cached child views are reused.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	/**
	 * 通过控件的id获取控件
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	/**
	 * 为TextView设置字符串
	 */
	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public boolean ismBool() {
		return mBool;
	}

	public void setmBool(boolean mBool) {
		this.mBool = mBool;
	}
}
