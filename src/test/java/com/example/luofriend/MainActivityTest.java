/*
 * Tests MainActivity as a whole against the server started by Host.server. They check that the
 * first tab shows its grids, that the Explore tab shows its list, and that the Mine tab shows the
 * login form when nobody is logged in. They also check that back asks for confirmation before
 * finishing, and that a relaunch shows the user name fetched from the server rather than the one
 * kept in preferences.
 */
package com.example.luofriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.teldetor.luoyh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		// Only the setup side effects are needed here; the server is not inspected.
		Host.server();
	}

	@Test
	public void startShowsThreeTabsWithTheirContent() {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.waitFor(() -> ((GridView) main.findViewById(R.id.gridview_fenleijingxuan)).getAdapter() != null
				&& ((GridView) main.findViewById(R.id.gridview_fenlei_changdi)).getAdapter() != null);
		// The seed data gives four categories and two venues on the first tab.
		assertEquals(4, ((GridView) main.findViewById(R.id.gridview_fenleijingxuan)).getAdapter().getCount());
		assertEquals(2, ((GridView) main.findViewById(R.id.gridview_fenlei_changdi)).getAdapter().getCount());

		((RadioButton) main.findViewById(R.id.tab_rb_a)).setChecked(true);
		// listView1 exists only once the Explore tab is inflated, so the null check has to come
		// before reading the adapter.
		Host.waitFor(() -> main.findViewById(R.id.listView1) != null
				&& ((ListView) main.findViewById(R.id.listView1)).getAdapter() != null);
		assertEquals(2, ((ListView) main.findViewById(R.id.listView1)).getAdapter().getCount());

		((RadioButton) main.findViewById(R.id.tab_rb_d)).setChecked(true);
		// login_submit belongs to the logged-out Mine layout, which appears only after that tab is
		// selected.
		Host.waitFor(() -> main.findViewById(R.id.login_submit) != null);
		assertTrue(main.findViewById(R.id.login_submit).isShown());
	}

	@Test
	public void backAsksBeforeExiting() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// onKeyDown is called directly. The dialog's negative button must leave the activity
		// running, and a second back with the positive button must finish it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.waitFor(() -> !dialog.isShowing());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> main.isFinishing());
	}

	@Test
	public void relaunchedInTheSameProcessMineShowsTheUserFromTheServer() {
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) first.findViewById(R.id.tab_rb_d)).setChecked(true);
		first.finish();
		// The preferences are written after the first activity finishes, holding userid 1 and a
		// stale name.
		first.getSharedPreferences("userinfo", Activity.MODE_PRIVATE).edit().putString("userid", "1").putString("username", "旧名字").commit();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) again.findViewById(R.id.tab_rb_d)).setChecked(true);
		// The logged-in layout shows at once from the preferences. The label then changes to
		// "luoyou", which comes from the server's user row.
		assertTrue(again.findViewById(R.id.linear_userid_yes).isShown());
		Host.waitFor(() -> Host.text(again, R.id.tab_d_username).equals("luoyou"));
	}
}
