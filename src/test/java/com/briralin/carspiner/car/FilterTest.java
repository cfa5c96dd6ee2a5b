package com.briralin.carspiner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.FilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The filter screen: a tapped service label is marked as the pick of its grid. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

	@Test
	public void pickServiceFilter() {
		FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
		GridView hot = (GridView) filter.findViewById(R.id.gridView1);
		GridView service = (GridView) filter.findViewById(R.id.gridView3);
		assertEquals(9, hot.getAdapter().getCount());

		tap(hot, 2);
		tap(service, 1);
		assertTrue(cell(hot, 2).isSelected());
		assertEquals("租车", ((TextView) cell(hot, 2)).getText().toString());
		assertFalse(cell(hot, 0).isSelected());
		assertTrue(cell(service, 1).isSelected());
		assertEquals("代违章", ((TextView) cell(service, 1)).getText().toString());

		tap(hot, 4);
		assertFalse(cell(hot, 2).isSelected());
		assertTrue(cell(hot, 4).isSelected());
	}

	private static void tap(GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static View cell(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.textView1);
	}
}
