/*
 * Tests the More screens, each one reached from Main through My (Host.PERSON_BUTTON) and My's
 * title button, then waiting until the service number is filled in. A stub server on port 80 is
 * started before and stopped after every test. The update tests set what the stub offers with
 * offerUpdate (a version and a flag), then check the stored update string, the badge, the prompt's
 * buttons and the install intent. assertInstalls compares the downloaded file's length with the
 * bytes fetched straight from the stub. Deleting the old update file in setUp keeps one test's
 * download from satisfying the next.
 */
package com.telmerex.ringvisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.util.AppConstants;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The "More" screens reached from Main through "My": texts, feedback, help, about and the update. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	private static final String HELP = "http://d.app.example/page/help.html";
	private static final String AGREEMENT = "http://d.app.example/page/agreement.html";
	/**
	 * The MIME type the install intent must carry for the system's package installer.
	 */
	private static final String APK = "application/vnd.android.package-archive";

	/**
	 * A new stub for every test, created in setUp and stopped in tearDown.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(80);
		// the device has its SD card in, and the user's place is known
		Host.mountSdCard();
		RingVisitSharedPreferences.setMainLocation(Host.app(), 104.0735, 30.6642, "青羊区人民南路一段12号");
		// a fresh device: no update downloaded before
		new File(AppConstants.updateDir, "update_1.03.apk").delete();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void moreFetchesItsTextsAndOpensItsRows() throws Exception {
		// With no offer set, the stub's reply fills in the service number shown on More.
		MoreActivity more = openMore(Host.startMain().get());
		assertEquals("028-86000000", Host.text(more, R.id.tv_phone));
		assertEquals(View.VISIBLE, more.findViewById(R.id.RL_update).getVisibility());
		// On the first open the update badge is hidden, even though the update row is shown.
		assertEquals(View.GONE, more.findViewById(R.id.setting_check_new).getVisibility());

		assertEquals(MoreFeedBackActivity.class.getName(), Host.startedBy(more, R.id.RL_feedback).getComponent().getClassName());
		assertEquals(HELP, Host.startedBy(more, R.id.RL_helper).getStringExtra("url"));
		assertEquals(AGREEMENT, Host.startedBy(more, R.id.RL_about).getStringExtra("content"));
		more.findViewById(R.id.RL_phone).performClick();
		// The phone row opens a list dialog, and its first row dials, which shows up as a tel:
		// intent.
		Host.clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list), 0);
		assertEquals("tel:028-86000000", Host.nextStarted(1000).getDataString());

		// The intro row starts Guide with a "from" marker and finishes More. Guide's start button
		// then brings More back and finishes Guide.
		Intent toGuide = Host.startedBy(more, R.id.RL_intro);
		assertEquals("MoreActivity", toGuide.getStringExtra("from"));
		assertTrue(more.isFinishing());
		Activity guide = Host.launch(toGuide);
		Intent back = Host.startedBy(guide, R.id.btn_startbtn);
		assertEquals(MoreActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void updateRowHidesForChannel124AndItsBadgeFollowsTheStoredFlag() throws Exception {
		MainActivity main = Host.startMain().get();
		MoreActivity more = openMore(main);
		// an update that only shows the badge (upflag 3) is stored and opens the update screen
		assertEquals(MoreCheckUpdateActivity.class.getName(), Host.startedBy(more, R.id.RL_update).getComponent().getClassName());
		// A freshly opened More reads the stored update, so the badge now shows.
		assertEquals(View.VISIBLE, openMore(main).findViewById(R.id.setting_check_new).getVisibility());
		server.offerUpdate("1.03", "1");
		Host.startedBy(more, R.id.RL_update);
		// After the check with flag 1 is stored, a new More hides the badge again.
		assertEquals(View.GONE, openMore(main).findViewById(R.id.setting_check_new).getVisibility());
		// none newer than 1.02: the toast, nothing opens and the stored update is cleared
		server.offerUpdate("1.02", "3");
		more.findViewById(R.id.RL_update).performClick();
		// With the offer at 1.02, nothing opens within 1.5 s; the toast and the empty stored
		// update confirm this.
		assertNull(Host.nextStarted(1500));
		assertEquals("最新版本", ShadowToast.getTextOfLatestToast());
		assertEquals("", RingVisitSharedPreferences.getUpData(more));

		// The channel is changed in the package's meta-data. Only a More created after this reads
		// it, which is why openMore is called again.
		shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName())
				.applicationInfo.metaData.putInt("UMENG_CHANNEL", 124);
		assertEquals(View.GONE, openMore(main).findViewById(R.id.RL_update).getVisibility());
	}

	@Test
	public void feedbackTipsOnEmptyTextAndSendsIt() throws Exception {
		MoreActivity more = openMore(Host.startMain().get());
		MoreFeedBackActivity feedback = (MoreFeedBackActivity) Host.launch(Host.startedBy(more, R.id.RL_feedback));
		// the keyboard offers text entry, on several lines
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
				((TextView) feedback.findViewById(R.id.feedback_edit)).getInputType());
		feedback.findViewById(R.id.title_right_button_layout).performClick();
		// Gives the toast time to be posted. No "102" request reaches the stub for an empty text.
		Host.run(500);
		assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.kept("102").size());

		((TextView) feedback.findViewById(R.id.feedback_edit)).setText("希望能按营业时间筛选商家");
		feedback.findViewById(R.id.title_right_button_layout).performClick();
		// Polls until the send finishes the screen. The stub keeps the request under "102" with
		// the text in its idea field.
		Host.until(feedback::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertEquals("希望能按营业时间筛选商家", server.kept("102").get(0).get("idea"));
	}

	@Test
	public void helpAndAgreementOpenInTheWebViewAndAboutShowsTheChannel() throws Exception {
		MoreActivity more = openMore(Host.startMain().get());
		MoreHelperActivity help = (MoreHelperActivity) Host.launch(Host.startedBy(more, R.id.RL_helper));
		assertEquals("新手帮助", Host.text(help, R.id.title_center_text));
		assertEquals(HELP, shadowOf(help.webView).getLastLoadedUrl());
		// the page has loaded: the WebView takes the screen from the loading animation
		shadowOf(help.webView).getWebViewClient().onPageFinished(help.webView, HELP);
		assertNotNull(help.webView.getParent());

		MoreAboutActivity about = (MoreAboutActivity) Host.launch(Host.startedBy(more, R.id.RL_about));
		assertTrue(Host.text(about, R.id.about_content).contains(about.getString(R.string.aboutus_str)));
		// Four taps on the logo give no toast. The fifth shows the channel read from meta-data.
		for (int i = 0; i < 4; i++) {
			about.findViewById(R.id.setting_about_log).performClick();
		}
		assertNull(ShadowToast.getTextOfLatestToast());
		about.findViewById(R.id.setting_about_log).performClick();
		assertEquals("UMENG_CHANNEL:10501", ShadowToast.getTextOfLatestToast());

		// About's agreement row opens the helper page with the agreement address in its url extra.
		Intent agreement = Host.startedBy(about, R.id.setting_protecal);
		assertEquals(AGREEMENT, agreement.getStringExtra("url"));
		MoreHelperActivity page = (MoreHelperActivity) Host.launch(agreement);
		assertEquals(AGREEMENT, shadowOf(page.webView).getLastLoadedUrl());
	}

	@Test
	public void updateScreenShowsTheUpdateDownloadsAndInstallsIt() throws Exception {
		MoreActivity more = openMore(Host.startMain().get());
		MoreCheckUpdateActivity update = (MoreCheckUpdateActivity) Host.launch(Host.startedBy(more, R.id.RL_update));
		// The version text and the size both come from the stub's default 1.03 offer.
		assertEquals("更新版本号:1.03\n更新提示:新增维修服务分类，修复已知问题\n建议在WLAN环境下下载", Host.text(update, R.id.version_content));
		assertEquals("文件大小：0.58MB", Host.text(update, R.id.version_size));

		// The download runs off the main thread, so the install intent is awaited for up to 10 s.
		// Afterwards the button text returns to its idle label.
		update.findViewById(R.id.RL_download).performClick();
		Intent install = Host.nextStarted(10000);
		assertInstalls(install);
		assertEquals("下载安装", Host.text(update, R.id.TV_download));
	}

	@Test
	public void mainPromptsAStoredUpdateDownloadsAndInstallsIt() throws Exception {
		// Flag 2 makes Main prompt at start, where the prompt can be dismissed.
		server.offerUpdate("1.03", "2");
		ActivityController<MainActivity> main = startFromLauncher();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertTrue(((TextView) prompt.findViewById(R.id.dialog_body_content)).getText().toString().contains("1.03"));
		// The button with id dialog_button_sure carries the cancel label. dialog_button_cancel is
		// the one that starts the download.
		assertEquals("取       消", ((Button) prompt.findViewById(R.id.dialog_button_sure)).getText().toString());

		prompt.findViewById(R.id.dialog_button_cancel).performClick();
		Intent install = Host.nextStarted(10000);
		assertInstalls(install);
		// After the install intent is sent, the prompt closes and Main stays open.
		assertFalse(prompt.isShowing());
		assertFalse(main.get().isFinishing());
	}

	@Test
	public void forcedUpdateKeepsItsPromptAndItsOtherButtonClosesTheApp() throws Exception {
		// Flag 1 is a forced update: the other button reads as an exit.
		server.offerUpdate("1.03", "1");
		ActivityController<MainActivity> main = startFromLauncher();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("退       出", ((Button) prompt.findViewById(R.id.dialog_button_sure)).getText().toString());

		prompt.findViewById(R.id.dialog_button_cancel).performClick();
		assertInstalls(Host.nextStarted(10000));
		// A forced prompt stays open after the download, with its progress at 100/100.
		assertTrue(prompt.isShowing());
		assertEquals("100/100", ((TextView) prompt.findViewById(R.id.progressbar_tips)).getText().toString());
		// back from the installer, Main prompts again with the same dialog
		main.pause().resume();
		Host.run(300);
		assertEquals(prompt, ShadowDialog.getLatestDialog());
		prompt.findViewById(R.id.dialog_button_sure).performClick();
		assertTrue(main.get().isFinishing());
	}

	@Test
	public void forcedUpdateThatFailsToDownloadClosesTheApp() throws Exception {
		server.offerUpdate("1.03", "1");
		ActivityController<MainActivity> main = startFromLauncher();
		// The stub is stopped before the tap, so the download fails. Main then finishes itself and
		// shows the failure toast.
		server.stop();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_cancel).performClick();
		Host.until(main.get()::isFinishing);
		assertEquals("下载失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mainDoesNotPromptAnUpdateThatOnlyShowsTheBadge() throws Exception {
		// The default offer has flag 3, which is stored but gives no prompt.
		startFromLauncher();
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(RingVisitSharedPreferences.getUpData(Host.app()).contains("\"upflag\":\"3\""));
	}

	// ---- the app's own start, and its way to More ----

	/** A later start: Loading checks for an update on the way to Main. */
	private static ActivityController<MainActivity> startFromLauncher() throws Exception {
		// Cleared so that Loading leads to Main. Main is then built from the intent Loading
		// started.
		RingVisitSharedPreferences.setUserFristLogin(Host.app(), false);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, Host.startFromLauncher()).setup();
		Host.run(300);
		return main;
	}

	private static MoreActivity openMore(MainActivity main) throws Exception {
		// Goes from Main to My through the person button, then to More through My's title button,
		// launching each started intent.
		Activity my = Host.launch(Host.startedBy(main, Host.PERSON_BUTTON));
		MoreActivity more = (MoreActivity) Host.launch(Host.startedBy(my, R.id.title_right_button_layout));
		// the 113 reply fills in the service number (with the help and about texts)
		Host.until(() -> !Host.text(more, R.id.tv_phone).isEmpty());
		return more;
	}

	// ---- the host's part: the update file ----

	private void assertInstalls(Intent install) throws Exception {
		// The installer is asked to view the file with the package-archive type.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(APK, install.getType());
		File file = new File(install.getData().getPath());
		assertEquals("update_1.03.apk", file.getName());
		// Only the lengths are compared, against a second copy fetched straight from the stub.
		assertEquals(fetchBytes("http://d.app.example/update/update_1.03.apk").length, file.length());
	}

	private static byte[] fetchBytes(String url) throws Exception {
		// Reads the whole body into memory with readAllBytes, which needs Java 9 or later.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
