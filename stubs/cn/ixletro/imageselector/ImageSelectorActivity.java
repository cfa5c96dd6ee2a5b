/*
 * Stand-in for ImageSelectorActivity of an image-picker library that no registry serves. Its screen is
 * built in code: a list of the picture files (jpg, jpeg, png) under the shared Pictures folder and the
 * app's files folder, sub-folders included. A tap returns RESULT_OK with the chosen file's path as the
 * String extra "RESULT_IMAGE_PATH"; Back returns RESULT_CANCELED. Only single choice without cropping
 * is offered (what the app asks for); the mode extras that callers put are not read.
 */
package cn.ixletro.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageSelectorActivity extends Activity {

	private static final String RESULT_IMAGE_PATH = "RESULT_IMAGE_PATH";
	private static final int MAX_DEPTH = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择图片");
		final List<String> paths = new ArrayList<String>();
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths, 0);
		collect(getFilesDir(), paths, 0);
		Collections.sort(paths);

		if (paths.isEmpty()) {
			TextView empty = new TextView(this);
			empty.setText("没有图片");
			empty.setPadding(40, 40, 40, 40);
			setContentView(empty);
			return;
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paths));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra(RESULT_IMAGE_PATH, paths.get(position)));
				finish();
			}
		});
		setContentView(list);
	}

	private static void collect(File dir, List<String> paths, int depth) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				if (depth < MAX_DEPTH) {
					collect(f, paths, depth + 1);
				}
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				paths.add(f.getAbsolutePath());
			}
		}
	}
}
