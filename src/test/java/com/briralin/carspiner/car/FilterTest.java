/*
 * Builds the filter screen under Robolectric and taps cells in two of its grids to show that each
 * grid keeps its own pick. A tap in the service grid leaves the hot grid's pick alone, and a
 * second tap in the hot grid moves that grid's only pick.
 */
package com.briralin.carspiner.car;

import static com.briralin.carspiner.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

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
		GridView hot = filter.findViewById(R.id.gridView1);
		GridView service = filter.findViewById(R.id.gridView3);
		// The hot grid must hold nine entries, so positions 2 and 4, tapped below, exist.
		assertEquals(9, hot.getAdapter().getCount());

		tap(hot, 2);
		tap(service, 1);
		assertTrue(cell(hot, 2).isSelected());
		assertEquals("租车", text(hot, 2, R.id.textView1));
		assertFalse(cell(hot, 0).isSelected());
		assertTrue(cell(service, 1).isSelected());
		assertEquals("代违章", text(service, 1, R.id.textView1));

		tap(hot, 4);
		assertFalse(cell(hot, 2).isSelected());
		assertTrue(cell(hot, 4).isSelected());
	}

	/**
	 * The selected state is read from the label view inside the grid cell, not from the cell's
	 * root view.
	 */
	private static View cell(GridView grid, int position) {
		return row(grid, position).findViewById(R.id.textView1);
	}
}
