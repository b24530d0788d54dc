/*
 * Starts one activity under Robolectric as a manual command rather than a check, and asserts
 * nothing. It resets the backend, stores the logged-in user from a system property and builds the
 * Intent with typed extras. It may tap one view, then idles the main looper for a fixed time so
 * that requests are answered. Last, it prints the visible text of each shown window and each shown
 * toast.
 */
package com.example.cloudvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The README's start command, not a test: Robolectric plays the host and starts one activity
 * (-Dactivity=full class name, MainActivity by default; -Dextras="key=text,key:int=1,key:bool=true"),
 * lets the main looper run while the requests are answered, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

	@Test
	public void start() throws Exception {
		BackendServer.reset();
		// -Dlogin=<userId>: the user that a previous run left logged in
		com.example.cloudvideo.util.SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", System.getProperty("login", ""));
		String name = System.getProperty("activity", MainActivity.class.getName());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
		String extras = System.getProperty("extras", "");
		// A pair is split at its first '=', so a value may hold '='. A pair without '=' is
		// skipped, so the empty default adds no extras. For example, "id:int=5,name=a" puts the
		// int 5 under "id" and the text "a" under "name".
		for (String pair : extras.split(",")) {
			if (pair.contains("=")) {
				String key = pair.substring(0, pair.indexOf('='));
				String value = pair.substring(pair.indexOf('=') + 1);
				if (key.endsWith(":int")) {
					// Cuts the 4 characters of ":int" off the key, and the 5 of ":bool" below, so
					// the extra is stored under the bare key.
					intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
				} else if (key.endsWith(":bool")) {
					intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
				} else {
					intent.putExtra(key, value);
				}
			}
		}
		// The class named by -Dactivity is loaded a second time and cast so that it can be built
		// with the Intent that carries the extras.
		@SuppressWarnings("unchecked")
		Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
		// -Dclick=<view id name>: a tap once the screen is up, e.g. tab_dongtai for the my-feed tab
		if (System.getProperty("click") != null) {
			activity.findViewById(activity.getResources().getIdentifier(System.getProperty("click"), "id", activity.getPackageName())).performClick();
		}
		// Runs for the whole waitMillis span (3000 ms by default) even when every answer came
		// early, idling the main looper every 20 ms so that answers posted from worker threads
		// run.
		long end = System.currentTimeMillis() + Long.getLong("waitMillis", 3000);
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("==== " + activity.getClass().getSimpleName() + " ====");
		// The private mViews list of WindowManagerGlobal holds the root view of every window
		// added, so dialogs and popup windows are printed along with the activity.
		List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		for (View root : roots) {
			if (root.isShown()) {
				System.out.println("-- window " + root.getClass().getSimpleName());
				print(root, "  ");
			}
		}
		for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			System.out.println("-- toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
		}
	}

	/**
	 * Prints the non-empty text of each TextView depth-first. A view that is not VISIBLE is
	 * skipped with its whole subtree. Children of an AdapterView get an extra "| " so that list
	 * rows stand apart from the rest.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				System.out.println(indent + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			String childIndent = view instanceof android.widget.AdapterView ? indent + "| " : indent;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), childIndent);
			}
		}
	}
}
