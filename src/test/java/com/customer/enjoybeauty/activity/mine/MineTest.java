/*
 * Tests drive the personal centre tab of MainActivity and the screens its rows start. openCentre
 * stores the tab's view in the field centre, which text(int) and shown read, so each test must
 * call it before using them. Tests log in the demo user through the backend and wait with
 * settleUntil for replies that arrive asynchronously. They then check the texts, the started
 * intents and the results. Screens that are started for a result are driven through answer: it
 * opens the child screen, lets a lambda act on it, then hands the result back with reply. History
 * and collection lists are counted with the extra views that surround their rows.
 */
package com.customer.enjoybeauty.activity.mine;

import static com.customer.enjoybeauty.Screens.follow;
import static com.customer.enjoybeauty.Screens.open;
import static com.customer.enjoybeauty.Screens.reply;
import static com.customer.enjoybeauty.Screens.settle;
import static com.customer.enjoybeauty.Screens.settleUntil;
import static com.customer.enjoybeauty.Screens.started;
import static com.customer.enjoybeauty.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.TestBackend;
import com.customer.enjoybeauty.activity.ListItemFragment;
import com.customer.enjoybeauty.activity.LoginActivity;
import com.customer.enjoybeauty.activity.MainActivity;
import com.customer.enjoybeauty.activity.RegisterActivity;
import com.customer.enjoybeauty.activity.WebViewActivity;
import com.customer.enjoybeauty.activity.hair.item.HairItemDetailActivity;
import com.customer.enjoybeauty.activity.hair.store.HairStoreDetailActivity;
import com.customer.enjoybeauty.activity.hair.technician.TechnicianDetailActivity;
import com.customer.enjoybeauty.activity.order.OrdersTest;
import com.customer.enjoybeauty.events.GetBalanceLogEvent;
import com.customer.enjoybeauty.events.GetCollectServiceItemListEvent;
import com.customer.enjoybeauty.events.GetPointsLogEvent;
import com.customer.enjoybeauty.events.GetUserInfoEvent;
import com.customer.enjoybeauty.events.RegisterEvent;
import com.customer.enjoybeauty.events.SendCheckCodeEvent;
import com.customer.enjoybeauty.events.SetHeadImageEvent;
import com.customer.enjoybeauty.jobs.RegisterJob;
import com.customer.enjoybeauty.jobs.SendCheckCodeJob;
import com.customer.enjoybeauty.tools.imagewatcher.ImageWatcherActivity;
import com.customer.enjoybeauty.tools.photo.album.AlbumActivity;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import cn.jpush.android.api.JPushInterface;

/** The personal centre tab of the main screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * JUnit makes a new instance, and so a new backend, for each test method.
     */
    @Rule
    public final TestBackend server = new TestBackend();
    /**
     * Stays null until openCentre sets it.
     */
    private View centre;

    /** Opens the main screen on its personal centre tab. */
    private ActivityController<MainActivity> openCentre() {
        // setup() runs the activity through create, start and resume, so its tab bar can be tapped
        // at once.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.my).performClick();
        // Gives the fragment switch time to commit before the fragment is looked up by its tag.
        settle(300);
        centre = main.get().getSupportFragmentManager().findFragmentByTag("MineFragment").getView();
        // The controller is returned so that tests can pause and resume the activity, which
        // refreshes the centre.
        return main;
    }

    private String text(int id) {
        return ((TextView) centre.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return centre.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void centreOffersLoginShowsTheUserAndLogsOut() {
        ActivityController<MainActivity> main = openCentre();
        assertTrue(shown(R.id.tv_login));
        assertFalse(shown(R.id.rl_header) || shown(R.id.tv_exit));
        centre.findViewById(R.id.tv_login).performClick();
        started(LoginActivity.class);
        // The waiter is registered before the login, so it catches the user-info reply that the
        // login triggers.
        TestBackend.Waiter<GetUserInfoEvent> fresh = TestBackend.expect(GetUserInfoEvent.class);
        server.loginDemo();
        // Sets the alias that the logout is checked to clear below.
        JPushInterface.alias = "1";
        settleUntil(() -> text(R.id.tv_credit_count).equals("140分"));
        fresh.await(); // the centre's own refresh has come before the logout
        assertTrue(shown(R.id.rl_header) && shown(R.id.tv_exit) && !shown(R.id.tv_login));
        assertEquals("小美", text(R.id.tv_name));
        assertEquals(TestBackend.DEMO_MOBILE, text(R.id.tv_phone));
        ImageView avatar = centre.findViewById(R.id.img_header);
        // The avatar can only be tapped usefully once its bitmap has loaded.
        settleUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);
        avatar.performClick();
        Intent viewer = started(ImageWatcherActivity.class);
        assertEquals(server.backend().url() + "img/user1.png", viewer.getStringArrayListExtra("image_array").get(0));
        ImageWatcherActivity watcher = open(ImageWatcherActivity.class, viewer);
        assertEquals(1, ((ViewPager) watcher.findViewById(R.id.id_viewpager)).getAdapter().getCount());
        // Without the "intent" extra the viewer hides its action bar; the last test passes that
        // extra and sees the bar.
        assertEquals(View.GONE, watcher.findViewById(R.id.rl_action).getVisibility());
        centre.findViewById(R.id.tv_exit).performClick();
        started(LoginActivity.class);
        // Logging out clears the stored user and starts LoginActivity.
        assertNull(DataCenter.getInstance().getUserInfo());
        assertEquals("", JPushInterface.alias);
        // Pausing and resuming makes the centre redraw in its logged-out state.
        main.pause().resume();
        settle(100);
        assertTrue(shown(R.id.tv_login));
        assertFalse(shown(R.id.rl_header) || shown(R.id.tv_exit));
        assertEquals("", text(R.id.tv_credit_count));
        // a new user, without an avatar, sees only their own data
        String mobile = "13900000002";
        // Both jobs run directly against the backend, and the check code is read from it, without
        // going through any screen.
        assertTrue(server.run(new SendCheckCodeJob(mobile, false, true), SendCheckCodeEvent.class).isSuccess);
        assertTrue(server.run(new RegisterJob(mobile, "654321", server.backend().code(mobile), "test-device", 0, 0), RegisterEvent.class).isSuccess);
        // The centre updates to the new user without being reopened.
        settleUntil(() -> text(R.id.tv_phone).equals(mobile));
        assertEquals("20分", text(R.id.tv_credit_count));
        assertEquals("用户0002", text(R.id.tv_name));
        // A user without an avatar gets a ColorDrawable and no BitmapDrawable.
        assertTrue(avatar.getDrawable() instanceof ColorDrawable);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the view, lets the screen it opens for a result act, and hands that screen's answer back. */
    private static <A extends Activity> void answer(Activity screen, int id, Class<A> cls, Consumer<A> act) {
        screen.findViewById(id).performClick();
        // The intent is taken from the queue, so the same request can later be answered by reply.
        Intent intent = started(cls);
        A next = open(cls, intent);
        act.accept(next);
        // The lambda must have made the child screen finish with its result before this hands the
        // result back to screen.
        reply(screen, intent, next);
    }

    /** Types the text in the edit screen and saves it. */
    private static void type(EditActivity edit, String text) {
        ((EditText) edit.findViewById(R.id.et_content)).setText(text);
        // The edit screen checks the text when submit is tapped, and shows a toast when the text
        // is rejected.
        edit.findViewById(R.id.tv_action_submit).performClick();
    }

    @Test
    public void editTheProfileFromTheCentre() throws Exception {
        // The one picture prepared by OrdersTest.pictures; the crop screen is checked to receive
        // this file.
        String photo = OrdersTest.pictures(1).get(0);
        server.loginDemo();
        ActivityController<MainActivity> main = openCentre();
        centre.findViewById(R.id.rl_header).performClick();
        ModifyInfoActivity screen = follow(ModifyInfoActivity.class);
        // Waiting until the sex is shown ensures the profile has loaded before any row is edited.
        settleUntil(() -> text(screen, R.id.tv_sex).equals("女"));
        answer(screen, R.id.rl_nickname, EditActivity.class, edit -> {
            assertEquals("小美", text(edit, R.id.et_content));
            // A blank name is rejected.
            type(edit, " ");
            assertEquals("修改内容不能为空！", toast());
            // A space inside the name is rejected too, so only the third text is saved.
            type(edit, "小 美");
            assertEquals("昵称必须由数字、字母或者中文组成", toast());
            type(edit, "美美");
        });
        settleUntil(() -> text(screen, R.id.tv_nickname).equals("美美"));
        answer(screen, R.id.rl_name, EditActivity.class, edit -> type(edit, "王美美"));
        settleUntil(() -> text(screen, R.id.tv_name).equals("王美美"));
        answer(screen, R.id.rl_sex, SelectorActivity.class, selector -> {
            ListView sexes = selector.findViewById(R.id.listview);
            // Row 0 of the selector is the value the assertion below expects.
            sexes.performItemClick(sexes.getChildAt(0), 0, 0);
        });
        settleUntil(() -> text(screen, R.id.tv_sex).equals("男"));
        // The avatar: a picture of the album, cropped, then uploaded.
        answer(screen, R.id.rl_header, AlbumActivity.class, album -> {
            GridView grid = album.findViewById(R.id.id_gridView);
            // The grid shows one extra cell before the pictures, so the single picture is child 1.
            settleUntil(() -> grid.getChildCount() == 1 + 1);
            grid.getChildAt(1).findViewById(R.id.id_item_image).performClick();
        });
        Intent crop = started(CropImageActivity.class);
        // The crop screen receives the chosen picture as a file URI.
        assertEquals(Uri.fromFile(new File(photo)), crop.getData());
        CropImageActivity cropper = open(CropImageActivity.class, crop);
        // Done counts once the picture is loaded and saves it.
        settleUntil(() -> cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick() && cropper.isFinishing());
        // The waiter is registered before reply, because reply starts the upload.
        TestBackend.Waiter<SetHeadImageEvent> upload = TestBackend.expect(SetHeadImageEvent.class);
        reply(screen, crop, cropper);
        // The uploaded avatar is stored under the backend's "up/" path.
        assertTrue(upload.await().headerImgUrl.startsWith(server.backend().url() + "up/"));
        main.pause().resume();
        // The name shown after resume is the nickname saved above, read again from the profile.
        settleUntil(() -> text(R.id.tv_name).equals("美美"));
    }

    /** Opens the history screen behind that row of the centre, after booking n orders that pay with points and balance. */
    private Activity history(int row, Class<? extends Activity> cls, int booked) throws Exception {
        server.loginDemo();
        // Each booked order spends points and balance, which adds entries to both histories.
        OrdersTest.book(booked);
        openCentre();
        centre.findViewById(row).performClick();
        Activity screen = follow(cls);
        ListView list = screen.findViewById(R.id.autoload_listview);
        // The ten rows of the first page, plus one extra view before them and one after.
        settleUntil(() -> list.getCount() == 1 + 10 + 1);
        return screen;
    }

    /** The history list's first row (content, money) and, once scrolled to its end, its length. */
    private static String rows(Activity screen) {
        ListView list = screen.findViewById(R.id.autoload_listview);
        // Row 1 is built before the list scrolls; index 0 is the extra view in front of the rows.
        View first = list.getAdapter().getView(1, null, list);
        // Selecting the last row of the page and scrolling past it makes the list ask for the next
        // page, which holds the eleventh row.
        list.setSelection(10);
        settle(100);
        list.scrollListBy(500);
        settleUntil(() -> list.getCount() == 1 + 11 + 1);
        return ((TextView) first.findViewById(R.id.tv_content)).getText() + " "
                + ((TextView) first.findViewById(R.id.tv_money)).getText();
    }

    @Test
    public void pointsShowTheTotalAndPageThroughTheHistory() throws Exception {
        Activity screen = history(R.id.rl_credit, CreditActivity.class, 3);
        // Each order deducted 1 point.
        assertEquals("消费抵扣 -1", rows(screen));
        // The demo user's 140 points, less 1 for each of the three orders, give 137.
        settleUntil(() -> text(screen, R.id.tv_balance).equals("137"));
        server.refreshFailsAndStops("User.Q4", GetPointsLogEvent.class, screen.findViewById(R.id.swipe_refresh));
    }

    @Test
    public void balanceShowsTheTotalAndPagesThroughTheHistory() throws Exception {
        Activity screen = history(R.id.rl_money, MyBalanceActivity.class, 7);
        // Each order spent 1.00 of the balance.
        assertEquals("支出 -1.00", rows(screen));
        // Seven orders at 1.00 each leave 193.00.
        settleUntil(() -> text(screen, R.id.tv_balance).equals("193.00"));
        server.refreshFailsAndStops("User.Q3", GetBalanceLogEvent.class, screen.findViewById(R.id.swipe_refresh));
    }

    /** Turns the collections to that tab and taps its second row once the list is there. */
    private static void collected(CollectionActivity screen, int tab) {
        // The strip's first child holds the tab views, so its child at index tab is that tab's
        // button.
        ViewGroup strip = screen.findViewById(R.id.pager_title_strip);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(tab).performClick();
        settle(100);
        ListView list = ((ListItemFragment<?>) screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab)).getAutoList();
        // Two collected entries plus the footer.
        settleUntil(() -> list.getCount() == 2 + 1);
        // Child 1 is the second entry.
        list.performItemClick(list.getChildAt(1), 1, 1);
    }

    @Test
    public void collectionsListItemsArtificersAndShopsAndOpenThem() {
        server.loginDemo();
        openCentre();
        centre.findViewById(R.id.rl_collection).performClick();
        CollectionActivity screen = follow(CollectionActivity.class);
        // Fragment 0 is the items tab, whose list is a RecyclerView rather than an auto-loading
        // ListView.
        List<Fragment> tabs = screen.getSupportFragmentManager().getFragments();
        RecyclerView items = tabs.get(0).getView().findViewById(R.id.recycler_view);
        settleUntil(() -> items.getChildCount() == 2);
        items.getChildAt(1).performClick();
        // The second collected item has id 1008.
        assertEquals(1008, started(HairItemDetailActivity.class).getLongExtra("projectId", 0));
        server.refreshFailsAndStops("Collection.Q3", GetCollectServiceItemListEvent.class, tabs.get(0).getView().findViewById(R.id.swipe_refresh));
        collected(screen, 1);
        // Tab 1 lists artificers, and its second entry has id 4.
        assertEquals(4, started(TechnicianDetailActivity.class).getLongExtra("technicianID", 0));
        collected(screen, 2);
        // Tab 2 lists shops, and its second entry has id 3.
        assertEquals(3, started(HairStoreDetailActivity.class).getIntExtra("storeId", 0));
    }

    @Test
    public void feedbackNeedsTextThenIsSent() {
        server.loginDemo();
        openCentre();
        centre.findViewById(R.id.rl_feedback).performClick();
        FeedBackActivity screen = follow(FeedBackActivity.class);
        // Submitting with no text shows a toast and sends nothing.
        screen.findViewById(R.id.tv_action_submit).performClick();
        assertEquals("内容不能为空", toast());
        ((EditText) screen.findViewById(R.id.et_feedback)).setText("希望多些门店");
        screen.findViewById(R.id.tv_action_submit).performClick();
        // After a successful send, the screen finishes itself.
        settleUntil(screen::isFinishing);
        assertEquals("反馈成功", toast());
    }

    /** The web page screen that the app opened, and the page it loads. */
    private static String page() {
        WebViewActivity page = follow(WebViewActivity.class);
        // The URL is read from the WebView's Robolectric shadow.
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void aboutAndPrivacyPagesAndCustomerService() {
        server.loginDemo();
        openCentre();
        // Waits until the user's phone number has been loaded.
        settleUntil(() -> !DataCenter.getInstance().getPhone().isEmpty());
        centre.findViewById(R.id.rl_about).performClick();
        assertEquals(server.backend().url() + "page/about", page());
        // The privacy page is reached from RegisterActivity, opened directly.
        RegisterActivity register = open(RegisterActivity.class);
        register.findViewById(R.id.tv_service_msg).performClick();
        assertEquals(server.backend().url() + "page/privacy", page());
        centre.findViewById(R.id.rl_customer).performClick();
        CustomerActivity service = follow(CustomerActivity.class);
        assertEquals("400-800-1234", text(service, R.id.tv_phone));
        // Tapping the number starts a call intent.
        service.findViewById(R.id.tv_phone).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
    }

    @Test
    public void imageViewerDeletesInItsEditMode() throws Exception {
        List<String> files = OrdersTest.pictures(2);
        ArrayList<String> images = new ArrayList<>();
        for (String file : files) images.add("file://" + file);
        ImageWatcherActivity viewer = open(ImageWatcherActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ImageWatcherActivity.class).putExtra("image_array", images).putExtra("page_position", 1).putExtra("intent", "ok"));
        ViewPager pager = viewer.findViewById(R.id.id_viewpager);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.rl_action).getVisibility());
        assertEquals(1, pager.getCurrentItem());
        // Deletes the picture on the current page, the second one, which leaves a single page.
        viewer.findViewById(R.id.imgbtn_action_delete).performClick();
        settle(100);
        assertEquals(1, pager.getAdapter().getCount());
        viewer.findViewById(R.id.imgbtn_action_back).performClick();
        assertTrue(viewer.isFinishing());
        assertEquals(files.subList(0, 1), shadowOf(viewer).getResultIntent().getStringArrayListExtra("list"));
    }
}
