/*
 * Robolectric tests that drive MainActivity through its real screens and check the photo feed and
 * the account flows. Helpers find shown views by their visible text or hint and click them. Feed
 * and account replies arrive asynchronously, so waitFor runs the main looper until a condition
 * holds. Before every test, start() resets the user singletons and launches the app again.
 * Accounts outlive a single test, so each test instance uses its own email.
 */
package com.obvizo.v2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.*;
import android.widget.*;

import com.obvizo.iobimboroma.R;
import com.obvizo.v2.activities.*;
import com.obvizo.v2.data.social.*;
import com.obvizo.v2.views.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.util.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Titles expected, in order, on the first feed page of the first category.
	 */
	static final List<String> FIRST_PAGE = Arrays.asList("Autumn Forest", "Green Valley", "Blue Lake", "Pine Forest");
	/**
	 * nanoTime makes the email differ for each test instance, so a new account never meets an
	 * email left from an earlier test.
	 */
	private final String mEmail = "user" + System.nanoTime() + "@mail.example";
	private ActivityController<MainActivity> mMain;
	private View mRoot;
	private PinterestLikeListView mList;

	/** Runs the UI thread until the condition holds, ten seconds at most. */
	static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms for at most 10 s of wall time, running the main looper before each
		// check. On timeout it returns false instead of throwing, so callers assert the result
		// only where it matters.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
		}
		return false;
	}

	static <T extends View> List<T> all(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		// Views that are not shown are skipped, but their children are still visited. A child of a
		// GONE parent is never shown itself, so it is never collected either.
		if (view.isShown() && type.isInstance(view))
			found.add(type.cast(view));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found.addAll(all(((ViewGroup) view).getChildAt(i), type));
		return found;
	}

	/**
	 * Returns the first shown TextView whose text or hint equals the string exactly, or null.
	 * Buttons and edit texts are TextViews too, so they are found as well.
	 */
	static TextView find(View root, String textOrHint) {
		for (TextView view : all(root, TextView.class))
			if (textOrHint.equals(view.getText().toString()) || textOrHint.equals(String.valueOf(view.getHint())))
				return view;
		return null;
	}

	/**
	 * Throws a NullPointerException when no shown view has that text.
	 */
	static void tap(View root, String text) {
		find(root, text).performClick();
	}

	/**
	 * Waits for the first photo title but does not assert it. start() checks the whole first page
	 * afterwards.
	 */
	static ActivityController<MainActivity> launch() throws InterruptedException {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> find(main.get().getWindow().getDecorView(), "Autumn Forest") != null);
		return main;
	}

	/** A new start: the user in memory is forgotten, not its disk cache. */
	@Before
	public void start() throws Exception {
		// Both classes must keep their instance in a static field named mInstance, otherwise
		// getDeclaredField throws.
		for (Class<?> singleton : new Class<?>[] { GBApiUserManager.class, GBAppApiUser.class }) {
			Field instance = singleton.getDeclaredField("mInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		mMain = launch();
		mRoot = mMain.get().getWindow().getDecorView();
		// The first PinterestLikeListView found in the tree is the photo list.
		mList = all(mRoot, PinterestLikeListView.class).get(0);
		assertEquals(FIRST_PAGE, titles());
	}

	/***** PHOTOS *****/

	/** The photos' titles, or the gone fishing text. */
	private List<String> titles() {
		// EditText is skipped so that the search field is left out of the titles.
		List<String> titles = new ArrayList<>();
		for (TextView text : all(mList, TextView.class))
			if (!(text instanceof EditText))
				titles.add(text.getText().toString());
		return titles;
	}

	/**
	 * Sends a DOWN at y = 10 and a MOVE at y = 400, a 390 px drag. That passes the 80 dp threshold
	 * at any density up to 4.875. It triggers only while the list is at its top.
	 */
	private void pullDown() {
		PullToRefreshLayout layout = (PullToRefreshLayout) mList.getParent();
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 400, 0));
	}

	@Test
	public void photos_aPageACategory_underTheirHeader_inColumnsWithImages() throws Exception {
		ViewPager pager = all(mRoot, ViewPager.class).get(0);
		assertEquals("City", pager.getAdapter().getPageTitle(1));
		assertTrue(pager.findViewById(R.id.multicat_pager_header).isShown());
		View first = find(mList, "Autumn Forest");
		// Each title's grandparent is compared, so these two titles must sit under different
		// containers.
		assertNotEquals(first.getParent().getParent(), find(mList, "Blue Lake").getParent().getParent());
		ImageView image = all((View) first.getParent(), ImageView.class).get(0);
		// The image loads asynchronously, so its drawable is awaited rather than read at once.
		assertTrue(waitFor(() -> image.getDrawable() != null));
	}

	@Test
	public void photos_theEndLoadsNextPageUntilNoMore_pullDownReloadsFirst() throws Exception {
		// Waits until the list is taller than the screen, so it can be scrolled. The large scroll
		// offset is clamped to the bottom, which fires load-more.
		assertTrue(waitFor(() -> mList.canScrollVertically(1)));
		mList.scrollTo(0, 100000);
		// The four titles of the first page plus the two of the second page.
		assertTrue(waitFor(() -> titles().size() == 6));
		// Going to the top and back to the bottom must not start another load, because no further
		// page exists.
		mList.scrollTo(0, 0);
		mList.scrollTo(0, 100000);
		PullToRefreshLayout layout = (PullToRefreshLayout) mList.getParent();
		assertFalse(layout.isRtlmRefreshed());

		mList.scrollTo(0, 0);
		pullDown();
		// The pull flag is set as soon as the drag is seen. It is cleared when the reload ends,
		// after which only the first page is shown.
		assertTrue(layout.isPtrRefreshed());
		assertTrue(waitFor(() -> !layout.isPtrRefreshed()));
		assertEquals(FIRST_PAGE, titles());
	}

	@Test
	public void photos_whileDeactivated_goneFishing_nextGoodLoadRemovesIt() throws Exception {
		// A relative path, so the test must run from the project root. While this file exists, the
		// feed is answered as deactivated.
		File marker = new File("stubs/content/iobimboroma/deactivated");
		marker.createNewFile();
		pullDown();
		boolean goneFishing = waitFor(() -> titles().equals(Arrays.asList("Gone fishing! Come back later.")));
		// Deleted before the assertion so that a failure does not leave the feed switched off for
		// later tests.
		marker.delete();
		assertTrue(goneFishing);
		pullDown();
		assertTrue(waitFor(() -> titles().equals(FIRST_PAGE)));
	}

	@Test
	public void photos_searchListsThoseWhoseTitleHoldsTheText() throws Exception {
		find(mList, "Search").setText("forest");
		// Lower-case text still matches the capitalised titles.
		assertTrue(waitFor(() -> titles().equals(Arrays.asList("Autumn Forest", "Pine Forest"))));
	}

	@Test
	public void photos_aTapOpensTheDetail_aSwipeShowsTheNext() throws Exception {
		((View) find(mList, "Blue Lake").getParent()).performClick();
		// The tap must start the detail screen with the right-to-left swipe animation.
		assertEquals(R.anim.swipe_in_right_to_left, shadowOf(mMain.get()).getPendingTransitionEnterAnimationResourceId());
		ViewPager pager = all(follow().getWindow().getDecorView(), ViewPager.class).get(0);
		assertEquals(1, pager.getCurrentItem());
		// Pine Forest must not be shown until the pager is moved to page 2.
		assertNull(find(pager, "Pine Forest"));
		pager.setCurrentItem(2);
		assertTrue(waitFor(() -> find(pager, "Pine Forest") != null));
	}

	@SuppressWarnings("unchecked")
	private Activity follow() throws Exception {
		// Takes the last activity started from the main activity and builds it with the same
		// intent. If no activity was started, the intent is null and this throws a
		// NullPointerException.
		Intent intent = shadowOf(mMain.get()).getNextStartedActivity();
		return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/***** PROFILE AND ACCOUNTS *****/

	private void openProfile() throws InterruptedException {
		tap(mRoot, "Profile");
		// While logged out, the profile must show the login form.
		assertTrue(waitFor(() -> find(mRoot, "Log in") != null));
	}

	private void restartOnProfile() throws Exception {
		// Resets the singletons and launches a new MainActivity. This replaces mMain, mRoot and
		// mList, so later lookups go to the new screen.
		start();
		openProfile();
	}

	/** Fills the login view, taps the button, gives the failure message. */
	private String submit(String button, String... nicknameEmailPassword) throws InterruptedException {
		// Values go into Nickname, Email and Password in that order, as many as are given. With no
		// values, nothing is typed.
		for (int i = 0; i < nicknameEmailPassword.length; i++)
			find(mRoot, new String[] { "Nickname", "Email", "Password" }[i]).setText(nicknameEmailPassword[i]);
		ShadowToast.reset();
		tap(mRoot, button);
		// The wait ends on a login or on any toast. The result is null after a login without a
		// toast, and also after 10 s with neither.
		waitFor(() -> GBApiUserManager.instance().isLoggedIn() || ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private void createAccount(String nickname) throws Exception {
		openProfile();
		assertNull(submit("Create an account", nickname, mEmail, "secret"));
	}

	private void assertLoggedInAs(String nickname) {
		// Logged in means the nickname and Settings are shown and the login form is not.
		assertTrue(GBApiUserManager.instance().isLoggedIn() && find(mRoot, nickname).isShown() && find(mRoot, "Settings").isShown());
		assertNull(find(mRoot, "Log in"));
	}

	private void assertFailed(String message) {
		assertEquals("That did not work.", message);
		assertFalse(GBApiUserManager.instance().isLoggedIn());
		assertNull(find(mRoot, "Settings"));
	}

	@Test
	public void createAccount_showsTheUserAndFields_savedForANewStart_sameEmailRefused() throws Exception {
		createAccount("Ana");
		assertLoggedInAs("Ana");
		ViewGroup fields = mRoot.findViewById(R.id.profile_infos_container);
		// The profile shows its field values without any edit text, as it is not in edit mode.
		assertTrue(find(mRoot, mEmail).isShown() && find(fields, "Gender").isShown() && all(fields, EditText.class).isEmpty());
		assertEquals(6, fields.getChildCount());

		// After the restart the nickname can only come from the disk cache, since the in-memory
		// user was reset.
		restartOnProfile();
		assertEquals("Ana", GBAppApiUser.instance().getNickname());
		// The same email with another nickname must be refused.
		assertFailed(submit("Create an account", "Bob", mEmail, "other"));
	}

	@Test
	public void logIn_wrongPasswordAndEmptyFieldFail() throws Exception {
		createAccount("Cleo");
		restartOnProfile();
		// The nickname stays empty because login sends only email and password. A wrong password
		// and an empty one must both fail before the correct one logs in.
		assertFailed(submit("Log in", "", mEmail, "wrong"));
		assertFailed(submit("Log in", "", mEmail, ""));
		submit("Log in", "", mEmail, "secret");
		assertLoggedInAs("Cleo");
	}

	@Test
	public void logInWithTwitterAndFacebook_noAccountFails() throws Exception {
		// Each row holds the button text, the system property that holds the account used by that
		// login, and the nickname expected afterwards.
		String[][] jobs = { { "Log in with Twitter", "twitter4j.oauth.accessToken", "user2002" }, { "Log in with Facebook", "facebook.account", "Ana Facebook" } };
		for (String[] job : jobs) {
			restartOnProfile();
			// clearProperty returns the old value, which is put back after the failed attempt.
			// setProperty rejects null, so both properties must already be set when the test
			// starts.
			String account = System.clearProperty(job[1]);
			assertFailed(submit(job[0]));
			System.setProperty(job[1], account);
			submit(job[0]);
			assertLoggedInAs(job[2]);
		}
	}

	@Test
	public void forgotPassword_sendsTheEmail_unknownOneIsTold() throws Exception {
		createAccount("Dan");
		restartOnProfile();
		// The first address belongs to the account just created, the second to no account.
		for (String email : new String[] { mEmail, "nobody@mail.example" }) {
			tap(mRoot, "Forgot your password?");
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			all(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(email);
			ShadowToast.reset();
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor(() -> ShadowToast.getLatestToast() != null);
			// == works here because email is the same String object taken from the array that
			// holds mEmail.
			assertEquals(email == mEmail ? "An email to reset your password is sent." : "No account has this email.", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void editYourProfile_savesTheFields_theProfileShowsThem() throws Exception {
		createAccount("Fay");
		tap(mRoot, "Edit your profile");
		Activity edit = follow();
		List<EditText> inputs = all(edit.getWindow().getDecorView(), EditText.class);
		// Masking with TYPE_MASK_CLASS compares only the input class and ignores the variation
		// flags.
		assertEquals(InputType.TYPE_CLASS_NUMBER, inputs.get(1).getInputType() & InputType.TYPE_MASK_CLASS);
		assertEquals(InputType.TYPE_CLASS_PHONE, inputs.get(2).getInputType() & InputType.TYPE_MASK_CLASS);
		// The number is typed with a decimal comma and must come back on the profile as 3.5.
		String[] values = { "Lyon", "3,5", "+33 1 23", "Old port" };
		for (int i = 0; i < values.length; i++)
			inputs.get(i).setText(values[i]);
		Spinner gender = all(edit.getWindow().getDecorView(), Spinner.class).get(0);
		assertEquals(3, gender.getAdapter().getCount());
		// Index 1 must appear on the profile as Male.
		gender.setSelection(1);

		tap(edit.getWindow().getDecorView(), "Save");
		assertTrue(waitFor(edit::isFinishing));
		// Pausing and resuming the main activity lets it show the saved fields.
		mMain.pause().resume();
		for (String value : new String[] { "Lyon", "3.5", "+33 1 23", "Old port", "Male" })
			assertTrue(value, find(mRoot.findViewById(R.id.profile_infos_container), value).isShown());
	}

	@Test
	public void settings_logOut_bringsBackTheLoginView() throws Exception {
		createAccount("Gus");
		// After recreate the window belongs to a new activity instance, so mRoot is read again.
		mRoot = mMain.recreate().get().getWindow().getDecorView();
		tap(mRoot, "Settings");
		Activity settings = follow();
		tap(settings.getWindow().getDecorView(), "Log out");
		assertTrue(waitFor(settings::isFinishing));
		// The resume must bring back the login form after logging out.
		mMain.pause().resume();
		assertFalse(GBApiUserManager.instance().isLoggedIn());
		assertTrue(find(mRoot, "Log in").isShown());
		assertNull(find(mRoot, "Settings"));
		submit("Log in", "", mEmail, "secret");
		assertLoggedInAs("Gus");
	}
}
