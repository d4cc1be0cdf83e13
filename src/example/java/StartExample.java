/*
 * Runs the app in a Robolectric JVM against a local server, visits three tabs in a fixed order,
 * and prints the visible text of the shared tab container after each switch; Host supplies the
 * server and the helpers for waiting and collecting text.
 */
import android.widget.RadioButton;

import com.example.luofriend.Host;
import com.example.luofriend.MainActivity;
import com.teldetor.luoyh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the host's part only. Starts the server stand-in on 127.0.0.1, points the app at it,
 * launches MainActivity under Robolectric, switches through the three tabs and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		// Started before the activity is built, because setup() runs create, start and resume, and
		// the fragments request data as soon as they appear.
		Host.server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tabs = { R.id.tab_rb_c, R.id.tab_rb_a, R.id.tab_rb_d };
		for (int tab : tabs) {
			RadioButton button = (RadioButton) main.findViewById(tab);
			button.setChecked(true);
			// Each tab gets a fixed 1.5 s pause so that replies to its requests can reach the
			// views before the text is printed.
			long until = System.currentTimeMillis() + 1500;
			Host.waitFor(() -> System.currentTimeMillis() > until);
			System.out.println("== " + button.getText() + " ==");
			System.out.println(String.join(" | ", Host.visibleTexts(main.findViewById(R.id.tab_content))));
		}
	}
}
