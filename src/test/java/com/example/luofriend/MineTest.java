/*
 * Tests the Mine tab of one MainActivity per test: registration, login, editing "my information",
 * and the settings screen with logout. setUp builds and resumes the activity, keeps its controller
 * for later pause/resume, opens the Mine tab and waits for the login form. Checks read the
 * "userinfo" preferences the screens write and the server's user and feedback tables. Each toast
 * is consumed with Host.toast, so later checks see only their own message.
 */
package com.example.luofriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import appserver.AppServer;

import com.example.luofriend.mine.MyInformationActivity;
import com.example.luofriend.personal.AboutOurActivity;
import com.teldetor.luoyh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
	private AppServer server;
	/**
	 * Kept so a test can pause and resume the activity to make the Mine tab refresh.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private SharedPreferences userinfo;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		userinfo = main.getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
		((RadioButton) main.findViewById(R.id.tab_rb_d)).setChecked(true);
		// The login form is inflated only after the tab switch, so the wait must finish before any
		// login or register call.
		Host.waitFor(() -> main.findViewById(R.id.login_submit) != null);
	}

	/**
	 * Looks the field up from the given root, which is either the window's decor view or a
	 * dialog's root view.
	 */
	private void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	private String name() {
		return ((TextView) main.findViewById(R.id.tab_d_username)).getText().toString();
	}

	private void login(String account, String password) {
		type(main.getWindow().getDecorView(), R.id.login_account, account);
		type(main.getWindow().getDecorView(), R.id.login_password, password);
		main.findViewById(R.id.login_submit).performClick();
	}

	/**
	 * The register button opens a dialog, and its fields are reached through the submit button's
	 * root view. The password is always "secret", and only the confirmation varies. The dialog is
	 * returned so the caller can check it stays open.
	 */
	private Dialog register(String name, String passwordAgain) {
		main.findViewById(R.id.reg_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog.findViewById(R.id.register_submit).getRootView();
		type(view, R.id.register_username, name);
		type(view, R.id.register_password, "secret");
		type(view, R.id.register_password_too, passwordAgain);
		dialog.findViewById(R.id.register_submit).performClick();
		return dialog;
	}

	private void register(String name) {
		register(name, "secret");
	}

	@Test
	public void registerPostsThePhoneAndRefusesATakenNameOrUnequalPasswords() {
		// The phone typed into the login account field is what registration sends as the new
		// user's mobile.
		type(main.getWindow().getDecorView(), R.id.login_account, "13911112222");
		// The mismatched confirmation must be refused with the dialog still open and no user
		// stored.
		Dialog mistyped = register("newbie", "secrte");
		assertEquals("两次输入的密码不一致", Host.toast());
		assertTrue(mistyped.isShowing());
		assertNull(server.find("user", "username", "newbie"));
		register("newbie");
		assertEquals("注册成功", Host.toast());
		assertEquals("13911112222", server.find("user", "username", "newbie").get("mobile"));
		register("luoyou");
		assertEquals("用户名已存在", Host.toast());
		// The seed user plus "newbie"; the taken name "luoyou" added nothing.
		assertEquals(2, server.table("user").size());
	}

	@Test
	public void loginFillsUserinfoAndShowsTheUserAndAWrongPasswordDoesNot() {
		login("luoyou", "wrong");
		assertEquals("用户名或密码错误", Host.toast());
		// A failed login must leave the preferences empty and keep the logged-out layout.
		assertTrue(userinfo.getAll().isEmpty());
		assertEquals(View.VISIBLE, main.findViewById(R.id.relative_userid_no).getVisibility());

		// Logging in by phone number works too. The server's user row then fills userid, phone,
		// wxnumber and profile in the preferences.
		login("13800000000", "123456");
		assertEquals("登录成功", Host.toast());
		assertEquals("1", userinfo.getString("userid", null));
		assertEquals("13800000000", userinfo.getString("phone", null));
		assertEquals("luoyou_wx", userinfo.getString("wxnumber", null));
		assertEquals("羽毛球", userinfo.getString("profile", null));
		assertEquals(View.VISIBLE, main.findViewById(R.id.linear_userid_yes).getVisibility());
		assertEquals("luoyou", name());

		// The row is renamed on the server. Leaving and re-entering the Mine tab must fetch it
		// again and update both the label and the preferences.
		server.find("user", "userid", "1").put("username", "luoyou2");
		((RadioButton) main.findViewById(R.id.tab_rb_c)).setChecked(true);
		((RadioButton) main.findViewById(R.id.tab_rb_d)).setChecked(true);
		Host.waitFor(() -> name().equals("luoyou2"));
		assertEquals("luoyou2", userinfo.getString("username", null));
	}

	@Test
	public void myInformationSavesNameAndPhotoToTheServerPrefsAndMine() {
		// The photo is saved to external storage, which must report as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login("luoyou", "123456");
		// Consumes the login toast so the next Host.toast sees only later messages.
		Host.toast();
		main.findViewById(R.id.linearlayout_myinformation).performClick();
		MyInformationActivity information = (MyInformationActivity) Host.next(main);
		assertEquals("luoyou_wx", ((TextView) information.findViewById(R.id.information_wxnumber)).getText().toString());
		// The icon opens a choice dialog, whose positive button starts the camera for a result.
		// The result is then fed back with an 8x8 bitmap under "data".
		information.findViewById(R.id.information_icon).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> shadowOf(information).peekNextStartedActivityForResult() != null);
		Intent camera = shadowOf(information).getNextStartedActivityForResult().intent;
		shadowOf(information).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// Consumes the toast that follows handling the photo.
		Host.toast();
		type(information.getWindow().getDecorView(), R.id.information_name, "罗友小王");
		information.findViewById(R.id.information_save).performClick();
		// Saving sends the name and photo. The preferences then hold the new name and a "pic" path
		// under /files/upload.
		assertEquals("修改成功", Host.toast());
		assertEquals("罗友小王", userinfo.getString("username", null));
		assertTrue(userinfo.getString("pic", "").contains("/files/upload"));
		// The Mine tab shows the new name after a pause and resume.
		controller.pause().resume();
		assertEquals("罗友小王", name());
	}

	@Test
	public void settingsSwitchPushRateFeedbackShareAboutAndLogOut() {
		login("luoyou", "123456");
		Host.toast();
		main.findViewById(R.id.imageview_mine_setting).performClick();
		// Opened for a result, so returnResult can later hand the logout back to main.
		Activity setting = Host.nextForResult(main);
		ImageView push = (ImageView) setting.findViewById(R.id.imageview_tuisong_switch);
		// The drawable's resource id shows the switch state. It starts on, and each tap flips it,
		// toasts, and stores the flag under "tuisong".
		assertEquals(R.drawable.icon_tuisong_on, shadowOf(push.getDrawable()).getCreatedFromResId());
		push.performClick();
		assertEquals("推送消息关闭", Host.toast());
		assertFalse(setting.getSharedPreferences("tuisong", Activity.MODE_PRIVATE).getBoolean("tuisong", true));
		assertEquals(R.drawable.icon_tuisong_off, shadowOf(push.getDrawable()).getCreatedFromResId());
		push.performClick();
		assertEquals("推送消息开启", Host.toast());
		assertEquals(R.drawable.icon_tuisong_on, shadowOf(push.getDrawable()).getCreatedFromResId());

		setting.findViewById(R.id.setting_pinglun).performClick();
		assertEquals("market://details?id=com.teldetor.luoyh", shadowOf(setting).getNextStartedActivity().getDataString());
		// With checkActivities on, an intent nothing can handle is not started. The screen shows
		// "未找到应用市场" instead.
		shadowOf(setting.getApplication()).checkActivities(true);
		setting.findViewById(R.id.setting_pinglun).performClick();
		assertEquals("未找到应用市场", Host.toast());
		shadowOf(setting.getApplication()).checkActivities(false);
		setting.findViewById(R.id.setting_friend).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(setting).getNextStartedActivity().getAction());
		setting.findViewById(R.id.setting_about).performClick();
		assertEquals(AboutOurActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

		setting.findViewById(R.id.setting_feedback).performClick();
		Activity feedback = Host.next(setting);
		// An empty message is refused. A non-empty one is stored in the feedback table and closes
		// the screen.
		feedback.findViewById(R.id.feedback_submit).performClick();
		assertEquals("反馈内容不能为空", Host.toast());
		type(feedback.getWindow().getDecorView(), R.id.feedback_message, "希望多些周末活动");
		feedback.findViewById(R.id.feedback_submit).performClick();
		assertEquals("感谢您的反馈", Host.toast());
		assertTrue(feedback.isFinishing());
		assertEquals("希望多些周末活动", server.table("feedback").get(0).get("content"));

		// Logout removes userid. Main switches back to the logged-out layout only once the
		// settings result is handed back.
		setting.findViewById(R.id.setting_submit).performClick();
		assertNull(userinfo.getString("userid", null));
		Host.returnResult(main, setting);
		assertEquals(View.VISIBLE, main.findViewById(R.id.relative_userid_no).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.linear_userid_yes).getVisibility());
	}
}
