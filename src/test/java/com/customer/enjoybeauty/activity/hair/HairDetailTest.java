package com.customer.enjoybeauty.activity.hair;

import static com.customer.enjoybeauty.Screens.follow;
import static com.customer.enjoybeauty.Screens.open;
import static com.customer.enjoybeauty.Screens.settle;
import static com.customer.enjoybeauty.Screens.started;
import static com.customer.enjoybeauty.Screens.toast;
import static com.customer.enjoybeauty.activity.hair.HairTest.app;
import static com.customer.enjoybeauty.activity.hair.HairTest.click;
import static com.customer.enjoybeauty.activity.hair.HairTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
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
import com.customer.enjoybeauty.tools.imagewatcher.ImageWatcherActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The item, shop and artificer details, opened as the app's Navigation opens them. */
@RunWith(RobolectricTestRunner.class)
public class HairDetailTest {
    @Rule
    public final TestBackend server = new TestBackend();

    private static <A extends Activity> A detail(Class<A> cls) {
        A a = follow(cls);
        settle(500);
        return a;
    }

    private static HairItemDetailActivity item(long id) {
        Navigation.goProjectDetailPage(open(MainActivity.class), id);
        return detail(HairItemDetailActivity.class);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.img_share)).getDrawable()).getCreatedFromResId();
    }

    /** The five star tabs of the reviews screen; the rows of the five-star one. */
    private static ListView fiveStars(EvaluationForHairItemActivity ev) {
        ViewPager pager = ev.findViewById(R.id.sub_pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("五星", pager.getAdapter().getPageTitle(0));
        assertEquals("一星", pager.getAdapter().getPageTitle(4));
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.autoload_listview);
    }

    @Test
    public void itemDetailShowsItsArtificerCollectsAfterLoginAndOpensReviews() {
        HairItemDetailActivity d = item(1001);
        assertEquals("精剪造型", text(d, R.id.tv_action_title));
        assertEquals("￥88", text(d, R.id.tv_price));
        assertEquals("技师：Tony 王", text(d, R.id.tv_name));
        assertEquals("门店：丝域造型(湖滨店)", text(d, R.id.tv_place));
        assertEquals("顾客评价(2)", text(d, R.id.tv_evaluation_num));
        click(d, R.id.img_share);
        started(LoginActivity.class);
        server.loginDemo();
        click(d, R.id.img_share);
        assertEquals("收藏成功", toast());
        assertEquals(R.mipmap.collection, icon(d));
        d = item(1001); // the server keeps it
        assertEquals(R.mipmap.collection, icon(d));
        click(d, R.id.img_share);
        assertEquals("取消收藏成功", toast());
        assertEquals(R.mipmap.collection_empty, icon(item(1001)));
        click(d, R.id.customer_evaluation_layout);
        ListView five = fiveStars(detail(EvaluationForHairItemActivity.class));
        assertEquals("技术一流，下次还来。,Tony老师剪得很用心，发型很满意！", rows(five, R.id.tv_content, 2));
        five.getAdapter().getView(1, null, five).findViewById(R.id.left_img).performClick();
        ImageWatcherActivity photo = follow(ImageWatcherActivity.class);
        assertTrue(photo.getIntent().getStringArrayListExtra("image_array").get(0).endsWith("/img/comment1.png"));
    }

    @Test
    public void itemDetailWithoutReviewsAndDisabledSaysSo() {
        HairItemDetailActivity d = item(1021);
        click(d, R.id.customer_evaluation_layout);
        assertEquals("暂无评价信息", toast());
        click(d, R.id.make_appointment);
        assertEquals("此项目已下架", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void shopDetailCollectsCallsAndOpensItsArtificersAndItems() {
        server.loginDemo();
        Navigation.goShopDetailPage(open(MainActivity.class), 1);
        HairStoreDetailActivity s = detail(HairStoreDetailActivity.class);
        assertEquals("丝域造型(湖滨店)", text(s, R.id.tv_action_title));
        assertEquals("杭州市上城区东坡路18号", text(s, R.id.tv_place));
        assertEquals("技师(2)", text(s, R.id.tv_technician));
        assertEquals("项目(4)", text(s, R.id.tv_project));
        assertEquals(R.mipmap.collection, icon(s)); // a favourite of the demo user
        click(s, R.id.img_share);
        assertEquals("取消收藏成功", toast());
        assertEquals(R.mipmap.collection_empty, icon(s));
        click(s, R.id.image_phone);
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-87001001", call.getDataString());
        click(s, R.id.rl_technician);
        ListView artificers = detail(TechnicianListActivity.class).findViewById(R.id.autoload_listview);
        assertEquals("Tony 王,Kevin 李", rows(artificers, R.id.tv_name, 2));
        artificers.performItemClick(artificers.getChildAt(1), 1, 0);
        assertEquals(2L, started(TechnicianDetailActivity.class).getLongExtra("technicianID", 0));
        click(s, R.id.rl_project);
        ViewGroup grid = detail(HairStoreProjectActivity.class).findViewById(R.id.recycler_view);
        assertEquals("精剪造型,日系烫发,时尚染发,深层护发", rows(grid, R.id.desc, 4));
        grid.getChildAt(3).performClick();
        assertEquals(1004L, started(HairItemDetailActivity.class).getLongExtra("projectId", 0));
    }

    @Test
    public void artificerDetailShowsAlbumShopReviewsItemsAndCollects() {
        server.loginDemo();
        Navigation.goArtificerDetailPage(open(MainActivity.class), 8);
        TechnicianDetailActivity t = detail(TechnicianDetailActivity.class);
        assertEquals("阿杰", text(t, R.id.tv_action_title));
        assertEquals("潮派沙龙(余杭店)", text(t, R.id.tv_local));
        assertEquals("顾客评价(2)", text(t, R.id.tv_comments_count));
        assertEquals("服务项目(5)", text(t, R.id.tv_prj_title));
        assertEquals("男士快剪,造型烫染套餐,男士纹理烫,头皮护理", rows(t.findViewById(R.id.recycler_view), R.id.desc, 4));
        assertTrue(t.findViewById(R.id.rl_more).isEnabled());
        click(t, R.id.rl_more);
        TechnicianItemListActivity all = detail(TechnicianItemListActivity.class);
        assertEquals(5, ((android.support.v7.widget.RecyclerView) all.findViewById(R.id.hair_item_recycler_view)).getAdapter().getItemCount());
        click(t, R.id.image1);
        ImageWatcherActivity photo = follow(ImageWatcherActivity.class);
        assertTrue(photo.getIntent().getStringArrayListExtra("image_array").get(0).endsWith("/img/album8a.png"));
        click(t, R.id.rl_local);
        assertEquals(5, started(HairStoreDetailActivity.class).getIntExtra("storeId", 0));
        click(t, R.id.rl_comment);
        ListView five = fiveStars(detail(EvaluationForHairItemActivity.class));
        assertEquals("快剪又快又好，性价比高。", rows(five, R.id.tv_content, 1));
        assertEquals(R.mipmap.collection_empty, icon(t));
        click(t, R.id.img_share);
        assertEquals("收藏成功", toast());
        assertEquals(R.mipmap.collection, icon(t));
    }
}
