package com.selvitec;

import com.sun.net.httpserver.HttpServer;

import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import newsportal.NewsPortal;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Runs the app against the stub news portal on its sample data; AsyncTasks run on the test
 * thread, so each tap's fetch is done when the tap returns.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NewsAppBase {

	static final File SAMPLE = new File("stubs/server/data/portal.txt");
	HttpServer portal;

	@Before
	public void startPortal() throws Exception {
		// MainActivity keeps these statics across tests; clearing them makes each start fetch
		// again.
		MainActivity.categoryFutureDateObj = null;
		MainActivity.subCategoryDateArr.clear();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		portal = NewsPortal.start(SAMPLE);
	}

	@After
	public void stopPortal() {
		portal.stop(0);
	}

	/** The portal answers from these data lines from now on. */
	void portalData(String... lines) throws Exception {
		File data = File.createTempFile("portal", ".txt");
		data.deleteOnExit();
		Files.write(data.toPath(), List.of(lines));
		// Stopped first, since the new portal binds the same port.
		portal.stop(0);
		portal = NewsPortal.start(data);
	}

	MainActivity startApp() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	void tap(MainActivity app, int tabId) {
		app.findViewById(tabId).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** The title of each row of the news list. */
	static List<String> rows(ListView list) {
		return rows(list, R.id.news_categories_title);
	}

	static List<String> rows(ListView list, int textId) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView builds each row new, so every row is read whatever the list
			// shows.
			TextView title = list.getAdapter().getView(i, null, list).findViewById(textId);
			titles.add(title.getText().toString());
		}
		return titles;
	}
}
