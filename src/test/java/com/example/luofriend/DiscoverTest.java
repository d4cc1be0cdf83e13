/*
 * Robolectric tests of the discover screens against a test server: city selection, category lists,
 * articles, venue booking, and behaviour when the server is down. Each test starts MainActivity
 * and waits until its venue grid and review list have adapters, so the first loads have finished.
 * Screens are driven by clicks, follow-on activities are obtained through Host, and results are
 * checked in views, toasts, preferences and the server's tables.
 */
package com.example.luofriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;

import com.example.luofriend.faxian.activity.FaxianArticleContentActivity;
import com.example.luofriend.faxian.activity.FaxianFenleiListActivity;
import com.example.luofriend.faxian.activity.FindYuyueChangDIDetailActivity;
import com.example.luofriend.faxian.activity.YuyueCalendarActivity;
import com.example.luofriend.faxian.activity.YuyueExploreReleaseActivity;
import com.teldetor.luoyh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
	/**
	 * The test server. Tests read its tables and can take it down.
	 */
	private AppServer server;
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		// Waits for both adapters because they are set only after their responses arrive. Clicking
		// earlier would hit empty views.
		Host.waitFor(() -> Host.adapter(main, R.id.gridview_fenlei_changdi) != null && Host.adapter(main, R.id.listview_huigu) != null);
	}

	@Test
	public void pickingACityStoresItAndReloadsTheVenues() {
		main.findViewById(R.id.textview_faxian_cityname).performClick();
		Activity citys = Host.nextForResult(main);
		Host.waitFor(() -> Host.adapter(citys, R.id.city_list) != null);
		ListView list = (ListView) citys.findViewById(R.id.city_list);
		// Row 0 is expected to be the stored city, shown ticked, and row 1 unticked. The item
		// click picks row 1, which is expected to be 上海市.
		View beijing = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, beijing.findViewById(R.id.imageview_duihao).getVisibility());
		assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.imageview_duihao).getVisibility());
		list.performItemClick(null, 1, 1);
		// The picker must finish itself on the click.
		assertTrue(citys.isFinishing());

		// The result is delivered between pause and resume, as when the user returns to the main
		// screen, so both the result handling and the resume path run.
		controller.pause();
		Host.returnResult(main, citys);
		controller.resume();
		// MainActivity is expected to store the chosen city, since the picker only returns it.
		assertEquals("上海市", main.getSharedPreferences("cityinfo", Activity.MODE_PRIVATE).getString("cityname", null));
		// Exactly one venue is expected in the new city, which shows the venue grid was reloaded
		// for it.
		Host.waitFor(() -> Host.adapter(main, R.id.gridview_fenlei_changdi).getCount() == 1);
		assertEquals("上海市", ((TextView) main.findViewById(R.id.textview_faxian_cityname)).getText().toString());
	}

	@Test
	public void categoryListsOnlyThatCategoryInTheCityAndOpensTheDetail() {
		((GridView) main.findViewById(R.id.gridview_fenleijingxuan)).performItemClick(null, 1, 1);
		Activity list = Host.next(main);
		// Grid position 1 is expected to open the 音乐 category list.
		assertTrue(list instanceof FaxianFenleiListActivity);
		assertEquals("音乐", ((TextView) list.findViewById(R.id.textview_find_fenlei_title)).getText().toString());
		Host.waitFor(() -> Host.adapter(list, R.id.listview_fenlei_liebiao) != null);
		// One 音乐 activity is expected in the default city, and its row carries activity id "2" to
		// the detail screen.
		assertEquals(1, Host.adapter(list, R.id.listview_fenlei_liebiao).getCount());
		Host.tapRow(list, R.id.listview_fenlei_liebiao, 0);
		assertEquals("2", shadowOf(list).getNextStartedActivity().getStringExtra("huodongid"));

		// commit() writes synchronously, so the list started next already reads 上海市.
		main.getSharedPreferences("cityinfo", Activity.MODE_PRIVATE).edit().putString("cityname", "上海市").commit();
		Activity shanghai = Host.start(FaxianFenleiListActivity.class, new Intent().putExtra("catid", "2").putExtra("catname", "音乐"));
		Host.waitFor(() -> Host.adapter(shanghai, R.id.listview_fenlei_liebiao) != null);
		// The same category in 上海市 has no activities, which shows the list filters by the stored
		// city as well as by category.
		assertEquals(0, Host.adapter(shanghai, R.id.listview_fenlei_liebiao).getCount());
	}

	@Test
	public void articleShowsItsHtmlAndSharesItsLink() {
		Host.tapRow(main, R.id.listview_huigu, 0);
		Activity article = Host.next(main);
		TextView content = (TextView) article.findViewById(R.id.textview_article_content);
		// The article body arrives asynchronously and is rendered from HTML, so the test waits for
		// a known phrase rather than comparing exact text.
		Host.waitFor(() -> content.getText().toString().contains("三十位罗友走完了二十公里"));
		article.findViewById(R.id.imageview_share).performClick();
		// Sharing wraps an ACTION_SEND intent in a chooser, and the inner intent is read from
		// EXTRA_INTENT.
		Intent chooser = shadowOf(article).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("春季徒步回顾"));

		// Rows from the quotes list and cells from the weekly-star grid open the same article
		// screen. Each is checked by a phrase from its body.
		Host.tapRow(main, R.id.listview_luofriendyulu, 1);
		Activity quote = Host.next(main);
		Host.waitFor(() -> ((TextView) quote.findViewById(R.id.textview_article_content)).getText().toString().contains("每次活动都是一次相遇"));

		((GridView) main.findViewById(R.id.listview_faxian_zhouxinxing)).performItemClick(null, 0, 0);
		Activity star = Host.next(main);
		Host.waitFor(() -> ((TextView) star.findViewById(R.id.textview_article_content)).getText().toString().contains("小李组织了三场"));
	}

	@Test
	public void unknownArticleOrVenueIsRefusedWithoutACrash() throws Exception {
		// Id 999 is expected not to exist on the server.
		Activity article = Host.start(FaxianArticleContentActivity.class, new Intent().putExtra("id", "999").putExtra("title", "x"));
		Activity venue = Host.start(FindYuyueChangDIDetailActivity.class, new Intent().putExtra("id", "999"));
		long until = System.currentTimeMillis() + 1000;
		// A refusal leaves nothing to poll for, so the test waits one second for any response to
		// land. It then checks that the views stayed empty and both screens stayed open.
		Host.waitFor(() -> System.currentTimeMillis() > until);
		assertEquals("", ((TextView) article.findViewById(R.id.textview_article_content)).getText().toString());
		assertEquals("", ((TextView) venue.findViewById(R.id.textview_yuyuechangdi_title)).getText().toString());
		assertFalse(article.isFinishing() || venue.isFinishing());
	}

	@Test
	public void bookingAVenueDatePublishesAndThenTheDateIsRefused() {
		// A stored user id is needed for publishing, so user 1 is written before the venue flow
		// starts.
		main.getSharedPreferences("userinfo", Activity.MODE_PRIVATE).edit().putString("userid", "1").putString("username", "luoyou").commit();
		Host.tapRow(main, R.id.gridview_fenlei_changdi, 1);
		Activity venue = Host.next(main);
		// Grid cell 1 is expected to be 海淀篮球场, with one activity already attached.
		Host.waitFor(() -> "海淀篮球场".equals(((TextView) venue.findViewById(R.id.textview_yuyuechangdi_title)).getText().toString()));
		assertEquals(1, Host.adapter(venue, R.id.listview_faxian_changdi_huodonglist).getCount());
		venue.findViewById(R.id.relative_yuyuechangdi_activityaddress).performClick();
		Activity map = Host.next(venue);
		// The map screen is expected to show the venue's longitude as text.
		assertTrue(((TextView) map.findViewById(R.id.textView1)).getText().toString().contains("116.310003"));

		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 30);
		// Built without zero padding, because the calendar is expected to toast exactly this
		// string. For example, month index 2 and day 5 end in "-3-5".
		String date = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
		venue.findViewById(R.id.button_yuyuechangdi).performClick();
		YuyueCalendarActivity calendar = (YuyueCalendarActivity) Host.next(venue);
		// The one existing booking must be loaded before picking, so the checks below do not
		// depend on timing.
		waitBooked(calendar, 1);
		Host.pick(calendar, day);
		assertEquals(date, Host.toast());
		// A valid pick on this calendar is expected to open the release form.
		YuyueExploreReleaseActivity release = (YuyueExploreReleaseActivity) Host.next(calendar);
		((EditText) release.findViewById(R.id.textview_xinyuan_title)).setText("篮球友谊赛");
		release.findViewById(R.id.textview_fabuxinyuan).performClick();
		assertEquals("发布成功", Host.toast());
		// Reusing the first form's intent publishes a second activity for the same venue and date,
		// which the server must refuse.
		Activity again = Host.start(YuyueExploreReleaseActivity.class, release.getIntent());
		((EditText) again.findViewById(R.id.textview_xinyuan_title)).setText("另一场");
		again.findViewById(R.id.textview_fabuxinyuan).performClick();
		assertEquals("该场地这一天已经被预定了", Host.toast());

		YuyueCalendarActivity later = Host.start(YuyueCalendarActivity.class, calendar.getIntent());
		// A fresh calendar must now load two booked dates: the earlier one plus the booking just
		// published.
		waitBooked(later, 2);
		Host.pick(later, day);
		assertEquals("此日期已经被预定了，请选择其他日期", Host.toast());
		Calendar past = Calendar.getInstance();
		past.add(Calendar.DAY_OF_MONTH, -3);
		// A past date must start nothing and keep the screen open. The refused second publish
		// added no row, so the table holds two bookings.
		Host.pick(later, past);
		assertNull(shadowOf(later).getNextStartedActivity());
		assertFalse(later.isFinishing());
		assertEquals(2, server.table("booking").size());
	}

	@Test
	public void whenTheServerFailsEachScreenSaysSoAndFreesItself() {
		// With the server down every request fails. Each screen must toast 網络请求失败 and Host.busy
		// must report it idle afterwards.
		server.down();
		Activity article = Host.start(FaxianArticleContentActivity.class, new Intent().putExtra("id", "1").putExtra("title", "x"));
		assertEquals("网络请求失败", Host.toast());
		assertFalse(Host.busy(article));
		Activity list = Host.start(FaxianFenleiListActivity.class, new Intent().putExtra("catid", "2").putExtra("catname", "音乐"));
		assertEquals("网络请求失败", Host.toast());
		assertFalse(Host.busy(list));

		// The release form loads data when it starts, and that load also fails here.
		Activity release = Host.start(YuyueExploreReleaseActivity.class, new Intent().putExtra("space", "2").putExtra("changdi_id", "2"));
		assertEquals("网络请求失败", Host.toast());
		assertFalse(Host.busy(release));
		((EditText) release.findViewById(R.id.textview_xinyuan_title)).setText("篮球友谊赛");
		release.findViewById(R.id.textview_fabuxinyuan).performClick();
		// Publishing fails with its own message and must likewise leave the form idle.
		assertEquals("发帖失败！", Host.toast());
		assertFalse(Host.busy(release));
	}

	private static void waitBooked(YuyueCalendarActivity calendar, int count) {
		// Reads the private field l_time by reflection, so renaming that field in
		// YuyueCalendarActivity breaks these tests.
		Host.waitFor(() -> ((List<?>) ReflectionHelpers.getField(calendar, "l_time")).size() == count);
	}
}
