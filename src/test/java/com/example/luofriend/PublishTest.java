/*
 * End-to-end tests of publishing through ExploreReleaseActivity with the server from Host.server.
 * Each part of the form (fee, introduction, poster, place, requirements, resources) is a
 * sub-screen opened for a result. A test sets it up, saves it, and hands its result back with
 * Host.returnResult, after which the form shows a summary such as "有" or "无". Publishing stores a
 * row in the activity table, which the tests read back, and the detail screen and explore list
 * must show it. Some checks reach private fields by name to work popups and wait for loaded lists.
 */
package com.example.luofriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import appserver.AppServer;

import com.example.luofriend.explore.ExploreReleaseActivity;
import com.example.luofriend.explore.HuodongXuanchuantuActivity;
import com.example.luofriend.explore.TanSuoDetail;
import com.teldetor.luoyh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	/**
	 * Lets tests read stored rows and add bookings before a screen loads them.
	 */
	private AppServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
	}

	/**
	 * The login is written after main exists but before the publish screen is started, so that
	 * screen sees userid 1 from its creation.
	 */
	private ExploreReleaseActivity release() {
		MainActivity main = Host.explore();
		main.getSharedPreferences("userinfo", Activity.MODE_PRIVATE).edit().putString("userid", "1").putString("username", "luoyou").commit();
		main.findViewById(R.id.textview_fabuxinhuodong).performClick();
		return (ExploreReleaseActivity) Host.next(main);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Opens a sub-screen of the form, lets the user act on it, saves it and hands its result back. */
	private static Activity sub(Activity form, int row, int... taps) {
		form.findViewById(row).performClick();
		Activity screen = Host.nextForResult(form);
		for (int tap : taps) {
			screen.findViewById(tap).performClick();
		}
		return screen;
	}

	private static void save(Activity form, Activity screen) {
		// Saving sets the sub-screen's result, which returnResult reads. So the order of these two
		// calls cannot be swapped.
		screen.findViewById(R.id.textview_baocun).performClick();
		Host.returnResult(form, screen);
	}

	@Test
	public void publishingThroughEverySubScreenStoresTheActivityAndItsPoster() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ExploreReleaseActivity release = release();
		// The category popup exists before it is shown. Its grid's adapter arrives from the
		// server, hence the wait.
		PopupWindow pop = ReflectionHelpers.getField(release, "pop_fenlei");
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.gridview_tansuo_fenlei);
		Host.waitFor(() -> grid.getAdapter() != null);
		release.findViewById(R.id.edittext_xinyuan_fenlei).performClick();
		assertTrue(pop.isShowing());
		// Position 1 is 音乐, which is stored as catid "2" below.
		grid.performItemClick(null, 1, 1);
		assertEquals("音乐", Host.text(release, R.id.edittext_xinyuan_fenlei));

		type(release, R.id.textview_xinyuan_title, "周五民谣夜");
		// The start-time field opens its picker on a touch-down event, not on a click.
		release.findViewById(R.id.edittext_starttime).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		AlertDialog times = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) times.findViewById(R.id.date_picker)).updateDate(2027, 2, 5);
		((TimePicker) times.findViewById(R.id.time_picker)).setHour(19);
		((TimePicker) times.findViewById(R.id.time_picker)).setMinute(30);
		times.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> !times.isShowing());
		// DatePicker months are zero-based, so month 2 is shown as "03". The field is formatted as
		// year-month-day hour:minute.
		assertEquals("2027-03-05 19:30", Host.text(release, R.id.edittext_starttime));
		// The end and sign-up deadline fields are typed directly, without their pickers.
		type(release, R.id.edittext_endtime, "2027-03-05 22:00");
		type(release, R.id.edittext_baomingendtime, "2027-03-04 20:00");
		type(release, R.id.edittext_peopnum, "30");
		type(release, R.id.edittext_tel, "13700000000");

		// One tap on the switch turns AA off. With an amount of 50 the summary reads "50元/人" and
		// the row stores is_aa "0" and monery "50"; without an amount it would read "免费".
		Activity fee = sub(release, R.id.relative_huodongfeiyong, R.id.imageview_is_open);
		type(fee, R.id.edittext_every_money, "50");
		save(release, fee);
		assertEquals("50元/人", Host.text(release, R.id.textview_feiyong_money));

		Activity intro = sub(release, R.id.relative_huodongjieshao);
		type(intro, R.id.edittext_jieshao_content, "带上你的吉他。");
		save(release, intro);
		assertEquals("有", Host.text(release, R.id.textview_jieshao_des));

		Activity poster = sub(release, R.id.relative_huodongxuanchuan, R.id.imageview_tianjiatupian);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The camera is started only after the dialog's click is handled, so the test polls for
		// it.
		Host.waitFor(() -> shadowOf(poster).peekNextStartedActivityForResult() != null);
		Intent camera = shadowOf(poster).getNextStartedActivityForResult().intent;
		shadowOf(poster).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// The poster screen saves the photo and toasts a file name ending in ".jpg".
		assertTrue(Host.toast().endsWith(".jpg"));
		save(release, poster);
		assertEquals("有", Host.text(release, R.id.textview_xuanchuantu_des));

		// "Have a site" opens a further screen for a result. That screen is saved into the place
		// screen, and the place screen's own result then goes back to the form. This is stored as
		// space "1".
		Activity place = sub(release, R.id.relative_selectaddress, R.id.relative_haveasite);
		Activity site = Host.nextForResult(place);
		type(site, R.id.edittext_address_name, "小酒馆");
		type(site, R.id.edittext_address_huodong_name, "北京市东城区示例路9号");
		save(place, site);
		Host.returnResult(release, place);
		assertEquals("有", Host.text(release, R.id.textview_address_des));

		release.findViewById(R.id.textview_fabuxinyuan).performClick();
		assertEquals("发布成功", Host.toast());
		// Index 3 is the first row after the three seed activities. The city comes from the
		// current city, 北京市.
		Map<String, String> stored = server.table("activity").get(3);
		assertEquals("周五民谣夜", stored.get("title"));
		assertEquals("2", stored.get("catid"));
		assertEquals("0", stored.get("is_aa"));
		assertEquals("50", stored.get("monery"));
		assertEquals("1", stored.get("space"));
		assertEquals("小酒馆", stored.get("space_name"));
		assertEquals("北京市", stored.get("city"));
		assertTrue(stored.get("thumb").contains("/files/upload"));

		// The detail of the new row must show the address and introduction typed in the
		// sub-screens.
		TanSuoDetail detail = Host.start(TanSuoDetail.class, new Intent().putExtra("huodongid", stored.get("id")));
		Host.waitFor(() -> Host.text(detail, R.id.textview_tansuodetail_title).equals("周五民谣夜"));
		assertEquals("北京市东城区示例路9号", Host.text(detail, R.id.textview_tansuodetail_address));
		assertEquals("带上你的吉他。", Host.text(detail, R.id.textview_tansuodetail_content));
	}

	@Test
	public void feeSummaryShowsAaOrFree() {
		ExploreReleaseActivity release = release();
		// With no taps the fee stays AA. After one tap with no amount entered, it shows "免费".
		save(release, sub(release, R.id.relative_huodongfeiyong));
		assertEquals("AA", Host.text(release, R.id.textview_feiyong_money));
		save(release, sub(release, R.id.relative_huodongfeiyong, R.id.imageview_is_open));
		assertEquals("免费", Host.text(release, R.id.textview_feiyong_money));
	}

	@Test
	public void requirementsAllOffShowNone() {
		ExploreReleaseActivity release = release();
		// Name and phone are both required by default, so switching both off leaves "无".
		save(release, sub(release, R.id.relative_baomingxuqiu, R.id.imageview_isname, R.id.imageview_istel));
		assertEquals("无", Host.text(release, R.id.textview_baoming_des));
	}

	@Test
	public void resourcesSwitchedOffClearAllFive() {
		ExploreReleaseActivity release = release();
		// The switch turns resources on, and the add image opens more fields. Two of the five are
		// filled.
		Activity on = sub(release, R.id.relative_huodongziyuan, R.id.imageview_ziyuan_is_open, R.id.imageview_addimage);
		type(on, R.id.edittext_ziyuan_one, "音箱");
		type(on, R.id.edittext_ziyuan_two, "投影仪");
		save(release, on);
		assertEquals("有", Host.text(release, R.id.textview_huodongziyuan_des));
		Activity off = sub(release, R.id.relative_huodongziyuan, R.id.imageview_ziyuan_is_open);
		// Reopened, the screen shows the earlier values. Once the switch is turned off, saving
		// still returns "" for all five keys.
		assertEquals("投影仪", Host.text(off, R.id.edittext_ziyuan_two));
		off.findViewById(R.id.textview_baocun).performClick();
		Intent result = shadowOf(off).getResultIntent();
		for (String key : new String[] { "resource1", "resource2", "resource3", "resource4", "resource5" }) {
			assertEquals("", result.getStringExtra(key));
		}
		Host.returnResult(release, off);
		assertEquals("无", Host.text(release, R.id.textview_huodongziyuan_des));
	}

	@Test
	public void placeChooserReturnsTheSpaceOfEachChoice() {
		ExploreReleaseActivity release = release();
		Activity none = sub(release, R.id.relative_selectaddress, R.id.relative_no_address);
		// "No address" sets its result at once, with space "3", and needs no save.
		assertEquals("3", shadowOf(none).getResultIntent().getStringExtra("space"));
		Host.returnResult(release, none);
		assertEquals("无", Host.text(release, R.id.textview_address_des));

		Activity place = sub(release, R.id.relative_selectaddress, R.id.relative_bookspace);
		Activity venues = Host.nextForResult(place);
		Host.waitFor(() -> Host.adapter(venues, R.id.listview_addresses) != null);
		((ListView) venues.findViewById(R.id.listview_addresses)).performItemClick(null, 1, 1);
		Calendar booked = Calendar.getInstance();
		booked.add(Calendar.DAY_OF_MONTH, 20);
		// A copy of the seed booking is added 20 days ahead, before the calendar opens, so the
		// calendar loads both. The month is shifted by one because Calendar.MONTH is zero-based.
		Map<String, String> booking = new java.util.HashMap<String, String>(server.table("booking").get(0));
		booking.put("use_time", booked.get(Calendar.YEAR) + "-" + (booked.get(Calendar.MONTH) + 1) + "-" + booked.get(Calendar.DAY_OF_MONTH));
		server.table("booking").add(booking);
		Activity calendar = Host.nextForResult(venues);
		Host.waitFor(() -> ((java.util.List<?>) ReflectionHelpers.getField(calendar, "l_time")).size() == 2);
		Host.pick(calendar, booked);
		// A booked day and a past day are each refused with a toast, and the calendar stays open.
		// The free day 10 days ahead is accepted.
		assertEquals("此日期已经被预定了，请选择其他日期", Host.toast());
		Calendar past = Calendar.getInstance();
		past.add(Calendar.DAY_OF_MONTH, -1);
		Host.pick(calendar, past);
		assertEquals("不能选择过去的日期", Host.toast());
		assertFalse(calendar.isFinishing());
		Calendar free = Calendar.getInstance();
		free.add(Calendar.DAY_OF_MONTH, 10);
		Host.pick(calendar, free);
		// Results are handed back innermost first: calendar to venues, venues to place, then place
		// to the form.
		Host.returnResult(venues, calendar);
		Host.returnResult(place, venues);
		Intent chosen = shadowOf(place).getResultIntent();
		assertEquals("2", chosen.getStringExtra("space"));
		assertEquals("2", chosen.getStringExtra("changdi_id"));
		Host.returnResult(release, place);
		assertEquals("有", Host.text(release, R.id.textview_address_des));

		type(release, R.id.textview_xinyuan_title, "球赛");
		release.findViewById(R.id.textview_fabuxinyuan).performClick();
		assertEquals("发布成功", Host.toast());
		// Publishing with a booked venue adds a third booking row.
		assertEquals(3, server.table("booking").size());
	}

	@Test
	public void venueListFiltersByACategoryAloneOrWithACity() {
		ExploreReleaseActivity release = release();
		Activity place = sub(release, R.id.relative_selectaddress, R.id.relative_bookspace);
		Activity venues = Host.nextForResult(place);
		Host.waitFor(() -> Host.adapter(venues, R.id.listview_addresses) != null);
		// Three venues are listed unfiltered. The second category leaves one, 海淀篮球场, and adding
		// the second city leaves none.
		assertEquals(3, Host.adapter(venues, R.id.listview_addresses).getCount());
		pickFromPopup(venues, "pop_cats", 1);
		Host.waitFor(() -> Host.adapter(venues, R.id.listview_addresses).getCount() == 1);
		assertEquals("海淀篮球场", ((Map<?, ?>) Host.adapter(venues, R.id.listview_addresses).getItem(0)).get("title"));
		pickFromPopup(venues, "pop_city", 1);
		Host.waitFor(() -> Host.adapter(venues, R.id.listview_addresses).getCount() == 0);
	}

	/**
	 * The popup is found by its field name, and its list is clicked directly without the popup
	 * being shown.
	 */
	private static void pickFromPopup(Activity activity, String popup, int position) {
		PopupWindow pop = ReflectionHelpers.getField(activity, popup);
		((ListView) pop.getContentView().findViewById(R.id.listview_item)).performItemClick(null, position, position);
	}

	@Test
	public void posterShowsLargeAgainAfterItWasClosedAndOpensWhenItsFileIsGone() throws Exception {
		File picture = File.createTempFile("poster", ".jpg");
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(picture));
		ArrayList<String> thumb = new ArrayList<String>();
		thumb.add(picture.getPath());
		// The poster screen takes its image paths from the "thumb" extra.
		Activity poster = Host.start(HuodongXuanchuantuActivity.class, new Intent().putStringArrayListExtra("thumb", thumb));
		poster.findViewById(R.id.imageview_xuanchuantu).performClick();
		PopupWindow large = ReflectionHelpers.getField(poster, "popupWindow");
		assertTrue(large.isShowing());
		large.dismiss(); // as a touch outside it does
		poster.findViewById(R.id.imageview_xuanchuantu).performClick();
		// The field is read again, so the check holds whether the screen reuses its popup or
		// creates a new one.
		assertTrue(((PopupWindow) ReflectionHelpers.getField(poster, "popupWindow")).isShowing());

		// the host decodes as a device does: a file that is gone gives no bitmap
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		picture.delete();
		Activity again = Host.start(HuodongXuanchuantuActivity.class, poster.getIntent());
		// A screen started with a path whose file is gone still opens, with a drawable whose
		// bitmap is null.
		assertNull(((BitmapDrawable) ((ImageView) again.findViewById(R.id.imageview_xuanchuantu)).getDrawable()).getBitmap());
	}

	@Test
	public void publishedWithoutAPlaceItShowsInTheCurrentCityList() {
		// With only a title, the new activity must lead the explore list for the current city.
		ExploreReleaseActivity release = release();
		type(release, R.id.textview_xinyuan_title, "朝阳公园周六晨跑");
		release.findViewById(R.id.textview_fabuxinyuan).performClick();
		assertEquals("发布成功", Host.toast());
		assertEquals("朝阳公园周六晨跑", ((Map<?, ?>) Host.adapter(Host.explore(), R.id.listView1).getItem(0)).get("title"));
	}

	@Test
	public void emptyTitleIsRefusedWithTheServerMessage() {
		ExploreReleaseActivity release = release();
		release.findViewById(R.id.textview_fabuxinyuan).performClick();
		// The refusal text comes from the server, and the table keeps only the three seed rows.
		assertEquals("活动标题不能为空", Host.toast());
		assertEquals(3, server.table("activity").size());
	}
}
