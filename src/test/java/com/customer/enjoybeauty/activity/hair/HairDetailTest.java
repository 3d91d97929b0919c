/*
 * Each test starts at MainActivity and calls a Navigation method to reach a detail screen, then
 * follows the screen that was started. It checks the texts the screen shows, the extras on the
 * intents its rows start, and the collect button's icon and toast. The TestBackend rule serves the
 * data and the demo login. The imported HairTest helpers poll through eq until the screen shows
 * what is expected. Collect state is kept by the backend, so a screen opened again for the same id
 * shows the change that an earlier screen made.
 */
package com.customer.enjoybeauty.activity.hair;

import static com.customer.enjoybeauty.Screens.follow;
import static com.customer.enjoybeauty.Screens.open;
import static com.customer.enjoybeauty.Screens.started;
import static com.customer.enjoybeauty.Screens.toast;
import static com.customer.enjoybeauty.activity.hair.HairTest.app;
import static com.customer.enjoybeauty.activity.hair.HairTest.click;
import static com.customer.enjoybeauty.activity.hair.HairTest.eq;
import static com.customer.enjoybeauty.activity.hair.HairTest.rows;
import static com.customer.enjoybeauty.activity.hair.HairTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.Screens;
import com.customer.enjoybeauty.TestBackend;
import com.customer.enjoybeauty.activity.LoginActivity;
import com.customer.enjoybeauty.activity.MainActivity;
import com.customer.enjoybeauty.activity.hair.item.EvaluationForHairItemActivity;
import com.customer.enjoybeauty.activity.hair.item.HairItemDetailActivity;
import com.customer.enjoybeauty.activity.hair.store.HairStoreDetailActivity;
import com.customer.enjoybeauty.activity.hair.store.HairStoreProjectActivity;
import com.customer.enjoybeauty.activity.hair.technician.TechnicianDetailActivity;
import com.customer.enjoybeauty.activity.hair.technician.TechnicianItemListActivity;
import com.customer.enjoybeauty.activity.hair.technician.TechnicianListActivity;
import com.customer.enjoybeauty.events.GetListByArtificerEvent;
import com.customer.enjoybeauty.events.GetStoreProjectListEvent;
import com.customer.enjoybeauty.tools.imagewatcher.ImageWatcherActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The item, shop and artificer details, opened as the app's Navigation opens them. */
@RunWith(RobolectricTestRunner.class)
public class HairDetailTest {
    /**
     * JUnit makes a new test instance, and so a new TestBackend, for each test method.
     */
    @Rule
    public final TestBackend server = new TestBackend();

    private static HairItemDetailActivity item(long id) {
        // Each call opens a fresh MainActivity and a fresh detail screen, so the detail is loaded
        // again from the backend.
        Navigation.goProjectDetailPage(open(MainActivity.class), id);
        return follow(HairItemDetailActivity.class);
    }

    private static int icon(Activity a) {
        // Gives the resource id that the collect button's drawable was created from, read through
        // its Robolectric shadow, so a test can tell collection from collection_empty.
        return shadowOf(((ImageView) a.findViewById(R.id.img_share)).getDrawable()).getCreatedFromResId();
    }

    /** The reviews screen: five star tabs; the rows of the five-star one. */
    private static ListView fiveStars() {
        // Reads the review screen that the last tap started.
        ViewPager pager = follow(EvaluationForHairItemActivity.class).findViewById(R.id.sub_pager);
        // The tabs run from five stars at index 0 to one star at index 4.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("五星", pager.getAdapter().getPageTitle(0));
        assertEquals("一星", pager.getAdapter().getPageTitle(4));
        // Reads the list from the fragment that the adapter gives for tab 0, which is the
        // five-star tab.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.autoload_listview);
    }

    private static void photo(String url) {
        // Uses endsWith because the viewer receives the full URL, with the backend's address in
        // front of the path.
        assertTrue(follow(ImageWatcherActivity.class).getIntent().getStringArrayListExtra("image_array").get(0).endsWith(url));
    }

    /**
     * The same item is opened three times so that each collect change can be seen after a reload
     * from the backend; the reviews are opened from the first screen, which is still alive.
     */
    @Test
    public void itemDetailShowsItsArtificerCollectsAfterLoginAndOpensReviews() {
        HairItemDetailActivity d = item(1001);
        // Waiting here makes sure the detail has arrived, so the four texts below can be read at
        // once.
        eq("技师：Tony 王", () -> text(d, R.id.tv_name));
        assertEquals("精剪造型,￥88,门店：丝域造型(湖滨店),顾客评价(2)", String.join(",", text(d, R.id.tv_action_title),
                text(d, R.id.tv_price), text(d, R.id.tv_place), text(d, R.id.tv_evaluation_num)));
        click(d, R.id.rl_technician);
        // The default of 0 makes the assertion fail if the extra is missing.
        assertEquals(1L, started(TechnicianDetailActivity.class).getLongExtra("technicianID", 0));
        // While logged out, the collect button starts LoginActivity and does not collect.
        click(d, R.id.img_share);
        started(LoginActivity.class);
        server.loginDemo();
        // After the login, the same tap now collects.
        click(d, R.id.img_share);
        eq("收藏成功", Screens::toast);
        assertEquals(R.mipmap.collection, icon(d));
        HairItemDetailActivity again = item(1001); // the server keeps it
        eq(R.mipmap.collection, () -> icon(again));
        // A second tap on a collected item removes it.
        click(again, R.id.img_share);
        eq("取消收藏成功", Screens::toast);
        HairItemDetailActivity third = item(1001);
        // Waiting for the name first ensures the icon is read after the detail has loaded and not
        // from the layout default.
        eq("技师：Tony 王", () -> text(third, R.id.tv_name));
        assertEquals(R.mipmap.collection_empty, icon(third));
        click(d, R.id.customer_evaluation_layout);
        ListView five = fiveStars();
        eq("技术一流，下次还来。,Tony老师剪得很用心，发型很满意！", () -> rows(five, R.id.tv_content, 2));
        // Builds row 1 through the adapter and taps its first picture, which opens the image
        // viewer.
        five.getAdapter().getView(1, null, five).findViewById(R.id.left_img).performClick();
        photo("/img/comment1.png");
    }

    @Test
    public void itemDetailWithoutReviewsAndDisabledSaysSo() {
        // until its detail has come (here it fails), the rows and booking do nothing
        Runnable back = server.withhold("SI.Q2");
        HairItemDetailActivity none = item(1021);
        // Taps the technician row, the reviews row and the booking button.
        for (int id : new int[]{R.id.rl_technician, R.id.customer_evaluation_layout, R.id.make_appointment}) click(none, id);
        // None of the three taps may start a screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
        back.run();
        // A new screen is needed, because the first one never got its detail.
        HairItemDetailActivity d = item(1021);
        eq("儿童理发", () -> text(d, R.id.tv_action_title));
        click(d, R.id.customer_evaluation_layout);
        // An item with no reviews shows a toast instead of opening the review screen.
        assertEquals("暂无评价信息", toast());
        click(d, R.id.make_appointment);
        // The booking is refused with a toast, and the assertion below checks that nothing was
        // started.
        assertEquals("此项目已下架", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void shopDetailCollectsCallsAndOpensItsArtificersAndItems() {
        // Login comes first, because the shop's collected icon and its toggle depend on the demo
        // user.
        server.loginDemo();
        Navigation.goShopDetailPage(open(MainActivity.class), 1);
        HairStoreDetailActivity s = follow(HairStoreDetailActivity.class);
        eq("丝域造型(湖滨店)", () -> text(s, R.id.tv_action_title));
        assertEquals("杭州市上城区东坡路18号,技师(2),项目(4)",
                String.join(",", text(s, R.id.tv_place), text(s, R.id.tv_technician), text(s, R.id.tv_project)));
        assertEquals(R.mipmap.collection, icon(s)); // a favourite of the demo user
        click(s, R.id.img_share);
        eq("取消收藏成功", Screens::toast);
        assertEquals(R.mipmap.collection_empty, icon(s));
        click(s, R.id.image_phone);
        Intent call = shadowOf(app()).getNextStartedActivity();
        // Joining the action and the data into one string lets a single assertion show both parts
        // when it fails.
        assertEquals(Intent.ACTION_CALL + " tel:0571-87001001", call.getAction() + " " + call.getDataString());
        click(s, R.id.rl_technician);
        ListView artificers = follow(TechnicianListActivity.class).findViewById(R.id.autoload_listview);
        eq("Tony 王,Kevin 李", () -> rows(artificers, R.id.tv_name, 2));
        // Child 1 is the second artificer, whose id is 2.
        artificers.performItemClick(artificers.getChildAt(1), 1, 0);
        assertEquals(2L, started(TechnicianDetailActivity.class).getLongExtra("technicianID", 0));
        click(s, R.id.rl_project);
        HairStoreProjectActivity items = follow(HairStoreProjectActivity.class);
        ViewGroup grid = items.findViewById(R.id.recycler_view);
        eq("精剪造型,日系烫发,时尚染发,深层护发", () -> rows(grid, R.id.desc, 4));
        // The backend receives the query name, the event class and the refresh widget of the item
        // list before its rows are tapped.
        server.refreshFailsAndStops("SI.Q6", GetStoreProjectListEvent.class, items.findViewById(R.id.swipe_refresh));
        // Child 3 is the fourth item, which has id 1004.
        grid.getChildAt(3).performClick();
        assertEquals(1004L, started(HairItemDetailActivity.class).getLongExtra("projectId", 0));
    }

    @Test
    public void artificerDetailShowsAlbumShopReviewsItemsAndCollects() {
        server.loginDemo();
        Navigation.goArtificerDetailPage(open(MainActivity.class), 8);
        TechnicianDetailActivity t = follow(TechnicianDetailActivity.class);
        // Waiting for the four item rows ensures the detail has arrived before the other texts are
        // read.
        eq("男士快剪,造型烫染套餐,男士纹理烫,头皮护理", () -> rows(t.findViewById(R.id.recycler_view), R.id.desc, 4));
        assertEquals("阿杰,潮派沙龙(余杭店),顾客评价(2),服务项目(5)", String.join(",", text(t, R.id.tv_action_title),
                text(t, R.id.tv_local), text(t, R.id.tv_comments_count), text(t, R.id.tv_prj_title)));
        // The "more" row must be enabled, because the click below relies on it.
        assertTrue(t.findViewById(R.id.rl_more).isEnabled());
        click(t, R.id.rl_more);
        TechnicianItemListActivity items = follow(TechnicianItemListActivity.class);
        RecyclerView all = items.findViewById(R.id.hair_item_recycler_view);
        // The header shows five items while the detail grid shows four, and the full list screen
        // has all five.
        eq(5, () -> all.getAdapter().getItemCount());
        server.refreshFailsAndStops("SI.Q5", GetListByArtificerEvent.class, items.findViewById(R.id.swipe_refresh));
        click(t, R.id.image1);
        // image1 is the first album picture.
        photo("/img/album8a.png");
        click(t, R.id.rl_local);
        // The shop id is passed as an int extra, unlike the long ids used for artificers and
        // items.
        assertEquals(5, started(HairStoreDetailActivity.class).getIntExtra("storeId", 0));
        click(t, R.id.rl_comment);
        ListView five = fiveStars();
        eq("快剪又快又好，性价比高。", () -> rows(five, R.id.tv_content, 1));
        // The artificer starts out not collected for the demo user, so a single tap collects it.
        assertEquals(R.mipmap.collection_empty, icon(t));
        click(t, R.id.img_share);
        eq("收藏成功", Screens::toast);
        assertEquals(R.mipmap.collection, icon(t));
    }
}
