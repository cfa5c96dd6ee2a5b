/*
 * Shows a dismissible list dialog for any adapter and reports the position of the tapped row. The
 * constructor builds the dialog, wires item clicks and the cancel text, and shows it at once, so
 * creating the object is the whole call.
 */
package com.briralin.carspiner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.briralin.carspiner.R;

/**
 * 列表选择对话框，点击一项后回调其位置
 */
public class DialogListView {

	/**
	 * 选中一项的回调
	 */
	public interface OnClickYes {
		void onClickYes(int selectPos);
	}

	public DialogListView(Context ctx, BaseAdapter adapter,
			final OnClickYes onClickYes) {
		final Dialog dialog = DialogTools.createDialog(ctx,
				R.layout.dialog_style_list);
		dialog.setCanceledOnTouchOutside(true);
		ListView listView = (ListView) dialog.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				onClickYes.onClickYes(position);
			}
		});
		// Cancelling here or by touching outside dismisses without calling onClickYes, so the
		// caller gets no event for it.
		dialog.findViewById(R.id.textView_negative).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
}
