/*
 * Reaches the my-car list through the Me tab and the my-details screen. The details screen is kept
 * in a field so that myCars can reopen the list from it later. The first test seeds two cars, one
 * of them with a two-picture certification, checks both rows, and expects the add button to be
 * refused. The second test fills the certification form with a model from a dialog, a plate, a
 * phone and five photos from the image selector. It then gets past one failed submit and finds the
 * new car listed.
 */
package com.briralin.carspiner.forum;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.forum.Forum.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.AuthenticationActivity;
import com.briralin.carspiner.ui.EditCarActivity;
import com.briralin.carspiner.ui.MeDetailActivity;

import java.util.Arrays;

import cn.ixletro.imageselector.ImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My cars (Me tab → my details → my car) and adding one through car-owner certification. */
@RunWith(RobolectricTestRunner.class)
public class CarTest {

	/**
	 * Set by openMyCars, and myCars reads it, so openMyCars must run first in each test.
	 */
	private MeDetailActivity details;

	/**
	 * Opens the car list from the saved details screen and waits for its adapter, which appears
	 * only after the list loads.
	 */
	private EditCarActivity myCars() {
		details.findViewById(R.id.relativeLayout_edit_car).performClick();
		EditCarActivity cars = next(details, EditCarActivity.class);
		waitFor(() -> ((ListView) cars.findViewById(R.id.listView)).getAdapter() != null);
		return cars;
	}

	private EditCarActivity openMyCars() {
		MainActivity main = meTab();
		main.findViewById(R.id.relativeLayout_me_detail).performClick();
		details = next(main, MeDetailActivity.class);
		return myCars();
	}

	@Test
	public void myCarsAreListedAndAddingWaitsForTheReview() {
		String me = signIn("13700000791");
		Forum.applyForCar(me, "1", "沪A00791");
		Forum.certifyCars();
		// a car whose certification came with two pictures, fewer than a row shows
		call("userCarApp/carApprove", "tokenContent", me, "vehicleType.id", "2", "carNumber", "沪B00791", "phone",
				"13700000000", "baseCode", "[\"" + Forum.PICTURE + "\",\"" + Forum.PICTURE + "\"]", "type", "[\"png\",\"png\"]");
		EditCarActivity cars = openMyCars();
		ListView rows = cars.findViewById(R.id.listView);
		assertEquals(Arrays.asList("奥迪", "宝马"), texts(rows, R.id.textView_car_model));
		assertEquals(Arrays.asList("沪A00791", "沪B00791"), texts(rows, R.id.textView_car_num));
		cars.findViewById(R.id.imageButton_add_car).performClick();
		// The add button answers with this toast, and no form opens.
		waitFor(() -> ShadowToast.showedToast("您有爱车正在审核中"));
	}

	@Test
	public void certificationTakesModelPlatePhoneAndFivePhotos() {
		signIn("13700000792");
		EditCarActivity cars = openMyCars();
		cars.findViewById(R.id.imageButton_add_car).performClick();
		waitForNext(cars);
		AuthenticationActivity form = next(cars, AuthenticationActivity.class);

		form.findViewById(R.id.relativeLayout_edit_car).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ListView models = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		// The order of the model dialog is not fixed here, so its rows are scanned for the one
		// labelled 宝马.
		int bmw = 0;
		while (!"宝马".equals(text(models, bmw, R.id.textView_name))) {
			bmw++;
		}
		tap(models, bmw);
		assertEquals("宝马", text(form, R.id.textView_car_model));
		((Spinner) form.findViewById(R.id.spinner_type)).setSelection(2);
		((EditText) form.findViewById(R.id.editText_car_num)).setText("B00792");
		((EditText) form.findViewById(R.id.editText_phoneNum)).setText("13700000792");
		Forum.picked();
		// Each photo view starts the image selector for a result. The test builds the selector
		// from that intent, taps its first file and hands the selector's result back to the form.
		// It then idles the main looper so the form applies the result before the next photo.
		for (int photo : new int[] { R.id.imageView_zheng, R.id.imageView21, R.id.imageView22, R.id.imageView23, R.id.imageView24 }) {
			form.findViewById(photo).performClick();
			Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
			ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, pick).setup().get();
			ListView files = (ListView) ((android.view.ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
			files.performItemClick(null, 0, 0);
			shadowOf(form).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The first submit meets the throwing handler and must show the network error without
		// finishing. Once back has run, the same form submits again and finishes.
		Runnable back = answer("userCarApp/carApprove", req -> { throw new IllegalStateException("down"); });
		form.findViewById(R.id.button_submit).performClick();
		waitToast("网络连接错误");
		back.run();
		form.findViewById(R.id.button_submit).performClick();
		waitFor(form::isFinishing);
		assertTrue(ShadowToast.showedToast("申请成功"));

		// myCars reopens the list from the details screen kept in the field. The list now holds
		// only the new car, with 沪 before the typed B00792.
		ListView rows = myCars().findViewById(R.id.listView);
		assertEquals(Arrays.asList("宝马"), texts(rows, R.id.textView_car_model));
		assertEquals(Arrays.asList("沪B00792"), texts(rows, R.id.textView_car_num));
	}
}
