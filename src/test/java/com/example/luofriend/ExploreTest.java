/*
 * Robolectric tests that drive the explore flow against the AppServer returned by Host.server.
 * They cover the city list in MainActivity, the TanSuoDetail screen with its map, sign-up list and
 * web page, the sign-up form, and the publisher's edit screen. Each screen is started through
 * Host, which idles the main looper until server replies are bound. Results are checked both on
 * screen and in the server's tables. Login is simulated by writing userid into the "userinfo"
 * preferences that the screens read, so where a test writes them relative to a screen's creation
 * matters.
 */
package com.example.luofriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;

import com.example.luofriend.explore.ExploreActivityBaomingActivity;
import com.example.luofriend.explore.ExploreReleaseActivity;
import com.example.luofriend.explore.HuodongBaomingPeoPlenumlist;
import com.example.luofriend.explore.TanSuoDetail;
import com.example.luofriend.explore.TestToEditActivityActivity;
import com.teldetor.luoyh.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
	/**
	 * Kept so tests can read and change rows (find, table) and compare them with what the screens
	 * show or store.
	 */
	private AppServer server;

	@Before
	public void setUp() throws Exception {
		// Resets the image loader and re-runs the Application's onCreate before handing back the
		// running server.
		server = Host.server();
	}

	/**
	 * Marks a user as logged in by writing userid and a fixed username "luoyou" to the "userinfo"
	 * preferences. It has no effect on anything a screen already read from them during its
	 * creation.
	 */
	private void login(Activity activity, String userid) {
		activity.getSharedPreferences("userinfo", Activity.MODE_PRIVATE).edit().putString("userid", userid).putString("username", "luoyou").commit();
	}

	/**
	 * Starts the detail for the given huodongid and waits until the title is non-empty, which
	 * means the server's reply has been bound. Without the wait, the fields would still hold
	 * layout defaults when the caller reads them.
	 */
	private static TanSuoDetail detail(String id) {
		TanSuoDetail detail = Host.start(TanSuoDetail.class, new Intent().putExtra("huodongid", id));
		Host.waitFor(() -> Host.text(detail, R.id.textview_tansuodetail_title).length() > 0);
		return detail;
	}

	@Test
	public void exploreListsTheCityActivitiesAndOpensTheDetail() {
		// The seed data gives two activities for the current city. Row 0 is then opened with a
		// null view, which is enough to fire the list's item listener.
		MainActivity main = Host.explore();
		ListView list = (ListView) main.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Activity detail = Host.next(main);
		// The detail loads asynchronously, so the title is polled rather than read at once.
		Host.waitFor(() -> Host.text(detail, R.id.textview_tansuodetail_title).equals("吉他弹唱夜"));
		// The detail shows the fee per person as "30元/人" and the count as signed-up/limit, here
		// "0/20人".
		assertEquals("30元/人", Host.text(detail, R.id.textview_tansuo_money));
		assertEquals("0/20人", Host.text(detail, R.id.textview_tansuodetail_peoplenum));
		// Both stay GONE for this row. By contrast, activity 1 shows a clickable web icon below,
		// and activity 3 shows the edit button to its publisher.
		assertEquals(View.GONE, detail.findViewById(R.id.imageview_web_is).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.textview_baocun).getVisibility());

		// Only the intent's target class is checked; the publish screen itself is not created
		// here.
		main.findViewById(R.id.textview_fabuxinhuodong).performClick();
		assertEquals(ExploreReleaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void detailOpensItsMapSignUpListAndWebPage() {
		TanSuoDetail detail = detail("1");
		// Activity 1 is AA-priced, so the money field shows "AA" instead of a per-person amount.
		assertEquals("AA", Host.text(detail, R.id.textview_tansuo_money));
		detail.findViewById(R.id.relative_tansuodetail_activityaddress).performClick();
		// The map intent carries the location string in "map1" and the activity title in "title".
		// It is only inspected, never started.
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals("116.310003", map.getStringExtra("map1"));
		assertEquals("周末羽毛球", map.getStringExtra("title"));
		detail.findViewById(R.id.relativelaytou_huodong_renshu).performClick();
		// The sign-up count row passes the same huodongid on to the sign-up list.
		assertEquals("1", shadowOf(detail).getNextStartedActivity().getStringExtra("huodongid"));

		detail.findViewById(R.id.imageview_web_is).performClick();
		Activity web = Host.next(detail);
		// The expected URL comes from the seed row's chuye_url, so the check follows the seed data
		// rather than a literal.
		String url = server.find("activity", "id", "1").get("chuye_url");
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview_tansuodetail)).getLastLoadedUrl());
		web.findViewById(R.id.imageview_share).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(web).getNextStartedActivity().getAction());
		// A complete down/up pair is sent, as a real back press produces, and the web screen must
		// then be finishing.
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
	}

	@Test
	public void signUpShowsTheAskedFieldsRecordsOnceAndListsThePerson() {
		// Activity 2 asks for phone and resources but not for the name, so only those rows of the
		// form are visible.
		TanSuoDetail detail = detail("2");
		// The login is written after the detail exists. The join screen is created afterwards, and
		// both it and its submit see userid 1.
		login(detail, "1");
		detail.findViewById(R.id.relative_huodong_baoming).performClick();
		ExploreActivityBaomingActivity join = (ExploreActivityBaomingActivity) Host.next(detail);
		assertEquals(View.GONE, join.findViewById(R.id.linearlayout_isname).getVisibility());
		assertEquals(View.VISIBLE, join.findViewById(R.id.linearlayout_isphone).getVisibility());
		assertEquals(View.VISIBLE, join.findViewById(R.id.linear_huodongziyuan).getVisibility());
		((EditText) join.findViewById(R.id.edittext_user_phone)).setText("13900000000");
		((EditText) join.findViewById(R.id.edittext_baoming_resource)).setText("音箱");
		// The first submit stores a row in "joins" with the typed resource. A second submit by the
		// same user is refused with "您已经报名过了".
		join.findViewById(R.id.relative_huodong_baoming).performClick();
		assertEquals("报名成功", Host.toast());
		join.findViewById(R.id.relative_huodong_baoming).performClick();
		assertEquals("您已经报名过了", Host.toast());
		assertEquals("音箱", server.table("joins").get(0).get("resource"));

		// The sign-up list for activity 2 is opened directly. The adapter's first row, built with
		// a null convertView, shows the phone typed above.
		Activity people = Host.start(HuodongBaomingPeoPlenumlist.class, new Intent().putExtra("huodongid", "2"));
		Host.waitFor(() -> Host.adapter(people, R.id.listview_huodong_people_num) != null);
		ListView list = (ListView) people.findViewById(R.id.listview_huodong_people_num);
		assertEquals("13900000000", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textview_phone)).getText());
	}

	@Test
	public void signUpWithoutLoginIsRefused() {
		// Nobody is logged in here. The submit must be refused with "请先登录" and nothing may reach
		// the joins table.
		TanSuoDetail detail = detail("1");
		detail.findViewById(R.id.relative_huodong_baoming).performClick();
		Activity join = Host.next(detail);
		// Activity 1 asks for no resources, so that row is INVISIBLE (not GONE).
		assertEquals(View.INVISIBLE, join.findViewById(R.id.linear_huodongziyuan).getVisibility());
		join.findViewById(R.id.relative_huodong_baoming).performClick();
		assertEquals("请先登录", Host.toast());
		assertTrue(server.table("joins").isEmpty());
	}

	@Test
	public void publisherEditsTheActivityKeepingItsCityAndOthersAreRefused() throws Exception {
		// the edit screen keeps the activity's pictures in the device's camera folder
		new File("/sdcard/DCIM/Camera").mkdirs();
		// The controller is built but not yet created, so the login can be written before any
		// lifecycle call. The screen therefore sees userid 1, the publisher of activity 3, from
		// the start, and shows the edit button.
		ActivityController<TanSuoDetail> controller = Robolectric.buildActivity(TanSuoDetail.class,
				new Intent().putExtra("huodongid", "3"));
		login(controller.get(), "1");
		TanSuoDetail detail = controller.setup().get();
		Host.waitFor(() -> Host.text(detail, R.id.textview_tansuodetail_title).length() > 0);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.textview_baocun).getVisibility());
		detail.findViewById(R.id.textview_baocun).performClick();
		// The edit screen is prefilled from activity 3: its title and a people count of 15.
		TestToEditActivityActivity edit = (TestToEditActivityActivity) Host.next(detail);
		assertEquals("外滩城市漫步", Host.text(edit, R.id.textview_xinyuan_title));
		assertEquals("15", Host.text(edit, R.id.edittext_peopnum));
		((EditText) edit.findViewById(R.id.textview_xinyuan_title)).setText("外滩城市漫步（改期）");
		edit.findViewById(R.id.textview_fabuxinyuan).performClick();
		assertEquals("修改成功", Host.toast());
		// Pausing and resuming makes the detail fetch again, so the edited title must come back
		// from the server.
		controller.pause().resume();
		Host.waitFor(() -> Host.text(detail, R.id.textview_tansuodetail_title).equals("外滩城市漫步（改期）"));
		// Switching the current city to 上海市 makes the explore list show that city. The edited
		// activity 3 leads it, which shows the edit kept its city.
		detail.getSharedPreferences("cityinfo", Activity.MODE_PRIVATE).edit().putString("cityname", "上海市").commit();
		assertEquals("外滩城市漫步（改期）", ((java.util.Map<?, ?>) Host.adapter(Host.explore(), R.id.listView1).getItem(0)).get("title"));

		// The edit screen's own "alldata" is reused with userid changed to 2. A copy of user 1 is
		// stored as user 2 so that this user exists. Even so, the save is refused with
		// "只能修改自己发布的活动".
		JSONObject other = new JSONObject(edit.getIntent().getStringExtra("alldata")).put("userid", "2");
		java.util.Map<String, String> user = new java.util.HashMap<String, String>(server.find("user", "userid", "1"));
		user.put("userid", "2");
		server.table("user").add(user);
		TestToEditActivityActivity forged = Host.start(TestToEditActivityActivity.class, new Intent().putExtra("alldata", other.toString()));
		forged.findViewById(R.id.textview_fabuxinyuan).performClick();
		assertEquals("只能修改自己发布的活动", Host.toast());
	}

	@Test
	public void editWhosePictureIsGoneSaysItFailedAndFreesTheScreen() {
		// The edit screen writes the activity's pictures to the camera folder, so the folder must
		// exist first.
		new File("/sdcard/DCIM/Camera").mkdirs();
		TanSuoDetail detail = detail("3");
		detail.findViewById(R.id.textview_baocun).performClick();
		TestToEditActivityActivity edit = (TestToEditActivityActivity) Host.next(detail);
		// l_thumb fills once the edit screen has fetched the pictures. l_img then holds their
		// local paths, and deleting the first one makes the upload fail.
		Host.waitFor(() -> !((List<?>) ReflectionHelpers.getField(edit, "l_thumb")).isEmpty());
		List<String> pictures = ReflectionHelpers.getField(edit, "l_img");
		new File(pictures.get(0)).delete();
		((EditText) edit.findViewById(R.id.textview_xinyuan_title)).setText("外滩夜游");
		edit.findViewById(R.id.textview_fabuxinyuan).performClick();
		// On failure the screen shows "发帖失败！", closes its progress dialog, and the server keeps
		// the old title.
		assertEquals("发帖失败！", Host.toast());
		assertFalse(Host.busy(edit));
		assertEquals("外滩城市漫步", server.find("activity", "id", "3").get("title"));
		// saveBitmap returns null when the target folder "missing" does not exist.
		assertNull(edit.saveBitmap("missing/jieshaotu.png", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}
}
