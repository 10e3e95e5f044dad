/*
 * Each call the game makes on GameSDKBaidu as GameActivity creates it, first with the stand-ins,
 * then with the SDK's answers given by Mockito (the IResponse the code hands to BDGameSDK is
 * captured and answered with each code).
 */
package com.velvato.game;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;

import android.content.Intent;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.velvato.game.sdks.GameSDKBaidu;
import com.velvato.game.sdks.GameSDKInterface;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameSDKBaiduTest {

	private Intent launch;
	private GameSDKInterface sdk;

	@Before
	public void launch() {
		// The activity is built from the launch intent that the manifest gives this package. This
		// makes the test start the same component a device launcher would.
		launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zenlarex.dz.baidu");
		// setup() drives the activity through create, start and resume. onCreate is what assigns
		// GameActivity.This and a new bridge, so the bridge can only be read afterwards.
		Robolectric.buildActivity(GameActivity.class, launch).setup();
		sdk = GameActivity.This.gameSDK;
	}

	/**
	 * Returns only the message texts logged under the tag, in the order they were logged.
	 */
	private static List<String> log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
	}

	/**
	 * UnitySendMessage logs its call as "object.method: message", so stripping this prefix leaves
	 * only the game's message, such as "1_success". Messages sent to any other object or method
	 * keep their prefix.
	 */
	private static List<String> driver() {
		return log("UnityPlayer").stream().map(m -> m.replace("driver.SDKKitOnResponse: ", ""))
				.collect(Collectors.toList());
	}

	/**
	 * Matches whole lines exactly, so a line that carries arguments, such as "login 10001", is
	 * never counted.
	 */
	private static long count(String sdkCall) {
		return log("BDGameSDK").stream().filter(sdkCall::equals).count();
	}

	/** The IResponse handed to the last of {@code times} calls. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static <T> IResponse<T> answer(MockedStatic<BDGameSDK> bd, int times,
			Consumer<ArgumentCaptor<IResponse>> call) {
		ArgumentCaptor<IResponse> response = ArgumentCaptor.forClass(IResponse.class);
		// Because the captor keeps the callbacks from every matching call, getValue gives the
		// newest one. verify also fails the test unless the call count is exactly times.
		bd.verify(() -> call.accept(response), times(times));
		return response.getValue();
	}

	/**
	 * mockStatic replaces every static method of BDGameSDK with one that does nothing. As a
	 * result, no callback fires unless the test answers it itself. The fixed uid "7" and token
	 * "tok" make login replies read "2_7_tok". The caller must close the mock to restore the
	 * class.
	 */
	private static MockedStatic<BDGameSDK> loggedIn() {
		MockedStatic<BDGameSDK> bd = mockStatic(BDGameSDK.class);
		bd.when(BDGameSDK::getLoginUid).thenReturn("7");
		bd.when(BDGameSDK::getLoginAccessToken).thenReturn("tok");
		return bd;
	}

	@Test
	public void startsFromTheManifest() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof DZGameApplication);
		assertEquals(GameActivity.class.getName(), launch.getComponent().getClassName());
		assertNotNull(GameActivity.This);
		assertTrue(sdk instanceof GameSDKBaidu);
	}

	/**
	 * The init reply comes only once both init and init2 have run, in either order. Entry 0 of the
	 * log is skipped. The four entries after it are what init2 logs.
	 */
	@Test
	public void initRepliesOnceWhicheverComesFirst() {
		sdk.init2();
		assertEquals(Arrays.asList("init appId=0 appKey=YOUR_APP_KEY RELEASE LANDSCAPE",
				"ActivityAnalytics created", "ActivityAdPage created", "getAnnouncementInfo"),
				log("BDGameSDK").subList(1, 5));
		assertTrue(driver().isEmpty());
		sdk.init();
		assertEquals(Arrays.asList("1_success"), driver());

		// Relaunching creates a new activity and a new bridge. The log keeps its earlier entries,
		// so the second reply shows up as a second "1_success".
		launch();
		sdk.init();
		assertEquals(1, driver().size());
		sdk.init2();
		assertEquals(Arrays.asList("1_success", "1_success"), driver());
	}

	@Test
	public void initFailureOnlyToasts() {
		try (MockedStatic<BDGameSDK> bd = mockStatic(BDGameSDK.class)) {
			sdk.init();
			sdk.init2();
			// Even though both init and init2 ran, answering through times 1 also proves that
			// BDGameSDK.init was reached only once.
			answer(bd, 1, r -> BDGameSDK.init(any(), any(), r.capture()))
					.onResponse(-1, "down", null);
			assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
			assertTrue(driver().isEmpty());
		}
	}

	/**
	 * Without the mock, each login is answered at once with uid 10001 and a random UUID token,
	 * which is 32 hex digits plus 4 hyphens. The test expects both logins to reply, but the
	 * listeners and the float view to be set up only once.
	 */
	@Test
	public void loginSendsUidAndTokenAndSetsUpOnce() {
		sdk.login();
		sdk.login();
		List<String> replies = driver();
		assertEquals(2, replies.size());
		assertTrue(replies.get(1), replies.get(1).matches("2_10001_[0-9a-f-]{36}"));
		assertEquals(1, count("setSuspendWindowChangeAccountListener"));
		assertEquals(1, count("setSessionInvalidListener"));
		assertEquals(1, count("showFloatView"));
	}

	/**
	 * Codes -21 and -20 each toast and open login again, which is why the captured call count
	 * rises to 3. Code -5 only toasts. None of these codes sends anything to the game.
	 */
	@Test
	public void loginOpensAgainOnFailureAndCancelOnly() {
		try (MockedStatic<BDGameSDK> bd = loggedIn()) {
			sdk.login();
			answer(bd, 1, r -> BDGameSDK.login(r.capture())).onResponse(-21, "failed", null);
			assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
			answer(bd, 2, r -> BDGameSDK.login(r.capture())).onResponse(-20, "cancelled", null);
			assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
			answer(bd, 3, r -> BDGameSDK.login(r.capture())).onResponse(-5, "other", null);
			assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
			bd.verify(() -> BDGameSDK.login(any()), times(3));
			assertTrue(driver().isEmpty());
		}
	}

	/**
	 * Traced with the shown order: amount "6" gives 600 cents at ratio 10. The ext value joins
	 * serverId, roleId and the uid from login into s1_r1_10001. The unpaid answer -31 is shown as
	 * "支付失败：" followed by its description.
	 */
	@Test
	public void payOrdersInCentsAndIsUnpaid() {
		sdk.login();
		String order = "{\"serverId\":\"s1\",\"amount\":\"6\",\"roleId\":\"r1\",\"productName\":\"60 gems\"}";
		sdk.pay(order);
		String first = ShadowToast.getTextOfLatestToast();
		assertTrue(first, first.matches(
				"支付失败：unpaid: order [0-9a-f-]{36} 60 gems 600 cents, ratio 10, ext s1_r1_10001"));
		// Each pay gets a new random order serial, so the toast from the same JSON differs the
		// second time.
		sdk.pay(order);
		assertNotEquals(first, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Result codes map to toasts: 0 gives "支付成功:" plus the description, -30 and -32 give fixed
	 * texts, and 1 gives an empty toast. Malformed JSON and an order without roleId never reach
	 * BDGameSDK.pay, which is why the final count stays at 4.
	 */
	@Test
	public void payResultsAndBadOrders() {
		try (MockedStatic<BDGameSDK> bd = mockStatic(BDGameSDK.class)) {
			String[][] results = { { "0", "支付成功:paid" }, { "-30", "取消支付" },
					{ "-32", "订单已经提交" }, { "1", "" } };
			for (int i = 0; i < results.length; i++) {
				sdk.pay("{\"serverId\":\"1\",\"amount\":\"6\",\"roleId\":\"2\",\"productName\":\"p\"}");
				// The count is i + 1 because the captor sees every pay so far, and the newest
				// callback belongs to this order.
				answer(bd, i + 1, r -> BDGameSDK.pay(any(), any(), r.capture()))
						.onResponse(Integer.parseInt(results[i][0]), "paid", null);
				assertEquals(results[i][1], ShadowToast.getTextOfLatestToast());
			}
			sdk.pay("{");
			sdk.pay("{\"serverId\":\"1\",\"amount\":\"6\",\"productName\":\"p\"}");
			bd.verify(() -> BDGameSDK.pay(any(), any(), any()), times(results.length));
		}
	}

	/**
	 * On the change-account listener, code 0 toasts success and resends uid and token to the game.
	 * Code -20 does nothing. Code -21 toasts failure and opens login again. Code 3 toasts cancel
	 * and also opens login again.
	 */
	@Test
	public void accountSwitch() {
		try (MockedStatic<BDGameSDK> bd = loggedIn()) {
			sdk.login();
			answer(bd, 1, r -> BDGameSDK.login(r.capture())).onResponse(0, "ok", null);
			IResponse<Void> change = answer(bd, 1,
					r -> BDGameSDK.setSuspendWindowChangeAccountListener(r.capture()));

			change.onResponse(0, "ok", null);
			assertEquals("切换账号登录成功", ShadowToast.getTextOfLatestToast());
			assertEquals(Arrays.asList("2_7_tok", "2_7_tok"), driver());
			// Comparing the toast count is how the test proves that no toast at all follows code
			// -20. The latest text alone cannot show this.
			int toasts = ShadowToast.shownToastCount();
			change.onResponse(-20, "", null);
			assertEquals(toasts, ShadowToast.shownToastCount());
			bd.verify(() -> BDGameSDK.login(any()), times(1));
			change.onResponse(-21, "", null);
			assertEquals("切换账号登录失败", ShadowToast.getTextOfLatestToast());
			bd.verify(() -> BDGameSDK.login(any()), times(2));
			change.onResponse(3, "", null);
			assertEquals("取消切换账号", ShadowToast.getTextOfLatestToast());
			bd.verify(() -> BDGameSDK.login(any()), times(3));
		}
	}

	/**
	 * Code 1 from the session listener is ignored. Code 0 destroys the SDK, initialises it again,
	 * and then logs in again. This registers the listeners and the float view a second time, but
	 * it sends no second "1_success". If that repeat init fails, it toasts and stops before login.
	 */
	@Test
	public void sessionInvalidInitialisesAndLogsInAgain() {
		try (MockedStatic<BDGameSDK> bd = loggedIn()) {
			sdk.init();
			sdk.init2();
			answer(bd, 1, r -> BDGameSDK.init(any(), any(), r.capture())).onResponse(0, "ok", null);
			sdk.login();
			answer(bd, 1, r -> BDGameSDK.login(r.capture())).onResponse(0, "ok", null);
			IResponse<Void> session = answer(bd, 1,
					r -> BDGameSDK.setSessionInvalidListener(r.capture()));

			session.onResponse(1, "", null);
			bd.verify(BDGameSDK::destroy, never());
			session.onResponse(0, "", null);
			bd.verify(BDGameSDK::destroy);
			answer(bd, 2, r -> BDGameSDK.init(any(), any(), r.capture())).onResponse(0, "ok", null);
			answer(bd, 2, r -> BDGameSDK.login(r.capture())).onResponse(0, "ok", null);
			bd.verify(() -> BDGameSDK.setSuspendWindowChangeAccountListener(any()), times(2));
			bd.verify(() -> BDGameSDK.setSessionInvalidListener(any()), times(2));
			bd.verify(() -> BDGameSDK.showFloatView(any()), times(2));
			assertEquals(Arrays.asList("1_success", "2_7_tok", "2_7_tok"), driver());

			session.onResponse(0, "", null);
			answer(bd, 3, r -> BDGameSDK.init(any(), any(), r.capture()))
					.onResponse(-1, "down", null);
			assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
			bd.verify(() -> BDGameSDK.login(any()), times(2));
		}
	}

	/**
	 * Before init2, none of pause, resume, stop or destroy logs anything, which is why before
	 * equals the 5 lines present after init2. Afterwards, pause and resume reach both pages, while
	 * stop and destroy reach only the ad page; BDGameSDK.destroy is never called here.
	 */
	@Test
	public void lifecycleIsForwardedAfterInitOnly() {
		sdk.pause();
		sdk.resume();
		sdk.stop();
		sdk.destroy();
		sdk.init2();
		int before = log("BDGameSDK").size();
		sdk.pause();
		sdk.resume();
		sdk.stop();
		sdk.destroy();
		List<String> calls = log("BDGameSDK");
		assertEquals(Arrays.asList("ActivityAnalytics onPause", "ActivityAdPage onPause",
				"ActivityAnalytics onResume", "ActivityAdPage onResume", "ActivityAdPage onStop",
				"ActivityAdPage onDestroy"), calls.subList(before, calls.size()));
		assertEquals(5, before);
	}

	/**
	 * finish closes the float view even though neither init nor login has run.
	 */
	@Test
	public void finishClosesTheFloatView() {
		sdk.finish();
		assertEquals(1, count("closeFloatView"));
	}
}
