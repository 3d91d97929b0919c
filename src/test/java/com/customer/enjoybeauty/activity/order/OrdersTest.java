/*
 * Drives the orders tab of the main screen under Robolectric against the backend that the
 * TestBackend rule runs, logged in as the demo user and clicking through rows as a user would.
 * Helpers open the tab, switch its pages and find rows by building them through the list adapter.
 * Each wait registers a TestBackend waiter for the expected event before the click that triggers
 * it, so the event cannot arrive unseen. book adds orders over a direct request, while pictures
 * and the Pictures provider put image files on the phone and answer MediaStore queries for the
 * album screen. The tab field is set by openTab and read by the later helpers, so openTab must run
 * first.
 */
package com.customer.enjoybeauty.activity.order;

import static com.customer.enjoybeauty.Screens.follow;
import static com.customer.enjoybeauty.Screens.open;
import static com.customer.enjoybeauty.Screens.reply;
import static com.customer.enjoybeauty.Screens.settle;
import static com.customer.enjoybeauty.Screens.settleUntil;
import static com.customer.enjoybeauty.Screens.started;
import static com.customer.enjoybeauty.Screens.toast;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import com.customer.enjoybeauty.entity.OrderDetail;
import com.customer.enjoybeauty.events.ConsumeCommentEvent;
import com.customer.enjoybeauty.events.GetTechDetailEvent;
import com.customer.enjoybeauty.jobs.GetOrderDetailJob;
import com.customer.enjoybeauty.tools.photo.album.AlbumActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.TestBackend;
import com.customer.enjoybeauty.activity.MainActivity;
import com.customer.enjoybeauty.activity.hair.item.CheckAppointmentTimeActivity;
import com.customer.enjoybeauty.activity.hair.store.HairStoreDetailActivity;
import com.customer.enjoybeauty.activity.hair.item.HairItemDetailActivity;
import com.customer.enjoybeauty.activity.hair.technician.TechnicianDetailActivity;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.CreateChargeEvent;
import com.customer.enjoybeauty.events.GetOrderDetailEvent;
import com.customer.enjoybeauty.events.GetOrderListEvent;
import com.customer.enjoybeauty.events.PaySuccessEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.customer.enjoybeauty.utils.ShareUtils;
import com.customer.enjoybeauty.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/** The orders tab of the main screen and what its rows offer, as the demo user. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * A new rule comes with each test instance; the tests log in through it before any screen or
     * request needs a user.
     */
    @Rule
    public final TestBackend server = new TestBackend();
    /**
     * Set by openTab; list, row and tapTab read it, so they throw a NullPointerException if
     * openTab has not run.
     */
    private OrderFragment tab;

    /** Books n more unpaid orders of the logged-in user (item 1001), each paying 1 point and 1 yuan of balance. */
    public static void book(int n) throws Exception {
        // Needs a logged-in user, since its id and token go into every request. Each pass books a
        // date 10 + i days ahead, so for n = 2 the dates are 10 and 11 days from today and no two
        // bookings share a slot. The call is synchronous and fails the test at once if the server
        // refuses.
        User u = DataCenter.getInstance().getUser();
        for (int i = 0; i < n; i++) {
            Map<String, Object> p = new HashMap<>();
            p.put("UserID", u.getUserID());
            p.put("Token", u.getToken());
            p.put("ArtificerID", 1);
            p.put("ServiceItemID", 1001);
            p.put("BookingDate", LocalDate.now().plusDays(10 + i).toString());
            p.put("BookingTime", 10);
            p.put("PointsPay", 1);
            p.put("BalancePay", 1);
            assertTrue(PostRequest.requestSync("Order.C1", p).isSuccessful());
        }
    }

    /** The phone's pictures, as MediaStore lists them to the album. */
    public static class Pictures extends ContentProvider {
        /**
         * Shared with pictures(), which fills it before registering the provider; tests may append
         * to it afterwards, as the album test appends a null.
         */
        static List<String> paths;

        public boolean onCreate() { return true; }

        /**
         * Ignores the uri, projection, filter and sort order and returns one row per entry of
         * paths in the DATA column, in list order; a null entry becomes a row with a null path.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) cursor.addRow(new Object[]{path});
            return cursor;
        }

        public String getType(Uri uri) { return null; }

        /**
         * Nothing is stored: inserts return null, and delete and update report zero rows.
         */
        public Uri insert(Uri uri, ContentValues values) { return null; }

        public int delete(Uri uri, String where, String[] args) { return 0; }

        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** Writes a small picture file. */
    public static String picture(String path) throws IOException {
        // Creates the folders first, since FileOutputStream fails when the parent directory does
        // not exist.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // An 8x8 bitmap compressed as PNG makes a real, decodable image file;
            // try-with-resources closes the stream even if compression throws.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }

    /** Puts n pictures on the phone, in two folders (a, b, a, ...), and lists them in MediaStore. */
    public static List<String> pictures(int n) throws IOException {
        // The shadow reports storage as mounted; the album test later flips it to unmounted to get
        // an empty folder list.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // The folder letter alternates with i, so for n = 4 the files are a/p0, b/p1, a/p2 and
            // b/p3, two per folder.
            paths.add(picture(Environment.getExternalStorageDirectory() + "/DCIM/" + "ab".charAt(i % 2) + "/p" + i + ".png"));
        }
        Pictures.paths = paths;
        // "media" is the MediaStore authority, so the app's image queries reach Pictures instead
        // of a real media database.
        Robolectric.setupContentProvider(Pictures.class, "media");
        return paths;
    }

    /** Opens the orders tab and waits for the first list. */
    private void openTab() {
        // The list request fires on the tab click, so the waiter is made before the click;
        // settle(100) then lets the adapter draw the result before the fragment is looked up by
        // its tag.
        server.loginDemo();
        MainActivity main = open(MainActivity.class);
        TestBackend.Waiter<GetOrderListEvent> list = TestBackend.expect(GetOrderListEvent.class);
        main.findViewById(R.id.order).performClick();
        list.await();
        settle(100);
        tab = (OrderFragment) main.getSupportFragmentManager().findFragmentByTag("OrderFragment");
    }

    /** Taps a tab of the tab strip, as a user does, and waits for its list. */
    private void tapTab(int page) {
        // The strip's first child holds one view per tab, so page picks the tab by position; going
        // through reload means the call returns only after that tab's list has arrived.
        ViewGroup strip = tab.getView().findViewById(R.id.pager_title_strip);
        reload(() -> ((ViewGroup) strip.getChildAt(0)).getChildAt(page).performClick());
    }

    /** Opens the album that the screen asked for and waits until it shows that many tiles. */
    private static AlbumActivity album(Intent intent, int tiles) {
        // Waiting on the grid's child count, not just on the start, ensures the picture query has
        // finished; tiles counts one tile more than the pictures, as the callers' 1 + n shows.
        AlbumActivity album = open(AlbumActivity.class, intent);
        GridView grid = album.findViewById(R.id.id_gridView);
        settleUntil(() -> grid.getChildCount() == tiles);
        return album;
    }

    private ListView list(int page) {
        // Relies on the child fragments being held in page order, so index 0 is the first tab's
        // OrderSortFragment.
        return ((OrderSortFragment) tab.getChildFragmentManager().getFragments().get(page)).getAutoList();
    }

    /** Waits for the list the action asks for. */
    private void reload(Runnable action) {
        // The waiter comes first so a list event posted while the action runs is not missed; an
        // action that requests no list leaves await with no event to receive.
        TestBackend.Waiter<GetOrderListEvent> list = TestBackend.expect(GetOrderListEvent.class);
        action.run();
        list.await();
        settle(100);
    }

    /** Scrolls the list past its first page, as a user does, and waits for the next page. */
    private void nextPage(ListView list) {
        // Selecting position 9, the tenth and last order of a 10-row first page, brings the list's
        // end into view so the following scroll reaches it and asks for the next page.
        list.setSelection(9);
        settle(100);
        reload(() -> list.scrollListBy(500));
    }

    /** The row of the first order in that status on that page, as the list draws it. */
    private View row(int page, String status) {
        ListView list = list(page);
        // Builds each row afresh through the adapter, so rows scrolled off screen are found too;
        // the loop skips the last position, the one the tests' counts add as + 1.
        for (int i = 0; i < list.getCount() - 1; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (status.equals(((TextView) row.findViewById(R.id.tv_status)).getText().toString())) return row;
        }
        // Fails the test when no row on that page carries the status text.
        throw new AssertionError("no " + status);
    }

    /** Answers the confirm dialog that the screen shows with its message, by OK. */
    private static void confirm(String message) {
        // Lets the dialog appear first; a different message fails the assertion before OK is
        // pressed, so the wrong dialog is never confirmed.
        settle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cancelAnUnpaidOrderThenDeleteIt() throws Exception {
        server.loginDemo();
        // Two more unpaid orders make the list run past one 10-row page, so nextPage has a second
        // page to load.
        book(2);
        openTab();
        ListView all = list(0);
        nextPage(all);
        assertEquals(11 + 1, all.getCount());
        row(0, "待支付").findViewById(R.id.tv_cancel).performClick();
        // Confirming the cancel makes the screen reload its list, so confirm runs inside reload;
        // the list then starts over from its first page.
        reload(() -> confirm("确定取消这个订单吗？"));
        assertEquals("取消成功", toast());
        assertEquals(10 + 1, all.getCount()); // the first page again
        assertEquals("删除订单", ((TextView) row(0, "已取消").findViewById(R.id.tv_OK)).getText().toString());
        // tv_OK is the button the pay test taps on an unpaid row; on a cancelled row it carries
        // the delete label checked above.
        row(0, "已取消").findViewById(R.id.tv_OK).performClick();
        reload(() -> confirm("确定删除这个订单吗？"));
        assertEquals("删除成功", toast());
        assertEquals(10 + 1, all.getCount()); // the server's 10 orders
    }

    /** Pays with the payment stand-in: the charge it gets, and its answer back on the pay screen. */
    private static void pay(OrderPayActivity screen) {
        // The charge waiter is set before the tap, and settleUntil only peeks at the next started
        // activity, because started then takes it off the queue for the checks that follow.
        TestBackend.Waiter<CreateChargeEvent> charge = TestBackend.expect(CreateChargeEvent.class);
        screen.findViewById(R.id.tv_pay).performClick();
        charge.await();
        settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = started(WXPayEntryActivity.class);
        // The charge extra is a JSON string, checked only for the order number it names.
        assertTrue(intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"order_no\":\"10009\""));
        reply(screen, intent, open(WXPayEntryActivity.class, intent));
    }

    @Test
    public void payAnUnpaidOrderThroughThePaymentStandIn() {
        openTab();
        row(0, "待支付").findViewById(R.id.tv_OK).performClick();
        // The pay screen asks for the order's details when it opens, so this waiter is registered
        // before follow creates it.
        TestBackend.Waiter<GetOrderDetailEvent> detail = TestBackend.expect(GetOrderDetailEvent.class);
        OrderPayActivity screen = follow(OrderPayActivity.class);
        detail.await();
        settle(100);
        assertEquals("￥80.00", ((TextView) screen.findViewById(R.id.tv_third_pay)).getText().toString());
        pay(screen);
        // While the static paid flag is false the payment activity answers with a failure, and the
        // screen stays open for another try.
        assertEquals("支付失败", toast());
        assertFalse(screen.isFinishing());
        WXPayEntryActivity.paid = true;
        // The finally block clears the static flag even when the wait fails, so no later test
        // starts with payments succeeding.
        try {
            TestBackend.Waiter<PaySuccessEvent> paid = TestBackend.expect(PaySuccessEvent.class);
            pay(screen);
            paid.await();
        } finally {
            WXPayEntryActivity.paid = false;
        }
        assertEquals("支付成功", toast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rescheduleAPaidOrder() {
        openTab();
        // On a paid row the tv_cancel button carries the reschedule label instead of cancel.
        Button reschedule = row(0, "已支付").findViewById(R.id.tv_cancel);
        assertEquals("预约改期", reschedule.getText().toString());
        reschedule.performClick();
        Intent intent = started(CheckAppointmentTimeActivity.class);
        assertEquals(3, intent.getIntExtra("open_type", 0));
        CheckAppointmentTimeActivity screen = open(CheckAppointmentTimeActivity.class, intent);
        List<Fragment> days = screen.getSupportFragmentManager().getFragments();
        // Waits until the day pages exist and the second one has drawn its cells, since the click
        // below reads a child of that RecyclerView.
        settleUntil(() -> days.size() > 1 && ((RecyclerView) days.get(1).getView()).getChildCount() > 0);
        // Tomorrow's page, its first half hour (10:00, free).
        ((RecyclerView) days.get(1).getView()).getChildAt(0).performClick();
        String day = LocalDate.now().plusDays(1).toString();
        assertEquals("预约时间：" + day + " 10:00", ((TextView) screen.findViewById(R.id.tv_book_time)).getText().toString());
        // Confirming inside reload waits for the order list the change brings back, so the row
        // read below already shows the new time.
        reload(() -> screen.findViewById(R.id.tv_confirm).performClick());
        assertTrue(screen.isFinishing());
        assertEquals("您已将预约时间改为" + day + " 10:00", toast());
        assertEquals("预约时间：" + day + " 10:00", ((TextView) row(0, "已支付").findViewById(R.id.tv_appoint_time)).getText().toString());
    }

    /** Taps the grid tile at that position, as the evaluation screen draws it. */
    private static void tile(OrderEvaluationActivity screen, int position) {
        // Builds the tile through the adapter instead of reading the grid's children, so the tap
        // works even before the grid has laid out.
        GridView grid = screen.findViewById(R.id.gridView);
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    @Test
    public void reviewAnOrderWithPhotosAndShareIt() throws Exception {
        // Writes a/p0.png and b/p1.png, so the album shows 1 + 2 tiles.
        List<String> photos = pictures(2);
        openTab();
        tapTab(2);
        row(2, "待评价").findViewById(R.id.tv_OK).performClick();
        // The evaluation screen loads its technician card on opening, so this waiter is set before
        // follow creates it.
        TestBackend.Waiter<GetTechDetailEvent> card = TestBackend.expect(GetTechDetailEvent.class);
        OrderEvaluationActivity screen = follow(OrderEvaluationActivity.class);
        card.await();
        settle(100);
        assertEquals("小雅", ((TextView) screen.findViewById(R.id.tv_technician_name)).getText().toString());
        assertEquals("730单", ((TextView) screen.findViewById(R.id.tv_order_count)).getText().toString());
        // An empty commit is refused on the spot with a toast, before any photo or text is added.
        screen.findViewById(R.id.tv_commit).performClick();
        assertEquals("评价内容不能为空", toast());
        // Two photos from the album, then a third from the camera.
        tile(screen, 0);
        Intent intent = started(AlbumActivity.class);
        AlbumActivity album = album(intent, 1 + 2);
        GridView grid = album.findViewById(R.id.id_gridView);
        // Grid children 1 and 2 are the two pictures; child 0 is the tile that starts the camera
        // further down.
        grid.getChildAt(1).findViewById(R.id.id_item_image).performClick();
        grid.getChildAt(2).findViewById(R.id.id_item_image).performClick();
        album.findViewById(R.id.btn_submit).performClick();
        reply(screen, intent, album);
        // With two photos chosen the add tile sits at position 2, so tapping it opens the album
        // again for a third.
        tile(screen, 2);
        intent = started(AlbumActivity.class);
        album = album(intent, 1 + 2);
        ((GridView) album.findViewById(R.id.id_gridView)).getChildAt(0).findViewById(R.id.id_item_image).performClick();
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writing a file where AlbumActivity.imageFileUri points gives the camera result a real
        // image behind it.
        picture(AlbumActivity.imageFileUri.getPath());
        // the system ends the app while the camera is open, then brings the album back from its saved state
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(album, saved);
        // Clearing the static uri makes the rebuilt album depend only on what it put in the saved
        // bundle.
        AlbumActivity.imageFileUri = null;
        // setup(saved) runs the full lifecycle with the saved bundle; receiveResult then hands it
        // the camera's OK result with no data, the image already sitting in the file.
        album = Robolectric.buildActivity(AlbumActivity.class, intent).setup(saved).get();
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);
        reply(screen, intent, album);
        // Three photos fill the grid and leave no add tile, hence a count of 3.
        assertEquals(3, ((GridView) screen.findViewById(R.id.gridView)).getAdapter().getCount());
        ((EditText) screen.findViewById(R.id.evaluation_edit)).setText("很满意");
        ((RatingBar) screen.findViewById(R.id.rating_bar)).setRating(4);
        TestBackend.Waiter<ConsumeCommentEvent> done = TestBackend.expect(ConsumeCommentEvent.class);
        // The comment result is awaited inside the action, so its success is checked before reload
        // awaits the list that follows it.
        reload(() -> {
            screen.findViewById(R.id.tv_commit).performClick();
            assertTrue(done.await().isSuccess);
        });
        assertEquals("评价成功", toast());
        // Once reviewed the order leaves this tab, whose list shrinks to just the extra position.
        settleUntil(() -> list(2).getCount() == 0 + 1);
        // panelOpened and media are read straight from the share service to see what the app
        // handed it.
        UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");
        assertTrue(share.panelOpened);
        BaseShareContent qq = share.media.get(SHARE_MEDIA.QQ);
        assertEquals("享得美-美业时尚引领者", qq.title);
        assertEquals("刚做的【日式彩绘美甲】，感觉棒棒哒！", qq.text);
        assertEquals(server.backend().url() + "page/share10005", qq.targetUrl);
        // The share image is the local path of the second picture written by pictures(2).
        assertEquals(photos.get(1), qq.image.source);
        // with a remote picture the panel opens at once; QZone gets the picture once it is loaded
        String remote = server.backend().url() + "img/comment.png";
        // Calling openShare with a remote address checks the other branch: the QZone image starts
        // as the address string and turns into a Bitmap once it has been downloaded.
        ShareUtils.openShare(screen, remote, qq.title, qq.text, qq.targetUrl);
        assertEquals(remote, share.media.get(SHARE_MEDIA.QZONE).image.source);
        settleUntil(() -> share.media.get(SHARE_MEDIA.QZONE).image.source instanceof Bitmap);
        // Reads the order back from the server: status 100, the rating of 4 set above, and a third
        // image stored as an http address.
        OrderDetail order = server.run(new GetOrderDetailJob(10005), GetOrderDetailEvent.class).orderDetail;
        assertEquals(100, order.getStatus());
        assertEquals(4, order.getCommentScore());
        assertTrue(order.getCommentImageUrl3().startsWith("http"));
    }

    @Test
    public void albumListsFoldersAndTakesThreePicturesAtMost() throws Exception {
        // Four pictures give folders a and b of two each; the null row and the text file in b must
        // add no tile, which leaves 1 + 4.
        pictures(4);
        Pictures.paths.add(null); // a media row without a file path
        new File(Environment.getExternalStorageDirectory() + "/DCIM/b/notes.txt").createNewFile(); // no picture
        server.loginDemo();
        OrderEvaluationActivity screen = open(OrderEvaluationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderEvaluationActivity.class).putExtra(OrderEvaluationActivity.ORDER_ID, 10005L).putExtra(OrderEvaluationActivity.ARTIFICER_ID, 4L));
        // backing out of the album keeps the add tile
        tile(screen, 0);
        Intent intent = started(AlbumActivity.class);
        AlbumActivity album = album(intent, 1 + 4);
        album.findViewById(R.id.imgbtn_action_back).performClick();
        reply(screen, intent, album);
        assertEquals("add", ((GridView) screen.findViewById(R.id.gridView)).getAdapter().getItem(0));
        tile(screen, 0);
        intent = started(AlbumActivity.class);
        album = album(intent, 1 + 4);
        GridView grid = album.findViewById(R.id.id_gridView);
        // Tapping all four picture tiles: the fourth is refused with a toast, and the submit
        // button counts only 3.
        for (int i = 1; i <= 4; i++) grid.getChildAt(i).findViewById(R.id.id_item_image).performClick();
        assertEquals("最多可以选择3张图片", toast());
        assertEquals("完成(3)", ((Button) album.findViewById(R.id.btn_submit)).getText().toString());
        // The folders: all pictures, then a and b of two each; b shows its two, without the camera.
        album.findViewById(R.id.id_choose_dir).performClick();
        ListView folders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 1 of the folder list must be folder b; its name and count texts are joined with
        // a space for a single check.
        View b = folders.getAdapter().getView(1, null, folders);
        assertEquals("b 2张", ((TextView) b.findViewById(R.id.album_dir_name)).getText() + " "
                + ((TextView) b.findViewById(R.id.album_dir_count)).getText());
        // Choosing b narrows the grid to its two pictures with no camera tile, and the folder
        // button shows b.
        folders.performItemClick(b, 1, 1);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("b", ((TextView) album.findViewById(R.id.id_choose_dir)).getText().toString());
        // Submitting keeps the three pictures chosen before the folder change, so the screen holds
        // three photos and no add item at position 2.
        album.findViewById(R.id.btn_submit).performClick();
        reply(screen, intent, album);
        GridView photos = screen.findViewById(R.id.gridView);
        assertEquals(3, photos.getAdapter().getCount());
        assertFalse(photos.getAdapter().getItem(2).equals("add"));
        // with no storage the folder list opens empty
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        open(AlbumActivity.class, intent).findViewById(R.id.id_choose_dir).performClick();
        assertEquals(0, ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getCount());
    }

    @Test
    public void tabsPageThroughOrdersAndRowsOpenTheirDetails() throws Exception {
        server.loginDemo();
        book(2);
        openTab();
        ListView all = list(0);
        assertEquals(10 + 1, all.getCount());
        // a next page that fails is asked for again by the next scroll
        Runnable back = server.withhold("Order.Q1");
        nextPage(all);
        back.run();
        // The second scroll asks for the same page again and this time gets it, bringing the count
        // to 11 + 1.
        nextPage(all);
        assertEquals(11 + 1, all.getCount());
        tapTab(1);
        assertEquals(6 + 1, list(1).getCount());
        tapTab(2);
        assertEquals(1 + 1, list(2).getCount());
        View row = row(2, "待评价");
        // The row's header, item picture and store area each open their own detail screen with
        // that order's technician, item and store ids.
        row.findViewById(R.id.img_header).performClick();
        assertEquals(4, started(TechnicianDetailActivity.class).getLongExtra("technicianID", 0));
        row.findViewById(R.id.img_prj).performClick();
        assertEquals(1008, started(HairItemDetailActivity.class).getLongExtra("projectId", 0));
        row.findViewById(R.id.store_desc_layout).performClick();
        assertEquals(3, started(HairStoreDetailActivity.class).getIntExtra("storeId", 0));
        // back on the first tab, its first page again
        tapTab(0);
        // The longer settle gives the first tab time to load again; its count shows it starts over
        // at its first page.
        settle(300);
        assertEquals(10 + 1, list(0).getCount());
    }
}
