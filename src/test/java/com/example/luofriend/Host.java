/*
 * Static helpers shared by all the test classes. They start activities, pass results between them
 * and poll the main looper until asynchronous server replies are bound. nextForResult and
 * returnResult share the static requests map: a child must be opened through nextForResult before
 * returnResult can find its intent, and the entry is removed when the result is handed back. Views
 * and private fields are read by id or by field name, so a wrong id or name fails with a cast or
 * null error rather than an assertion.
 */
package com.example.luofriend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CalendarView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import appserver.AppServer;

import com.teldetor.luoyh.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The host's part in tests: runs the main looper while the app waits on the server stand-in. */
public final class Host {

	/**
	 * Starts the server stand-in (once) on its seed data. Universal Image Loader is a singleton that
	 * outlives each test's Application here: it is dropped and this test's Application starts it
	 * afresh, as on a device.
	 */
	public static AppServer server() throws java.io.IOException {
		// The singleton is destroyed first so that the Application's onCreate can initialise it
		// again for this test.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
		RuntimeEnvironment.getApplication().onCreate();
		return AppServer.start();
	}

	public static void waitFor(Callable<Boolean> condition) {
		// The deadline is 15 seconds of wall-clock time.
		long deadline = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				// Each round first runs the tasks posted to the main looper, such as callbacks
				// delivering server replies, and only then checks the condition.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > deadline) {
					// fail throws an AssertionError, which is an Error and so passes the catch
					// below unchanged. Exceptions thrown by the condition itself are wrapped
					// instead.
					fail("timed out waiting");
				}
				// The sleep lets background threads progress between rounds. A condition that is
				// already true returns on the first round without sleeping.
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the next toast and returns its text. */
	public static String toast() {
		waitFor(() -> ShadowToast.getLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		// Resetting means the next call waits for a new toast rather than returning this one
		// again.
		ShadowToast.reset();
		return text;
	}

	public static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// The intent must name a component. An implicit intent, such as a chooser, fails at
			// getComponent, and a non-Activity class fails in asSubclass.
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static <T extends Activity> T start(Class<T> activity, Intent intent) {
		// setup runs create, start, postCreate, resume and makes the activity visible.
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** The activity that the given one started last, created and resumed. */
	public static Activity next(Activity from) {
		// getNextStartedActivity removes the intent from the queue, so each started activity can
		// be taken only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return start(activityClass(intent), intent);
	}

	/**
	 * Maps each child opened by nextForResult to the intent that started it. receiveResult needs
	 * that intent to match the pending request.
	 */
	private static final Map<Activity, Intent> requests = new HashMap<Activity, Intent>();

	/** The activity that the given one started for a result last, created and resumed. */
	public static Activity nextForResult(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		Activity child = start(activityClass(intent), intent);
		requests.put(child, intent);
		return child;
	}

	/** Hands the result that the child set back to the parent, as the system does when the child finishes. */
	public static void returnResult(Activity parent, Activity child) {
		// The child's result code and intent are read now, so the child must set its result (for
		// example on save) before this call.
		shadowOf(parent).receiveResult(requests.remove(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	public static ListAdapter adapter(Activity activity, int id) {
		View view = activity.findViewById(id);
		// Returns null when the view is not inflated yet, for example on a tab not yet shown. This
		// lets waitFor poll on it.
		return view == null ? null : ((AbsListView) view).getAdapter();
	}

	/** Taps a row whose adapter sets its own click listener. */
	public static void tapRow(Activity activity, int listId, int position) {
		AbsListView list = (AbsListView) activity.findViewById(listId);
		// A fresh row is built with a null convertView, and its own listener runs. The list's
		// OnItemClickListener is not involved.
		list.getAdapter().getView(position, null, list).performClick();
	}

	/** Selects a day as a user's tap does: through the calendar's own date listener. */
	public static void pick(Activity activity, Calendar day) {
		CalendarView view = (CalendarView) activity.findViewById(R.id.calendarView1);
		// The listener is reached through the CalendarView's private delegate. Calendar.MONTH is
		// zero-based and is passed unchanged, as the listener expects.
		Object delegate = ReflectionHelpers.getField(view, "mDelegate");
		CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
		listener.onSelectedDayChange(view, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
	}

	/** A MainActivity started afresh, on the Explore tab with its list loaded. */
	public static MainActivity explore() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.tab_rb_a)).setChecked(true);
		// Checking tab_rb_a switches to the Explore tab. Its list appears only after the server
		// reply arrives.
		waitFor(() -> adapter(main, R.id.listView1) != null);
		return main;
	}

	/** Whether the screen's progress dialog (its field "dialog") still shows. */
	public static boolean busy(Activity activity) {
		// Fails with a cast or null error if the screen has no "dialog" field holding a Dialog.
		return ((Dialog) ReflectionHelpers.getField(activity, "dialog")).isShowing();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		// A view that is INVISIBLE or GONE hides its whole subtree. For example, a layout with a
		// visible "A" and a GONE "B" gives ["A"].
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		// An EditText counts too, since it is a TextView. Empty texts are skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
