/*
 * Stands in for the device and system around the app under Robolectric. The looper helpers (run,
 * until, nextStarted) advance the shadow main looper in 50 ms steps and also sleep in real time,
 * so work finishing off the main thread, such as network replies, can post back between steps. The
 * launch helpers take the intents the app starts from the shadow application's queue and turn them
 * into live activities. The read helpers walk only the shown part of a view tree. StreetGeocoder
 * is a Robolectric shadow whose static address holds across lookups until a test changes it or the
 * resetter runs. Tests usually tap a view, wait with nextStarted, then pass the returned intent to
 * launch.
 */
package com.telmerex.ringvisit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.ringvisit.modle.LocationBean;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part, as the system does it for the app: launches activities from the intents the app
 * starts, completes sound loads, runs the main looper while replies come in, and reads the screen.
 */
public final class Host {

	/** Main's title button to "My" (MainActivity.titlePersonId). */
	static final int PERSON_BUTTON = 50001;

	private Host() {
	}

	/**
	 * The one Robolectric application for the running test; its shadow holds the queue of started
	 * intents that nextStarted and drainStarted read.
	 */
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper for about ms of real time, moving its clock on as it goes. */
	static void run(long ms) {
		// The deadline is wall-clock time, not looper time. Each pass moves the looper 50 ms but
		// sleeps only 20 ms, so looper time runs ahead: run(300) makes at most about 15 passes and
		// moves the looper up to about 750 ms. The do-while makes at least one pass even when ms
		// is 0.
		long end = System.currentTimeMillis() + ms;
		do {
			// idleFor runs every task that falls due within the next 50 ms of looper time, delayed
			// posts included.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// The real pause gives threads outside the looper time to post their results before
			// the next idle.
			sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the main looper until the condition holds; fails when it does not within 10 s. */
	static void until(BooleanSupplier condition) {
		// The condition is checked before any looper run, so one that already holds returns at
		// once. The 10 s limit is fixed.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out after 10 s");
			}
			// Each wait step lasts at least 50 ms of real time, so the condition is polled at
			// about that rate.
			run(50);
		}
	}

	/** Waits (running the looper) for the next activity the app starts; null when none within ms. */
	static Intent nextStarted(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			// getNextStartedActivity removes the intent it returns, so each started intent is
			// handed out once, oldest first.
			Intent intent = shadowOf(app()).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			run(50);
		}
		// Reached only when the deadline passes with the queue empty. ms of 0 or less returns null
		// without looking at the queue.
		return null;
	}

	/** Creates, starts, resumes and shows the activity that the intent names. */
	@SuppressWarnings("unchecked")
	static Activity launch(Intent intent) throws ClassNotFoundException {
		// The intent must name an explicit component whose class is on the test classpath. A null
		// component throws NullPointerException here.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup drives create, start, resume and visible in order. The intent is attached so the
		// activity's getIntent sees its extras.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The manifest's launcher activity, launched as the home screen does. */
	static Activity launchLauncher() throws ClassNotFoundException {
		// Uses the launch intent the package manager builds from the manifest's launcher entry.
		return launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
	}

	/** Starts the app as the home screen does: Loading, its sound loaded; the intent it starts next (null when none within 10 s). */
	static Intent startFromLauncher() throws ClassNotFoundException {
		// The cast holds only while the launcher activity is Loading.
		Loading loading = (Loading) launchLauncher();
		// Marks R.raw.message as decoded in Loading's pool, which fires the pool's load-complete
		// listener the way a device would.
		soundLoaded(loading.soundPool, R.raw.message);
		return nextStarted(10000);
	}

	/** Main brought to the front as the app does it, with the activities it starts on the way dropped. */
	static ActivityController<MainActivity> startMain() {
		// setup takes Main all the way to visible. The flags only ride on the intent that Main can
		// read through getIntent.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)).setup();
		// Gives Main's startup work and any replies time to land before the started intents are
		// dropped.
		run(300);
		// Dropping what Main started on its own means a later nextStarted sees only what the
		// test's tap starts.
		drainStarted();
		return main;
	}

	/** Taps the view; the activity that the tap starts (null when none within 2 s). */
	static Intent startedBy(Activity activity, int viewId) {
		// performClick runs the click listener synchronously. An id missing from the layout throws
		// NullPointerException.
		activity.findViewById(viewId).performClick();
		return nextStarted(2000);
	}

	/** Drops the activities started so far. */
	static void drainStarted() {
		// The empty body is intended: each call removes one intent, and the loop stops at the
		// first null.
		while (shadowOf(app()).getNextStartedActivity() != null) {
		}
	}

	/** Delivers the result that the finished activity set to the one that started it for a result. */
	static void returnResult(Activity caller, Intent started, Activity finished) {
		// receiveResult calls the caller's onActivityResult with the request code recorded when
		// started was launched for a result. The run then lets any work posted from there
		// complete.
		shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		run(200);
	}

	static void clickRow(ListView list, int position) {
		// A null convertView makes the adapter inflate a fresh row that is not attached to the
		// list. performItemClick then calls the list's item-click listener with that row, its
		// position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		run(100);
	}

	/** The list's last row, its footer. */
	static View footer(ListView list) {
		// Builds a new view rather than returning the one on screen. An empty adapter asks for
		// position -1.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** A finger dragging the view dx pixels to the right from its centre. */
	static void drag(View view, int dx) {
		// Coordinates are relative to the view. A view not yet laid out has size 0, so the drag
		// starts at (0, 0).
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		// All four events share one down time and are 50 ms apart. With dx 100 on a 200-wide view,
		// x goes 100, 150, 200, and the finger lifts at 200.
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x + dx / 2f, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	/** The device's SD card, where the app keeps its cache and downloads. */
	static void mountSdCard() {
		// Sets the shadow's storage state, so code that checks getExternalStorageState sees it
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A favourite address (type 1), made now. */
	static LocationBean favourite(String alias, String address, double lon, double lat) {
		LocationBean bean = new LocationBean();
		// A fresh random uuid on each call, so two favourites built with the same alias are still
		// distinct records.
		bean.setUuid(UUID.randomUUID().toString());
		bean.setAlias(alias);
		bean.setAddress(address);
		bean.setLon(lon);
		bean.setLat(lat);
		bean.setType(1);
		bean.setCreattime(System.currentTimeMillis());
		return bean;
	}

	/** What the audio system reports once a sample is decoded. */
	static void soundLoaded(SoundPool pool, int resId) {
		// The id must match the resource passed to the pool's load. true reports the load as a
		// success.
		shadowOf(pool).notifyResourceLoaded(resId, true);
	}

	/** The texts shown on the activity's window, in order. */
	static List<String> texts(Activity activity) {
		// Starts from the decor view, so title bars outside the content layout are included.
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts shown in the view and its children, in order. */
	static List<String> texts(View view) {
		// Depth-first pre-order, which matches the order the children are drawn in within each
		// group.
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The shown view under root (root included) that reads text; null when none. */
	static View viewWithText(View root, String text) {
		// Matches the whole text exactly and returns the first hit in pre-order. Hidden views
		// never match, because isShown is false whenever the view or any ancestor is not visible.
		if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void collect(View view, List<String> texts) {
		// Returning here skips a hidden view's whole subtree, since nothing under it can be shown.
		if (!view.isShown()) {
			return;
		}
		// Empty TextViews are left out, so blank labels do not take up places in the list.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Draws the activity's window into target/name.png. */
	static File png(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Each side is clamped to at least 1 because createBitmap rejects zero sizes. A window not
		// yet laid out gives a 1×1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Relative to the working directory. The target directory must already exist, or
		// FileOutputStream throws.
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The device's geocoding service: every point lies on one street (武侯区科华北路 unless a test names another). */
	@Implements(Geocoder.class)
	public static class StreetGeocoder {
		/**
		 * Static, so the address is shared by every Geocoder instance and lasts from one lookup to
		 * the next until setAddress or reset changes it.
		 */
		private static String district = "武侯区";
		private static String street = "科华北路";

		static void setAddress(String district, String street) {
			StreetGeocoder.district = district;
			StreetGeocoder.street = street;
		}

		/**
		 * Robolectric calls this between tests, so an address set by one test does not leak into
		 * the next.
		 */
		@Resetter
		public static void reset() {
			setAddress("武侯区", "科华北路");
		}

		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setSubLocality(district);
			address.setThoroughfare(street);
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			return Collections.singletonList(address);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag for callers, although run itself keeps looping until its
			// deadline.
			Thread.currentThread().interrupt();
		}
	}
}
