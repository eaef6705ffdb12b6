/*
 * Drives the add-shop flow through its real screens under Robolectric, with a StubServer on port
 * 80 and the Host.StreetGeocoder shadow in place. Each test starts from a stored main location and
 * clicks through Main, the choice of way, the form and its pickers. It moves from screen to screen
 * by taking the next started intent and launching it in next(), which also leaves that intent in
 * started. Outcomes are read from toasts, from view state and from the request bodies the server
 * kept per command, of which last takes the newest. The private helpers at the end are the user's
 * steps, and most of them let the screen settle before returning so that a caller can assert right
 * after.
 */
package com.telmerex.ringvisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.MyShopInfoBean;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Adding a shop from Main's "+": by recommendation or by phone, with kinds, labels, hours and position. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.StreetGeocoder.class)
public class AddShopTest {

	/**
	 * Started fresh for every test and stopped in tearDown; newShopByRecommendation also stops it
	 * midway so that its next save cannot connect.
	 */
	private StubServer server;
	/**
	 * The intent next() last took; ownerShopByVerifiedPhone also fills it straight from the shadow
	 * to inspect a start without launching it.
	 */
	private Intent started;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(80);
		// Longitude comes before latitude here: the save later sends x 104.0665 and y 30.6372, so
		// the form's position comes from this stored location.
		RingVisitSharedPreferences.setMainLocation(Host.app(), 104.0665, 30.6372, "武侯区科华北路");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void newShopByRecommendation() throws Exception {
		AddShopDetailActivity form = openForm(R.id.addByRecommend);
		text(form, R.id.ett_shop_name, "巷口豆花");
		pickAddress(form);
		text(form, R.id.ett_shop_tel, "028-85551234");
		// First-level row 2, second-level row 0 and the first label cell are what the request
		// below reports as classids 105010301 and lableids 9.
		pickKindAndLabel(form, 2, 0, R.id.choice_content_label_1);
		// The wheels take hour and minute as plain numbers and the request shows them zero-padded:
		// 8:30 and 21:5 become 08:30-21:05.
		pickHours(form, 8, 30, 21, 5);
		// Choosing no door service hides the delivery fields and later sends isdoor 0.
		form.findViewById(R.id.RL_shop_no_delivery_home).performClick();
		Host.run(100);
		assertEquals(View.GONE, form.findViewById(R.id.LL_detail_delivery).getVisibility());
		save(form);

		assertEquals("商家信息已提交", ShadowToast.getTextOfLatestToast());
		// The newest body the server kept for the add command; JSON numbers come back as Long and
		// Double, hence the 0L values and the casts below.
		Map<String, Object> sent = last(server.kept("201"));
		assertEquals("巷口豆花", sent.get("name"));
		assertEquals("武侯区科华北路", sent.get("address"));
		assertEquals(104.0665, (Double) sent.get("x"), 1e-4);
		assertEquals(30.6372, (Double) sent.get("y"), 1e-4);
		assertEquals("105010301", sent.get("classids"));
		assertEquals("9", sent.get("lableids"));
		assertEquals("08:30-21:05", sent.get("openhour"));
		assertEquals(0L, sent.get("isdoor"));
		assertEquals(1L, sent.get("addtype"));
		// a recommended shop is nobody's own
		assertEquals("", RingVisitSharedPreferences.getUserShopID(Host.app()));
		assertEquals(false, DefaultDao.getInstance(Host.app()).checkMyShopInfoIsExist());

		// a failed save says why: saving it again is refused (not the user's own), then no server answers
		saveFails(form, "只能修改自己的店铺");
		// With the server gone the next save's request cannot connect, so the second message is
		// the connection failure.
		server.stop();
		saveFails(form, "连接服务器失败，请重试");
	}

	@Test
	public void ownerShopByVerifiedPhone() throws Exception {
		Activity addShop = openAddShop();
		addShop.findViewById(R.id.addByPhone).performClick();
		// next() allows up to ten seconds for the verify screen to be started, then launches it.
		VerifyPhoneActivity verify = (VerifyPhoneActivity) next();
		text(verify, R.id.ettPhoneNum, "13812345678");
		verify.findViewById(R.id.RL_next).performClick();
		Host.run(100);
		// Confirming the number in the dialog is what sends it under 402 and opens the form;
		// cancelling sends nothing, as verifyingRefusesAnEmptyOrWrongNumber shows.
		press(ShadowDialog.getLatestDialog(), "确定");
		AddShopDetailActivity form = (AddShopDetailActivity) next();
		assertEquals("13812345678", RingVisitSharedPreferences.getUserMobile(Host.app()));
		assertEquals("13812345678", last(server.kept("402")).get("mobile"));
		// The owner's shop row exists locally before anything has been saved.
		assertEquals(true, DefaultDao.getInstance(Host.app()).checkMyShopInfoIsExist());
		TextView tel = (TextView) form.findViewById(R.id.ett_shop_tel);
		assertEquals("13812345678", tel.getText().toString());
		// The verified number is filled in and cannot be edited.
		assertEquals(false, tel.isEnabled());

		// the first save asks the server (401) for the owner's shop, finds none and adds it as the owner's (201, addtype 2)
		text(form, R.id.ett_shop_name, "阿姨家政");
		text(form, R.id.edt_shop_addr, "武侯区科华北路8号");
		pickKindAndLabel(form, 5, 0, R.id.choice_content_label_1);
		pickHours(form, 9, 0, 18, 0);
		// the new, empty shop row has no door service: choosing it shows its fields
		assertEquals(View.GONE, form.findViewById(R.id.LL_detail_delivery).getVisibility());
		form.findViewById(R.id.RL_shop_delivery_home).performClick();
		Host.run(100);
		assertEquals(View.VISIBLE, form.findViewById(R.id.LL_detail_delivery).getVisibility());
		text(form, R.id.edt_shop_area, "3公里");
		text(form, R.id.ett_shop_delivery_price, "5");
		text(form, R.id.ett_shop_price, "50");
		text(form, R.id.ett_shop_hint, "自带工具");
		save(form);
		Map<String, Object> added = last(server.kept("201"));
		assertEquals(2L, added.get("addtype"));
		// No shopid in the body marks a new shop; the second save below carries one.
		assertEquals(null, added.get("shopid"));
		assertEquals("5", added.get("doorcost"));
		assertEquals("50", added.get("minmoney"));
		assertEquals("自带工具", added.get("memo"));
		// The id this save produced is kept both in preferences and in the local shop row, and the
		// two must agree.
		String shopId = RingVisitSharedPreferences.getUserShopID(Host.app());
		MyShopInfoBean kept = DefaultDao.getInstance(Host.app()).getMyShopInfoBean();
		assertEquals(shopId, kept.getShopid());
		assertEquals("阿姨家政", kept.getShopname());
		assertEquals("3公里", kept.getDoordistance());
		assertEquals("自带工具", kept.getMemo());

		// saving again edits that shop
		text(form, R.id.ett_shop_name, "阿姨家政服务");
		save(form);
		// The same id as the first save: the form now edits the shop instead of adding one.
		assertEquals(shopId, last(server.kept("201")).get("shopid"));

		// with the app's data gone, the login (401) brings the owner's shop back into the form
		RingVisitSharedPreferences.setUserMobile(Host.app(), "");
		RingVisitSharedPreferences.setUserShopID(Host.app(), "");
		// With both preferences cleared and the local row deleted, the owner's shop is left only
		// on the server.
		DefaultDao.getInstance(Host.app()).getMyShopInfoBean().delete();
		addShop.findViewById(R.id.addByPhone).performClick();
		form = (AddShopDetailActivity) next();
		// Lets the 401 reply arrive and fill the form before it is read.
		Host.run(100);
		assertEquals(shopId, RingVisitSharedPreferences.getUserShopID(Host.app()));
		assertEquals("阿姨家政服务", Host.text(form, R.id.ett_shop_name));
		assertEquals("保洁", Host.text(form, R.id.tv_shop_main_bussiness));
		assertEquals("09:00-18:00", Host.text(form, R.id.tv_shop_buss_time));
		assertEquals("保存", Host.text(form, R.id.title_right_text));
		assertEquals(shopId, form.shopId);

		// with the mobile stored, the form opens at once
		addShop.findViewById(R.id.addByPhone).performClick();
		// Takes the started intent without launching it, only to check its target and its phone
		// extra.
		started = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(AddShopDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("13812345678", started.getStringExtra("phone"));
	}

	@Test
	public void verifyingRefusesAnEmptyOrWrongNumber() throws Exception {
		// as AddShopCallback opens it
		VerifyPhoneActivity verify = (VerifyPhoneActivity) Host.launch(new Intent(Host.app(), VerifyPhoneActivity.class).putExtra("item", "[]"));
		// An empty number is refused with a toast before any dialog opens.
		verify.findViewById(R.id.RL_next).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Seven digits pass the empty check and reach the confirm dialog; cancelling it sends
		// nothing, as the empty 402 list shows.
		text(verify, R.id.ettPhoneNum, "1381234");
		verify.findViewById(R.id.RL_next).performClick();
		Host.run(100);
		press(verify.confirmDialog, "取消");
		assertEquals(false, verify.isDialogShowing(verify.confirmDialog));
		assertEquals(0, server.kept("402").size());
		verify.findViewById(R.id.RL_next).performClick();
		Host.run(100);
		press(verify.confirmDialog, "确定");
		// The empty-number toast was the first one, so a second toast marks the answer to the
		// confirmed short number.
		Host.until(() -> ShadowToast.shownToastCount() > 1);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertEquals("", RingVisitSharedPreferences.getUserMobile(Host.app()));
		// Nothing is stored, nothing is started and the screen stays open, so the number can be
		// corrected.
		assertEquals(null, shadowOf(Host.app()).getNextStartedActivity());
		assertEquals(false, verify.isFinishing());
	}

	@Test
	public void twoKindsAndThreeLabels() throws Exception {
		AddShopDetailActivity form = openForm(R.id.addByRecommend);
		ChoiceKindActivity kinds = openKinds(form);
		// Confirming with no kind chosen is refused.
		kinds.findViewById(R.id.title_right_button_layout).performClick();
		assertEquals("请至少选择一个分类", ShadowToast.getTextOfLatestToast());
		pickKind(kinds, 0, 0);
		pickKind(kinds, 2, 0);
		pickKind(kinds, 4, 0);
		// The fourth pick is refused, which leaves three chips.
		pickKind(kinds, 5, 0);
		assertEquals("最多只能选择3个分类", ShadowToast.getTextOfLatestToast());
		assertEquals(3, kinds.alreadyChosenContent.getChildCount());
		// a chip goes on a tap
		chip(kinds.alreadyChosenContent, "桶装水").performClick();
		assertEquals(2, kinds.alreadyChosenContent.getChildCount());
		assertEquals(View.GONE, kinds.bottomTipsText.getVisibility());

		ChoiceLabelActivity labels = openLabels(kinds);
		List<String> shown = Host.texts(labels);
		// Only the labels of the two remaining kinds are offered; the removed kind's name is not
		// among them.
		assertTrue(shown.containsAll(Arrays.asList("面食", "烧烤", "盖浇饭", "米线", "钵钵鸡")));
		assertEquals(false, shown.contains("桶装水"));
		// A single indicator dot means that all these labels fit on one page.
		assertEquals(1, labels.indicatorDots.length);
		pickLabel(labels, labels.findViewById(R.id.choice_content_label_1));
		pickLabel(labels, labels.findViewById(R.id.choice_content_label_2));
		pickLabel(labels, labels.findViewById(R.id.choice_content_label_6));
		assertEquals(3, labels.alreadyContent.getChildCount());
		// Confirming the labels finishes both pickers and fills the form's main business.
		labels.findViewById(R.id.title_right_button_layout).performClick();
		Host.run(100);

		assertTrue(kinds.isFinishing());
		assertTrue(labels.isFinishing());
		// Label names are joined with a comma and a space, ids with a bare comma; cells 1, 2 and 6
		// give 1,2,9.
		assertEquals("盖浇饭, 面条, 烧烤", Host.text(form, R.id.tv_shop_main_bussiness));
		assertEquals("1,2,9", form.labelIds);
		// Kind ids are compared as a set, so their order in classIds does not matter.
		assertEquals(new HashSet<String>(Arrays.asList("105010101", "105010301")),
				new HashSet<String>(Arrays.asList(form.classIds.split(","))));
	}

	// ---- the rules the jobs rest on ----

	@Test
	public void validationRefusesEachGapWithItsMessage() throws Exception {
		// Launched straight from the intent the add screen sends, without going through Main.
		AddShopDetailActivity form = (AddShopDetailActivity) Host.launch(recommendationForm());
		refused(form, "请填入商家名");
		// A name of only spaces counts as empty.
		text(form, R.id.ett_shop_name, "  ");
		refused(form, "请填入商家名");
		text(form, R.id.ett_shop_name, "巷口豆花");
		refused(form, "请选择商家地址");
		text(form, R.id.edt_shop_addr, "武侯区科华北路8号");
		refused(form, "请填入手机或电话号码");
		// the number field takes phone characters only
		EditText tel = (EditText) form.findViewById(R.id.ett_shop_tel);
		// Each key is sent down and then up; the letter is dropped, which leaves 1-2.
		for (int key : new int[] { KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_2 }) {
			tel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			tel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		assertEquals("1-2", tel.getText().toString());
		// Numbers are split at the full-width comma and each one is checked; 12 is refused and
		// named in the message.
		text(form, R.id.ett_shop_tel, "028-85551234，12");
		refused(form, "号码 12 格式不正确");
		text(form, R.id.ett_shop_tel, "028-85551234，13812345678");
		refused(form, "请选择主营");
		// The same broadcast the label screen sends fills the main business without opening the
		// pickers.
		Host.app().sendBroadcast(new Intent("addKindLabel").putExtra("kind", "[{\"classid\":\"105010101\",\"name\":\"面食\"}]")
				.putExtra("label", "[{\"labelid\":\"2\",\"name\":\"面条\"}]"));
		Host.run(100);
		refused(form, "请填入营业时间");
		form.findViewById(R.id.RL_shop_buss_time).performClick();
		// Answers the time screen's request directly with a buss_time result.
		shadowOf(form).receiveResult(Host.nextStarted(1000), Activity.RESULT_OK, new Intent().putExtra("buss_time", "08:00-20:00"));
		// delivering (the default) needs its range
		refused(form, "请选择服务范围");
		// None of the refused saves reached the server.
		assertEquals(0, server.kept("201").size());

		text(form, R.id.edt_shop_area, "2公里");
		save(form);
		Map<String, Object> sent = last(server.kept("201"));
		// The full-width comma between the numbers is sent as an ASCII comma.
		assertEquals("028-85551234,13812345678", sent.get("tel"));
		assertEquals(1L, sent.get("isdoor"));
		assertEquals("2公里", sent.get("doordistance"));
	}

	@Test
	public void leavingUnsavedFormAsksFirst() throws Exception {
		AddShopDetailActivity form = (AddShopDetailActivity) Host.launch(recommendationForm());
		text(form, R.id.ett_shop_name, "巷口豆花");
		// On an edited form the title's back button opens the confirm dialog instead of closing
		// the form.
		form.findViewById(R.id.title_left_button_layout).performClick();
		Host.run(100);
		assertTrue(form.isDialogShowing(form.confirmDialog));
		press(form.confirmDialog, "取消");
		assertEquals(false, form.isDialogShowing(form.confirmDialog));
		assertEquals(false, form.isFinishing());
		// The hardware back key leads to the same dialog, and confirming it finishes the form.
		form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.run(100);
		press(form.confirmDialog, "确定");
		assertTrue(form.isFinishing());

		// an untouched form just closes
		AddShopDetailActivity untouched = (AddShopDetailActivity) Host.launch(recommendationForm());
		// No edits means no dialog, so the form finishes at once.
		untouched.findViewById(R.id.title_left_button_layout).performClick();
		assertTrue(untouched.isFinishing());
	}

	@Test
	public void labelsArePagedAndCappedAtFive() throws Exception {
		// three kinds, as the kind screen sends them: their 13 labels take two pages
		Intent intent = new Intent(Host.app(), ChoiceLabelActivity.class).putExtra("kind", new String[] {
				"{\"classid\":\"105010101\",\"name\":\"面食\"}", "{\"classid\":\"105010601\",\"name\":\"桶装水\"}",
				"{\"classid\":\"105010701\",\"name\":\"保洁清洗\"}" });
		ChoiceLabelActivity labels = (ChoiceLabelActivity) Host.launch(intent);
		waitForLabels(labels);
		// Thirteen labels from the three kinds take two pages, one dot each.
		assertEquals(13, labels.availableLabels.length());
		assertEquals(2, labels.indicatorDots.length);
		labels.findViewById(R.id.title_right_button_layout).performClick();
		assertEquals("请至少选择一个标签", ShadowToast.getTextOfLatestToast());
		int[] cells = { R.id.choice_content_label_1, R.id.choice_content_label_2, R.id.choice_content_label_3,
				R.id.choice_content_label_4, R.id.choice_content_label_5 };
		// Five picks from the first page reach the cap.
		for (int cell : cells) {
			pickLabel(labels, labels.findViewById(cell));
		}
		ViewPager pager = (ViewPager) labels.findViewById(R.id.choice_label_pager);
		// After switching pages, the pager's second child is taken as the second page's view.
		pager.setCurrentItem(1);
		Host.run(300);
		View secondPage = pager.getChildAt(1);
		secondPage.findViewById(R.id.choice_content_label_1).performClick();
		// A sixth pick is refused and the selection stays at five.
		assertEquals("最多只能选择5个标签", ShadowToast.getTextOfLatestToast());
		assertEquals(5, labels.selectedLabels.length());
		// Removing a chip frees a slot, so the same second-page label is now accepted.
		chip(labels.alreadyContent, "面条").performClick();
		pickLabel(labels, secondPage.findViewById(R.id.choice_content_label_1));
		labels.findViewById(R.id.title_right_button_layout).performClick();

		// The only broadcast sent in this test is the label screen's result.
		Intent sent = shadowOf(Host.app()).getBroadcastIntents().get(0);
		assertEquals("addKindLabel", sent.getAction());
		String chosen = sent.getStringExtra("label");
		// chosen is the assertion's message, so a failure shows the JSON that was sent.
		assertTrue(chosen, chosen.contains("月嫂") && !chosen.contains("面条"));
		assertEquals(5, new JSONArray(chosen).length());
	}

	@Test
	public void hoursFromTheWheelsShowTheirPartOfDayAndReturnAsHoursMinutes() throws Exception {
		// delivery hours (delivering is the form's default): none chosen is refused
		AddShopDetailActivity form = openForm(R.id.addByRecommend);
		assertEquals(View.VISIBLE, form.findViewById(R.id.LL_detail_delivery).getVisibility());
		form.findViewById(R.id.RL_shop_delivery_time).performClick();
		Intent request = Host.nextStarted(1000);
		// type 2 asks for door-service hours; type 1, below, asks for business hours.
		assertEquals(2, request.getIntExtra("type", 0));
		AddShopDetailChooseTime time = (AddShopDetailChooseTime) Host.launch(request);
		assertTrue(Host.texts(time).contains("上门时间"));
		// Submitting before any time has been turned is refused, and the screen stays open.
		time.findViewById(R.id.title_right_button_layout).performClick();
		Host.run(100);
		assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
		assertEquals(false, time.isFinishing());
		// Wheel positions are the hour and minute themselves: 7 and 5 read as 07:05.
		turn(time, R.id.RL_begin_time, 7, 5);
		turn(time, R.id.RL_end_time, 23, 45);
		assertTrue(Host.texts(time).containsAll(Arrays.asList("早上07:05", "晚上23:45")));
		time.findViewById(R.id.title_right_button_layout).performClick();
		// Hands the time screen's result back to the form as the answer to request.
		Host.returnResult(form, request, time);
		assertEquals("07:05-23:45", Host.text(form, R.id.shop_delivery_time));

		// business hours stored as a "~" range, as the form passes them on
		AddShopDetailChooseTime stored = (AddShopDetailChooseTime) Host.launch(new Intent(Host.app(),
				AddShopDetailChooseTime.class).putExtra("type", 1).putExtra("time", "00:00~12:00"));
		assertTrue(Host.texts(stored).containsAll(Arrays.asList("营业时间", "半夜00:00", "中午12:00")));
		turn(stored, R.id.RL_end_time, 18, 0);
		assertTrue(Host.texts(stored).contains("傍晚18:00"));
		stored.findViewById(R.id.title_right_button_layout).performClick();
		assertEquals("00:00-18:00", shadowOf(stored).getResultIntent().getStringExtra("buss_time"));
	}

	// ---- the steps a user takes ----

	/** Main's "+" with a location. */
	private Activity openAddShop() throws Exception {
		// Host.run(1000) lets Main finish starting before its "+" view, found by id 50002, is
		// clicked.
		Activity main = Host.launch(new Intent(Host.app(), MainActivity.class));
		Host.run(1000);
		main.findViewById(50002).performClick();
		return next();
	}

	/** Main's "+", then the way of adding (addByRecommend or addByPhone with a stored mobile). */
	private AddShopDetailActivity openForm(int way) throws Exception {
		openAddShop().findViewById(way).performClick();
		return (AddShopDetailActivity) next();
	}

	/** Saves and waits until the server has the shop and the reply is handled. */
	private void save(AddShopDetailActivity form) {
		// Counting first means that only a new record ends the wait, not one left by an earlier
		// save.
		int before = server.kept("201").size();
		form.findViewById(R.id.title_right_button_layout).performClick();
		Host.until(() -> server.kept("201").size() > before);
		// After the request arrives, the reply still needs time to be handled.
		Host.run(300);
	}

	/** Saves; the reply is a failure that turns the save button back on and shows the message. */
	private static void saveFails(AddShopDetailActivity form, String message) {
		form.findViewById(R.id.title_right_button_layout).performClick();
		// The wait ends on the exact message, and the save button must be clickable again
		// afterwards.
		Host.until(() -> message.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(form.titleRightLayout.isClickable());
	}

	/** The map picker (from=4) returns the place at its centre. */
	private void pickAddress(AddShopDetailActivity form) throws Exception {
		form.findViewById(R.id.shopAddrIcon).performClick();
		Intent request = Host.nextStarted(1000);
		LocationMapActivity map = (LocationMapActivity) Host.launch(request);
		// The map's confirm becomes clickable only once the map is ready, so this wait guards the
		// click.
		Host.until(() -> map.titleRightLayout.isClickable());
		map.findViewById(R.id.title_right_button_layout).performClick();
		Host.returnResult(form, request, map);
	}

	/** Main business: one kind {first-level row, second-level row} and one label cell of the first page. */
	private void pickKindAndLabel(AddShopDetailActivity form, int top, int sub, int cell) throws Exception {
		ChoiceKindActivity kinds = openKinds(form);
		pickKind(kinds, top, sub);
		ChoiceLabelActivity labels = openLabels(kinds);
		pickLabel(labels, labels.findViewById(cell));
		labels.findViewById(R.id.title_right_button_layout).performClick();
		Host.run(100);
	}

	private ChoiceKindActivity openKinds(AddShopDetailActivity form) throws Exception {
		Host.run(700);
		form.findViewById(R.id.RL_shop_main_business).performClick();
		ChoiceKindActivity kinds = (ChoiceKindActivity) next();
		Host.run(200);
		return kinds;
	}

	/** Taps a first-level row, then a second-level row, and waits for the kind's flight to end. */
	private static void pickKind(ChoiceKindActivity kinds, int top, int sub) {
		ListFragment first = (ListFragment) kinds.getSupportFragmentManager().findFragmentById(R.id.choice_first_kind);
		Host.clickRow(first.getListView(), top);
		// The second-level list is the one the first tap filled.
		Host.clickRow(kinds.detailKindFragment.getListView(), sub);
		Host.until(() -> !kinds.animating);
	}

	private ChoiceLabelActivity openLabels(ChoiceKindActivity kinds) throws Exception {
		kinds.findViewById(R.id.title_right_button_layout).performClick();
		ChoiceLabelActivity labels = (ChoiceLabelActivity) next();
		waitForLabels(labels);
		return labels;
	}

	private static void waitForLabels(ChoiceLabelActivity labels) {
		// indicatorDots is set once the labels have been paged; the short run after it lets the
		// pages draw.
		Host.until(() -> labels.indicatorDots != null);
		Host.run(150);
	}

	/** Taps a label cell and waits for its flight to end. */
	private static void pickLabel(ChoiceLabelActivity labels, View cell) {
		cell.performClick();
		Host.until(() -> !labels.clickLocked);
	}

	/** The time screen: begin and end turned on the wheels, then submitted. */
	private void pickHours(AddShopDetailActivity form, int beginHour, int beginMinute, int endHour, int endMinute)
			throws Exception {
		Host.run(700);
		form.findViewById(R.id.RL_shop_buss_time).performClick();
		Intent request = Host.nextStarted(1000);
		AddShopDetailChooseTime time = (AddShopDetailChooseTime) Host.launch(request);
		turn(time, R.id.RL_begin_time, beginHour, beginMinute);
		turn(time, R.id.RL_end_time, endHour, endMinute);
		time.findViewById(R.id.title_right_button_layout).performClick();
		Host.returnResult(form, request, time);
	}

	/** Opens the begin or end row and turns the wheels to the time. */
	private static void turn(AddShopDetailChooseTime time, int row, int hour, int minute) {
		time.findViewById(row).performClick();
		// The item index is the value itself: item 21 is hour 21.
		time.hourWheel.setCurrentItem(hour);
		time.minuteWheel.setCurrentItem(minute);
	}

	/** The intent AddShopActivity sends for a shop by recommendation. */
	private static Intent recommendationForm() {
		return new Intent(Host.app(), AddShopDetailActivity.class).putExtra("type", "add").putExtra("item", "[]");
	}

	/** Save is refused with the message. */
	private static void refused(AddShopDetailActivity form, String message) {
		form.findViewById(R.id.title_right_button_layout).performClick();
		Host.run(100);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	// ---- the host's part ----

	private Activity next() throws Exception {
		// Allows up to ten seconds for the next start; null means nothing was started, and the
		// assertion fails.
		started = Host.nextStarted(10000);
		assertNotNull(started);
		return Host.launch(started);
	}

	/** Clicks the dialog's button that reads label. */
	private static void press(Dialog dialog, String label) {
		assertNotNull(dialog);
		// Finds the button by its text anywhere in the dialog's window.
		Host.viewWithText(dialog.getWindow().getDecorView(), label).performClick();
		Host.run(100);
	}

	/** The chip of the row that shows text. */
	private static View chip(ViewGroup row, String text) {
		for (int i = 0; i < row.getChildCount(); i++) {
			if (Host.viewWithText(row.getChildAt(i), text) != null) {
				return row.getChildAt(i);
			}
		}
		// Returns null when no chip shows the text, and a caller's click then throws.
		return null;
	}

	private static void text(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static Map<String, Object> last(List<Map<String, Object>> records) {
		// An empty list fails here instead of with an index error.
		assertEquals(false, records.isEmpty());
		return records.get(records.size() - 1);
	}
}
