/*
 * Tests HairActivity, reached from the MainActivity home tiles, and holds the static helpers that
 * the detail tests import. eq polls the UI, letting the app run between checks, until a supplier
 * returns the expected value; rows, text, tab and list read the views on which these checks rely.
 * click taps through the window's decor view and settles, and dragUp sends a slow touch drag that
 * scrolls a list without a fling. The TestBackend rule serves the items, shops and artificers that
 * the lists show.
 */
package com.customer.enjoybeauty.activity.hair;

import static com.customer.enjoybeauty.Screens.follow;
import static com.customer.enjoybeauty.Screens.open;
import static com.customer.enjoybeauty.Screens.pull;
import static com.customer.enjoybeauty.Screens.settle;
import static com.customer.enjoybeauty.Screens.started;
import static com.customer.enjoybeauty.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.TestBackend;
import com.customer.enjoybeauty.activity.MainActivity;
import com.customer.enjoybeauty.activity.hair.item.HairItemDetailActivity;
import com.customer.enjoybeauty.activity.hair.store.HairStoreDetailActivity;
import com.customer.enjoybeauty.activity.hair.technician.TechnicianDetailActivity;
import com.customer.enjoybeauty.entity.City;
import com.customer.enjoybeauty.events.GetProjectListEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Supplier;

/** The hair, nail and beauty screen from the home tiles: its three tabs, the category filter and the lists. */
@RunWith(RobolectricTestRunner.class)
public class HairTest {
    /**
     * JUnit makes a new instance, and so a new backend, for each test method.
     */
    @Rule
    public final TestBackend server = new TestBackend();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the app work until the screen shows what is expected (10 s at most), then asserts it. */
    static <T> void eq(T expected, Supplier<T> shown) {
        // The deadline is wall-clock time, and each failed check is followed by settle(100), so a
        // value that never appears costs about ten seconds.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; settle(100)) {
            try {
                if (expected.equals(shown.get())) return;
            } catch (RuntimeException notYet) {
                // not shown yet
            }
        }
        // This last read is not guarded, so an exception surfaces here; the latest toast is added
        // to the message because error replies often show up there.
        assertEquals("latest toast: " + toast(), expected, shown.get());
    }

    /** The next screen the app starts, once it asks for one. */
    static <A extends Activity> A next(Class<A> cls) {
        // peekNextStartedActivity leaves the intent in the queue, so follow can still take it.
        eq(true, () -> shadowOf(app()).peekNextStartedActivity() != null);
        return follow(cls);
    }

    /** The text of view id in the first n rows (a list's rows as its adapter makes them), joined by commas. */
    static String rows(ViewGroup list, int id, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // For an AdapterView, each row is built with getView(i, null, list), so rows that are
            // off screen can be read too; other groups, such as a RecyclerView, only give children
            // that are already laid out.
            View row = list instanceof AdapterView ? ((AdapterView<?>) list).getAdapter().getView(i, null, list) : list.getChildAt(i);
            // For n = 2 with texts a and b, the result is "a,b"; fewer than n rows throw, which eq
            // treats as not shown yet.
            b.append(i > 0 ? "," : "").append(((TextView) row.findViewById(id)).getText());
        }
        return b.toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View tab(FragmentActivity a, String tag) {
        // Throws a NullPointerException while no fragment has that tag or while its view is not
        // made yet.
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    static ListView list(FragmentActivity a, String tag) {
        return tab(a, tag).findViewById(R.id.autoload_listview);
    }

    static void click(Activity a, int id) {
        // Searching from the decor view finds ids anywhere in the window, including the title bar.
        click(a.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Lets the main looper run the work that the tap posted before the caller checks the
        // result.
        settle(100);
    }

    static HairActivity hair(MainActivity main, int tile) {
        click(main, tile);
        return follow(HairActivity.class);
    }

    /** A user's slow drag upwards across the view, which scrolls a list without a fling. */
    static void dragUp(View v) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at three quarters of the height, so for a height of 800 it runs from y
        // 600 up to y 300.
        int x = v.getWidth() / 2, y = v.getHeight() * 3 / 4;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 30 px each, 100 ms apart, make 300 px in one second, slow enough that no
        // fling starts.
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, MotionEvent.ACTION_MOVE, x, y - 30 * i, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 300, 0));
        // Gives any loading that the scroll triggered time to run.
        settle(300);
    }

    @Test
    public void homeTileOpensTheIndustrysTabsAndTheFilterNarrowsItems() {
        MainActivity main = open(MainActivity.class);
        HairActivity hair = hair(main, R.id.img_mei_fa);
        RecyclerView grid = hair.findViewById(R.id.hair_item_recycler_view);
        eq("精剪造型,日系烫发", () -> rows(grid, R.id.desc, 2));
        click(hair, R.id.filter);
        // The filter shows its categories in a popup whose content is a ListView.
        ListView categories = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        eq("剪发,烫发,染发,护发", () -> rows(categories, R.id.tv_tag, 4));
        // Picks the second category, which narrows the grid to four items.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        eq("日系烫发,陶瓷烫,造型烫染套餐,男士纹理烫", () -> rows(grid, R.id.desc, 4));
        assertEquals(4, grid.getAdapter().getItemCount());
        click(hair, R.id.store);
        // The category filter is hidden while the shop tab is shown.
        assertEquals(View.GONE, hair.findViewById(R.id.filter).getVisibility());
        eq("丝域造型(湖滨店),型格美发(西湖店),潮派沙龙(余杭店)", () -> rows(list(hair, "HairStoreFragment"), R.id.tv_place, 3));
        assertEquals(4, list(hair, "HairStoreFragment").getCount()); // and the footer
        click(hair, R.id.teacher);
        eq("Tony 王,Kevin 李,Amy 陈,阿杰", () -> rows(list(hair, "HairTechnicianFragment"), R.id.tv_name, 4));
        click(hair, R.id.item);
        assertEquals(View.VISIBLE, hair.findViewById(R.id.filter).getVisibility());
        // The nail tile: the nail categories.
        click(hair(main, R.id.img_mei_jia), R.id.filter);
        ListView nails = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        // The nail tile opens its own HairActivity, whose filter lists other categories.
        eq("美甲,美睫,手足护理", () -> rows(nails, R.id.tv_tag, 3));
    }

    @Test
    public void itemsSortPageRefreshShowEmptyAndOpen() throws Exception {
        MainActivity main = open(MainActivity.class);
        HairActivity hair = hair(main, R.id.img_mei_fa);
        RecyclerView grid = hair.findViewById(R.id.hair_item_recycler_view);
        eq("精剪造型,日系烫发", () -> rows(grid, R.id.desc, 2)); // the first page, before the user sorts
        // Tapping the same sort twice changes the order, as each pair of expected rows shows; the
        // default sort at the end brings back the first order.
        int[] sorts = {R.id.sold_filter, R.id.sold_filter, R.id.price_filter, R.id.price_filter, R.id.default_filter};
        String[] firsts = {"儿童理发,头皮护理", "男士快剪,精剪造型", "男士快剪,儿童理发", "造型烫染套餐,陶瓷烫", "精剪造型,日系烫发"};
        for (int i = 0; i < sorts.length; i++) {
            click(hair, sorts[i]);
            // Copied into a local because the lambda needs an effectively final value.
            String first = firsts[i];
            eq(first, () -> rows(grid, R.id.desc, 2));
        }
        grid.getChildAt(0).performClick();
        assertEquals(1001L, started(HairItemDetailActivity.class).getLongExtra("projectId", 0));
        // 11 items: a page of 10, the 11th when the user scrolls to the end.
        assertEquals(10, grid.getAdapter().getItemCount());
        // At most 20 drags, stopping as soon as the grid cannot scroll further down.
        for (int i = 0; i < 20 && grid.canScrollVertically(1); i++) dragUp(grid);
        eq(11, () -> grid.getAdapter().getItemCount());
        // A pull to refresh (the widget calls its listener) loads page 1 again.
        SwipeRefreshLayout swipe = hair.findViewById(R.id.swipe_refresh);
        pull(swipe);
        eq(10, () -> grid.getAdapter().getItemCount());
        eq(false, swipe::isRefreshing);
        // stopping at the end twice before the next page has come asks for it once
        RecyclerView.OnScrollListener scroll = ReflectionHelpers.getField(grid, "mScrollListener");
        scroll.onScrollStateChanged(grid, RecyclerView.SCROLL_STATE_IDLE);
        scroll.onScrollStateChanged(grid, RecyclerView.SCROLL_STATE_IDLE);
        eq(11, () -> grid.getAdapter().getItemCount());
        settle(300);
        // After a further 300 ms the count is still 11, which shows that the second idle did not
        // load the page again.
        assertEquals(11, grid.getAdapter().getItemCount());
        server.refreshFailsAndStops("SI.Q1", GetProjectListEvent.class, swipe);
        // A city without hair shops: the empty background.
        City ningbo = new City();
        // A city id for which the backend has no hair items.
        ningbo.setCityID(330200);
        DataCenter.getInstance().setCity(ningbo);
        // A new HairActivity is opened so that it loads with the changed city.
        RecyclerView empty = hair(main, R.id.img_mei_fa).findViewById(R.id.hair_item_recycler_view);
        eq(R.mipmap.empty_back, () -> shadowOf(empty.getBackground()).getCreatedFromResId());
        assertEquals(0, empty.getAdapter().getItemCount());
    }

    @Test
    public void shopAndArtificerListsOpenTheirDetailsAndArtificersSort() {
        HairActivity hair = hair(open(MainActivity.class), R.id.img_mei_fa);
        click(hair, R.id.store);
        // Three shops and the footer.
        eq(4, () -> list(hair, "HairStoreFragment").getCount());
        ListView shops = list(hair, "HairStoreFragment");
        shops.performItemClick(shops.getChildAt(1), 1, 0);
        assertEquals(2, started(HairStoreDetailActivity.class).getIntExtra("storeId", 0));
        click(hair, R.id.teacher);
        // Four artificers and the footer.
        eq(5, () -> list(hair, "HairTechnicianFragment").getCount());
        ListView artificers = list(hair, "HairTechnicianFragment");
        int[] sorts = {R.id.ll_star_level, R.id.ll_star_level, R.id.ll_order_count, R.id.ll_order_count, R.id.tv_sort};
        // Each entry is the order expected after the matching tap in sorts.
        String[] orders = {"Tony 王,Amy 陈,Kevin 李,阿杰", "Kevin 李,阿杰,Amy 陈,Tony 王", "Tony 王,阿杰,Kevin 李,Amy 陈",
                "Amy 陈,Kevin 李,阿杰,Tony 王", "Tony 王,Kevin 李,Amy 陈,阿杰"};
        for (int i = 0; i < sorts.length; i++) {
            click(tab(hair, "HairTechnicianFragment"), sorts[i]);
            // Copied into a local for the lambda.
            String order = orders[i];
            eq(order, () -> rows(artificers, R.id.tv_name, 4));
        }
        // Row 3 is the artificer with id 8.
        artificers.performItemClick(artificers.getChildAt(3), 3, 0);
        assertEquals(8L, started(TechnicianDetailActivity.class).getLongExtra("technicianID", 0));
    }
}
