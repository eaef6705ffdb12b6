/*
 * Robolectric tests of the review list, writing a review and sending a correction. Each test runs
 * against a StubServer that the @Before starts on a temporary copy of the server data, with 21
 * extra reviews for shop 1004. Shops are opened through ShopDetailTest.openFromList by list
 * position and shop id, and stars reads a score back from the detail screen. The correction test
 * checks the request the server kept for 312.
 */
package com.telmerex.ringvisit;

import static com.telmerex.ringvisit.ShopDetailTest.openFromList;
import static com.telmerex.ringvisit.ShopDetailTest.stars;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Reviews (cmd 205 pages, cmd 311) and corrections (cmd 312), from a shop opened in the list. */
@RunWith(RobolectricTestRunner.class)
public class ShopReviewTest {

	/**
	 * Always set by startServer. The failed-load test stops it early.
	 */
	private StubServer server;

	/** The shipped data with 21 more reviews of 夜宵烧烤 (1004), so its reviews take two pages; the newest of them has no text. */
	@Before
	public void startServer() throws Exception {
		// A path relative to the module root, read as UTF-8 so the Chinese texts survive.
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "server", "data.json")),
				StandardCharsets.UTF_8));
		JSONArray reviews = data.getJSONArray("reviews");
		for (int i = 1; i <= 21; i++) {
			// addtime grows with i, so 食客21's review is the newest of those added.
			JSONObject review = new JSONObject().put("shopid", "1004").put("nick", "食客" + i).put("quality", 4).put("speed", 4)
					.put("service", 4).put("attitude", 4).put("addtime", String.format("2013-08-%02d 20:00", i));
			// put returns the same object, so reviews 1–20 get "第i条" as content and review 21 is
			// added with no content key at all.
			reviews.put(i < 21 ? review.put("content", "第" + i + "条") : review);
		}
		// A temporary copy leaves the shipped data untouched, and each test starts from the same
		// 23 reviews of 1004.
		Path file = Files.createTempFile("data", ".json");
		Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
		server = StubServer.start(80, file);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void theReviewListPagesTwentyAndLoadsMoreWhileThereIsANextPage() throws Exception {
		ShopDetailActivity detail = openFromList(2, "1004");
		// 23 = the data file's 2 reviews of 1004 + the 21 added here.
		assertTrue(Host.texts(detail).contains("点评(23)"));
		detail.firstReviewLayout.performClick();
		ReViewListActivity list = (ReViewListActivity) Host.launch(Host.nextStarted(1000));
		Host.until(() -> list.reviewAdapter != null);
		// Only one page of 20 loads before the footer is clicked, and the clickable footer offers
		// the rest.
		assertEquals(20, list.reviewAdapter.getCount());
		View footer = Host.footer(list.reviewList);
		assertTrue(footer.hasOnClickListeners());
		footer.performClick();
		Host.until(() -> list.reviewAdapter.getCount() > 20);
		// The second page brings the remaining 3 (20 + 3 = 23).
		assertEquals(23, list.reviewAdapter.getCount());
		// newest first: the data file's two, then the 21 added
		assertEquals("味道不错就是有点咸", contentAt(list, 0));
		assertEquals("第1条", contentAt(list, 22));
		// After the last page the footer loses its listener.
		assertFalse(Host.footer(list.reviewList).hasOnClickListeners());
		// a row shown again for the review without text keeps none of the text it showed before
		View row = list.reviewAdapter.getView(0, null, list.reviewList);
		// Index 2 is 食客21's review, the newest added, which has no content. Row 0 is reused as the
		// convertView, so its old text must be cleared.
		list.reviewAdapter.getView(2, row, list.reviewList);
		assertEquals("", ((TextView) row.findViewById(R.id.txt_review_content)).getText().toString());
	}

	@Test
	public void aFailedLoadStillEndsInTheList() throws Exception {
		// The server is stopped before the activity opens, so the review request fails.
		server.stop();
		Intent intent = new Intent(Host.app(), ReViewListActivity.class);
		intent.putExtra("shopid", "1004");
		intent.putExtra("shopname", "夜宵烧烤");
		ReViewListActivity list = (ReViewListActivity) Host.launch(intent);
		Host.until(() -> list.reviewAdapter != null);
		// The adapter is still created, just empty, so the screen shows a list instead of staying
		// on loading.
		assertEquals(0, list.reviewAdapter.getCount());
	}

	@Test
	public void aReviewIsKeptAndAveragedIntoTheShopsScores() throws Exception {
		// Position 4 opens shop 1008, which has one review before this test.
		ShopDetailActivity detail = openFromList(4, "1008");
		detail.findViewById(R.id.lay_shop_addreview).performClick();
		ShopReviewActivity review = (ShopReviewActivity) Host.launch(Host.nextStarted(1000));
		// the hint that 113 type 32 gives
		String hint = "说说这家商家的口味、速度和服务吧";
		// The hint comes from the server asynchronously, so the test waits for it before rating.
		Host.until(() -> hint.equals(String.valueOf(review.contentEdit.getHint())));
		// Each rating bar contains star ids of its own, and tap looks them up inside the given
		// bar.
		tap(review, R.id.rating_quality, R.id.star_1);
		tap(review, R.id.rating_speed, R.id.star_2);
		tap(review, R.id.rating_service, R.id.star_3);
		tap(review, R.id.rating_attitude, R.id.star_4);
		review.contentEdit.setText("水送得快");
		review.findViewById(R.id.RL_submit).performClick();
		Host.until(review::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
		assertEquals("评价成功，谢谢您的参与", ShadowToast.getTextOfLatestToast());
		// 张阿姨's 5,5,5,5 and this 1,2,3,4, rounded: 3, 4, 4, 5
		ShopDetailActivity again = openFromList(4, "1008");
		assertTrue(Host.texts(again).contains("点评(2)"));
		assertEquals(3, stars(again, R.id.view_shop_quality_score));
		assertEquals(4, stars(again, R.id.view_shop_speed_score));
		assertEquals(4, stars(again, R.id.view_shop_service_score));
		assertEquals(5, stars(again, R.id.view_shop_attitude_score));
		// The newest review's text is the one shown on the detail screen.
		assertEquals("水送得快", again.reviewContent.getText().toString());
	}

	@Test
	public void aReviewOfOnlySpacesIsNotSent() throws Exception {
		// Opened directly with the extras the detail screen would pass, because the request is
		// never sent.
		Intent intent = new Intent(Host.app(), ShopReviewActivity.class);
		intent.putExtra("shopid", "1008");
		intent.putExtra("shopname", "清泉桶装水");
		ShopReviewActivity review = (ShopReviewActivity) Host.launch(intent);
		review.contentEdit.setText("   ");
		review.findViewById(R.id.RL_submit).performClick();
		Host.run(500);
		assertEquals("请输入点评内容!", ShadowToast.getTextOfLatestToast());
		assertFalse(review.isFinishing());
		// A text of only spaces counts as empty. The screen stays open and isEditing stays false.
		assertFalse(review.isEditing);
	}

	@Test
	public void aCorrectionNeedsAReasonThenSendsTheFlagsAndTheNote() throws Exception {
		ShopDetailActivity detail = openFromList(0, "1002");
		detail.findViewById(R.id.lay_shop_correction).performClick();
		CorrectionActivity correction = (CorrectionActivity) Host.launch(Host.nextStarted(1000));
		correction.findViewById(R.id.RL_submit).performClick();
		// Submitting with no box checked gives a toast and sends nothing.
		assertEquals("您还未选择商家的错误项", ShadowToast.getTextOfLatestToast());
		Host.run(1600);
		((CheckBox) correction.findViewById(R.id.checkbox_merchant_phonenumber_wrong)).setChecked(true);
		((EditText) correction.findViewById(R.id.ET_other)).setText("第二个号码已停机");
		// This submit sends the checked phone box and the free-text note.
		correction.findViewById(R.id.RL_submit).performClick();
		Host.until(correction::isFinishing);
		assertEquals("感谢您的纠错，我们会尽快核实", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(correction).getResultCode());
		List<Map<String, Object>> kept = server.kept("312");
		// Exactly one 312 request reached the server, so the empty first submit sent none.
		assertEquals(1, kept.size());
		assertEquals("1002", kept.get(0).get("shopid"));
		// Read through Number so the check holds whether the kept value is an Integer or a Long.
		// The checked box gives 1 and the unchecked close box gives 0.
		assertEquals(1L, ((Number) kept.get(0).get("telwrong")).longValue());
		assertEquals(0L, ((Number) kept.get(0).get("isclose")).longValue());
		assertEquals("第二个号码已停机", kept.get(0).get("note"));
	}

	private static void tap(Activity activity, int rating, int star) {
		activity.findViewById(rating).findViewById(star).performClick();
	}

	private static String contentAt(ReViewListActivity list, int i) {
		// Inflates a fresh row, with null as convertView, so only the content at index i is read.
		View row = list.reviewAdapter.getView(i, null, list.reviewList);
		return ((TextView) row.findViewById(R.id.txt_review_content)).getText().toString();
	}
}
