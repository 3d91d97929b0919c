/*
 * Robolectric tests follow the app from SplashActivity to MainActivity and check the main screen's
 * tabs and back key. The first-run test goes through the guide and then checks that a second start
 * skips it. The other start tests store the "show_guide" flag first, so the splash goes straight
 * to MainActivity. Two tests start with a saved login, one with a good token and one with a
 * refused token. The remaining tests check that the login-only tabs send a logged-out user to
 * LoginActivity, and that two back presses are needed to finish MainActivity.
 */
package com.customer.enjoybeauty.activity;

import static com.customer.enjoybeauty.Screens.follow;
import static com.customer.enjoybeauty.Screens.open;
import static com.customer.enjoybeauty.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.RadioButton;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.Screens;
import com.customer.enjoybeauty.TestBackend;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.LoginEvent;
import com.customer.enjoybeauty.utils.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start and its main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final TestBackend server = new TestBackend();

    /**
     * Stores the flag that the first-run test shows is set after the guide, so the guide is
     * skipped.
     */
    private static void guideShown() {
        SharedPreferencesUtil.saveBooleanValue(RuntimeEnvironment.getApplication(), "show_guide", true);
    }

    @Test
    public void firstRunGoesSplashGuideMain() {
        open(SplashActivity.class);
        // The splash moves on only after its delay, so the clock is advanced 1600 ms before
        // following.
        settle(1600);
        GuideActivity guide = follow(GuideActivity.class);
        // Past the last of the four pages (a drag moves less than a page here, so it takes a few).
        for (int i = 0; i < 6 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            Screens.swipeLeft(guide.getWindow().getDecorView());
            settle(300);
        }
        MainActivity main = follow(MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("homeFragment").isVisible());
        // The guide shows once only.
        open(SplashActivity.class);
        settle(1600);
        follow(MainActivity.class);
    }

    @Test
    public void savedLoginLogsInByTokenAndReachesMain() {
        // A saved demo login makes the splash log in by its token, and the logged-in user is the
        // demo mobile.
        server.loginDemo();
        guideShown();
        TestBackend.Waiter<LoginEvent> login = TestBackend.expect(LoginEvent.class);
        open(SplashActivity.class);
        settle(1600);
        assertTrue(login.await().isSuccess);
        settle(100);
        follow(MainActivity.class);
        assertEquals(TestBackend.DEMO_MOBILE, DataCenter.getInstance().getUserInfo().getMobile());
    }

    @Test
    public void refusedTokenClearsTheLogin() {
        // A user with the token "expired" is saved; after the refused login, the user info is gone
        // and the token is empty.
        User user = new User();
        user.setUserID(1L);
        user.setToken("expired");
        DataCenter.getInstance().setUser(user);
        guideShown();
        TestBackend.Waiter<LoginEvent> login = TestBackend.expect(LoginEvent.class);
        open(SplashActivity.class);
        settle(1600);
        assertFalse(login.await().isSuccess);
        settle(100);
        follow(MainActivity.class);
        assertNull(DataCenter.getInstance().getUserInfo());
        assertEquals("", DataCenter.getInstance().getUser().getToken());
    }

    @Test
    public void tabsThatNeedALoginOpenTheLoginScreen() {
        MainActivity main = open(MainActivity.class);
        // While logged out, each of these tabs starts LoginActivity and the home tab stays
        // checked.
        int[] tabs = {R.id.queen, R.id.order, R.id.message};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            Screens.started(LoginActivity.class);
            assertTrue(((RadioButton) main.findViewById(R.id.home)).isChecked());
        }
        server.loginDemo();
        String[] tags = {"HiredArtificerFragment", "OrderFragment", "MessageFragment"};
        // After login, tabs[i] and tags[i] are paired by index, and each tab shows its fragment.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle(300);
            assertTrue(main.getSupportFragmentManager().findFragmentByTag(tags[i]).isVisible());
        }
    }

    /**
     * A full key press needs the down event and then the up event.
     */
    private static void pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void twoBackPressesLeaveTheMainScreen() {
        MainActivity main = open(MainActivity.class);
        pressBack(main);
        assertFalse(main.isFinishing());
        // The first press only shows this toast; the second press finishes the activity.
        assertEquals("再按一次返回键退出", Screens.toast());
        pressBack(main);
        assertTrue(main.isFinishing());
    }
}
