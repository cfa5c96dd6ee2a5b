package android.support.v7.recyclerview;

/*
 * Stand-in for the R class that an Android build generates for the recyclerview-v7 library (its
 * classes.jar leaves it out, and this build compiles only the app's own resources). RecyclerView reads
 * these fields when it is inflated from a layout. The attrs it knows are the framework's orientation and
 * descendantFocusability and the app's layoutManager, spanCount, reverseLayout, stackFromEnd (the
 * numbers of the app's R.attr); the fast-scroll attrs have numbers no resource uses, so they read as
 * unset, and fast scrolling stays off. The array is in ascending order, as obtainStyledAttributes wants.
 */
public final class R {

	public static final class dimen {
		public static int fastscroll_default_thickness = 0;
		public static int fastscroll_margin = 0;
		public static int fastscroll_minimum_range = 0;
	}

	public static final class styleable {
		public static int[] RecyclerView = { 0x010100c4, 0x010100f1, 0x7f01002d, 0x7f01002e, 0x7f01002f,
				0x7f010030, 0x7f01fff0, 0x7f01fff1, 0x7f01fff2, 0x7f01fff3, 0x7f01fff4 };
		public static int RecyclerView_android_orientation = 0;
		public static int RecyclerView_android_descendantFocusability = 1;
		public static int RecyclerView_layoutManager = 2;
		public static int RecyclerView_spanCount = 3;
		public static int RecyclerView_reverseLayout = 4;
		public static int RecyclerView_stackFromEnd = 5;
		public static int RecyclerView_fastScrollEnabled = 6;
		public static int RecyclerView_fastScrollHorizontalThumbDrawable = 7;
		public static int RecyclerView_fastScrollHorizontalTrackDrawable = 8;
		public static int RecyclerView_fastScrollVerticalThumbDrawable = 9;
		public static int RecyclerView_fastScrollVerticalTrackDrawable = 10;
	}
}
