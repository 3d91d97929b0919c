/*
 * Robolectric tests drive MainActivity's home tab against the TestBackend rule, and check the
 * views once the events they wait for have arrived. Each TestBackend.expect Waiter is created
 * before the action that posts its event, then awaited, then settle gives the main looper time to
 * apply the result. One test covers the banner pager and its indicator, the screen each banner
 * opens, a replaced advert list, the industry tiles and the call button. Another test makes the
 * backend's version newer and follows the update through the download to the install intent. It
 * then makes a download fail against a server that ignores ranges. The third test sets a location,
 * picks another city and checks that the hair lists follow the picked city.
 */
package com.customer.enjoybeauty.activity;

import static com.customer.enjoybeauty.Screens.follow;
import static com.customer.enjoybeauty.Screens.open;
import static com.customer.enjoybeauty.Screens.settle;
import static com.customer.enjoybeauty.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.EnjoyBeautyApplication;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.Screens;
import com.customer.enjoybeauty.TestBackend;
import com.customer.enjoybeauty.activity.hair.HairActivity;
import com.customer.enjoybeauty.activity.hair.item.HairItemDetailActivity;
import com.customer.enjoybeauty.activity.hair.store.HairStoreDetailActivity;
import com.customer.enjoybeauty.activity.hair.technician.TechnicianDetailActivity;
import com.customer.enjoybeauty.dialog.UpdateDialog;
import com.customer.enjoybeauty.entity.Advert;
import com.customer.enjoybeauty.entity.Area;
import com.customer.enjoybeauty.entity.Artificer;
import com.customer.enjoybeauty.entity.ShopItem;
import com.customer.enjoybeauty.events.DownloadEvent;
import com.customer.enjoybeauty.events.GetAdvertListEvent;
import com.customer.enjoybeauty.events.GetConfigEvent;
import com.customer.enjoybeauty.events.GetLastVersionEvent;
import com.customer.enjoybeauty.events.GetStoreListEvent;
import com.customer.enjoybeauty.events.GetTechnicianListEvent;
import com.customer.enjoybeauty.events.ParseAddressEvent;
import com.customer.enjoybeauty.events.ParseCurrentCityEvent;
import com.customer.enjoybeauty.events.ServiceCityEvent;
import com.customer.enjoybeauty.utils.MulitThreadDownloadHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import de.greenrobot.event.EventBus;

/** The home tab, the city choice and the located city. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final TestBackend server = new TestBackend();

    /**
     * Finds the fragment by its "homeFragment" tag; if no fragment has that tag, getView is called
     * on null and throws.
     */
    private static View home(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("homeFragment").getView();
    }

    @Test
    public void homeShowsBannersTilesAndCall() {
        // All three Waiters exist before open, because MainActivity sends these requests while it
        // starts.
        TestBackend.Waiter<GetLastVersionEvent> version = TestBackend.expect(GetLastVersionEvent.class);
        TestBackend.Waiter<GetConfigEvent> config = TestBackend.expect(GetConfigEvent.class);
        TestBackend.Waiter<GetAdvertListEvent> banners = TestBackend.expect(GetAdvertListEvent.class);
        MainActivity main = open(MainActivity.class);
        // Only the version answer's success is asserted; the config and banner answers are just
        // waited for.
        assertTrue(version.await().isSuccess);
        config.await();
        banners.await();
        settle(300);
        View home = home(main);
        // the same version as the app's: no update offered
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        ViewPager pager = home.findViewById(R.id.banner_pager);
        // The seed's four adverts give four pages and four indicator dots, with the first dot
        // selected.
        assertEquals(4, pager.getAdapter().getCount());
        ViewGroup indicator = home.findViewById(R.id.indicator);
        assertEquals(4, indicator.getChildCount());
        assertTrue(indicator.getChildAt(0).isSelected());
        // each banner opens its target: a web page, a shop, an artificer, an item
        Class<?>[] targets = {WebViewActivity.class, HairStoreDetailActivity.class, TechnicianDetailActivity.class, HairItemDetailActivity.class};
        Intent[] opened = new Intent[4];
        // For each page, jump to it without animation, check that its dot is selected, then tap
        // the banner image on screen.
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i, false);
            settle(100);
            assertTrue(indicator.getChildAt(i).isSelected());
            // The pager also holds neighbouring pages as children, so only the child whose left
            // edge equals the pager's scrollX is the shown page.
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (pager.getChildAt(c).getLeft() == pager.getScrollX()) pager.getChildAt(c).findViewById(R.id.img_banner).performClick();
            }
            // asSubclass narrows each Class<?> entry to an Activity class for started, and would
            // throw ClassCastException for any other class.
            opened[i] = started(targets[i].asSubclass(android.app.Activity.class));
        }
        // These extras come from each seeded advert's Location: a page path, shop 1, artificer 4
        // and item 1011.
        assertEquals(server.backend().url() + "page/spring", opened[0].getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals(1, opened[1].getIntExtra(HairStoreDetailActivity.EXTRA_STORE_ID, 0));
        assertEquals(4L, opened[2].getLongExtra(TechnicianDetailActivity.EXTRA_TECHNICIAN_ID, 0));
        assertEquals(1011L, opened[3].getLongExtra(HairItemDetailActivity.EXTRA_PROJECTID, 0));
        // a new advert list replaces the pages, their images too; an image address may hold escapes
        String image = server.backend().url() + "img/new%20banner.png";
        // The test posts the advert event on the default bus itself, with one advert whose Target
        // 4 and Location 1011 match the fourth banner above.
        EventBus.getDefault().post(new GetAdvertListEvent(true, null, Arrays.asList(new Gson().fromJson(
                "[{\"ImageUrl\":\"" + image + "\",\"Target\":4,\"Location\":\"1011\"}]", Advert[].class))));
        // The new image counts as loaded once the image loader's memory cache holds a key that
        // starts with its escaped address followed by "@".
        Screens.settleUntil(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(image + "@")));
        // One child is left, so the four earlier pages were removed rather than kept next to the
        // new one.
        assertEquals(1, pager.getChildCount());
        // the tiles, named on screen, open their industry
        int[] tiles = {R.id.img_mei_fa, R.id.img_mei_jia, R.id.img_mei_rong};
        String[] names = {"美发", "美甲", "美容"};
        // Each label is looked up by its text and must be shown; labels.get(0) throws if no view
        // has that text. Tile i then opens HairActivity with industry 11 + i, that is 11, 12 and
        // 13.
        for (int i = 0; i < 3; i++) {
            ArrayList<View> labels = new ArrayList<>();
            home.findViewsWithText(labels, names[i], View.FIND_VIEWS_WITH_TEXT);
            assertTrue(names[i], labels.get(0).isShown());
            home.findViewById(tiles[i]).performClick();
            assertEquals(11 + i, started(HairActivity.class).getIntExtra(HairActivity.INDUSTRY_ID, 0));
        }
        View call = home.findViewById(R.id.call);
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        // The call button's intent must use ACTION_CALL with a tel: address built from
        // DataCenter's phone.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + DataCenter.getInstance().getPhone(), dial.getDataString());
    }

    @Test
    public void newerVersionIsDownloadedInTwoRangesAndOffered() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // a part that grows to two digits is newer, part by part
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        ((JsonObject) ReflectionHelpers.getField(server.backend(), "seed")).getAsJsonObject("version").addProperty("NewVersion", "1.10");
        TestBackend.Waiter<GetLastVersionEvent> version = TestBackend.expect(GetLastVersionEvent.class);
        open(MainActivity.class);
        // The download address is kept so the installed file can be compared with the server's
        // bytes later.
        String url = version.await().vl.getDownloadUrl();
        settle(100);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // an optional release: the dialog may be cancelled, and the download goes on behind it
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        // The loop waits until an activity start is pending, which here is the install intent sent
        // once the download ends.
        Screens.settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (InputStream in = new URL(url).openStream()) {
            // Both files must match byte for byte, so the ranges have to be written to the right
            // offsets of one file.
            assertTrue(Arrays.equals(in.readAllBytes(), Files.readAllBytes(new File(install.getData().getPath()).toPath())));
        }
        // a server that ignores the range sends each part the whole file: the download fails
        HttpServer whole = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request gets the full APK with status 200, whatever range it asked for.
        whole.createContext("/", ex -> {
            byte[] apk = new URL(url).openStream().readAllBytes();
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        });
        whole.start();
        TestBackend.Waiter<DownloadEvent> failed = TestBackend.expect(DownloadEvent.class);
        String path = app.getCacheDir() + "/whole.apk";
        // The helper is built directly with a failing DownloadEvent and a cache path, and the
        // result event must report failure.
        new MulitThreadDownloadHelper(new DownloadEvent(false, null, 0, path), "http://127.0.0.1:" + whole.getAddress().getPort() + "/", path).startDownload();
        assertFalse(failed.await().isSuccess);
        whole.stop(0);
    }

    /** The rows of the list a tab of the screen shows once it has loaded. */
    private static Object[] listed(FragmentActivity screen, int tab, String tag, Class<?> loaded) {
        // The Waiter is registered before the radio button is checked, because checking it starts
        // the load.
        TestBackend.Waiter<?> answer = TestBackend.expect(loaded);
        ((RadioButton) screen.findViewById(tab)).setChecked(true);
        answer.await();
        settle(100);
        ListView list = screen.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.autoload_listview);
        // The adapter's last entry is the footer, so a count of 3 gives 2 rows; a list with only
        // the footer gives an empty array.
        Object[] rows = new Object[list.getAdapter().getCount() - 1]; // less the footer
        for (int i = 0; i < rows.length; i++) rows[i] = list.getAdapter().getItem(i);
        return rows;
    }

    @Test
    public void locatedCityThenAPickedCityIsTheListsCity() {
        // The static coordinates are set before MainActivity opens so that the city lookup uses
        // them, and the finally block resets them to 0 for the other tests.
        EnjoyBeautyApplication.latitude = 29.87; // Ningbo
        EnjoyBeautyApplication.longitude = 121.55;
        try {
            TestBackend.Waiter<ParseCurrentCityEvent> parsed = TestBackend.expect(ParseCurrentCityEvent.class);
            MainActivity main = open(MainActivity.class);
            assertTrue(parsed.await().isSuccess);
            settle(100);
            TextView label = home(main).findViewById(R.id.location);
            assertEquals("宁波市", label.getText().toString());
            // Tapping the label opens SelectCityActivity, which asks for both the service cities
            // and the located address, so both Waiters exist before the tap.
            TestBackend.Waiter<ServiceCityEvent> cities = TestBackend.expect(ServiceCityEvent.class);
            TestBackend.Waiter<ParseAddressEvent> located = TestBackend.expect(ParseAddressEvent.class);
            label.performClick();
            SelectCityActivity select = follow(SelectCityActivity.class);
            cities.await();
            located.await();
            settle(100);
            // The city screen repeats the located city above a list of three entries, where entry
            // 1 is the city to pick.
            assertEquals("宁波市", ((TextView) select.findViewById(R.id.tv_city)).getText().toString());
            ListView list = select.findViewById(R.id.my_listView);
            assertEquals(3, list.getAdapter().getCount());
            assertEquals("上海市", ((Area) list.getAdapter().getItem(1)).getAreaName());
            list.performItemClick(list.getChildAt(1), 1, 1);
            // Picking an entry finishes the city screen, and the home label then shows the picked
            // city instead of the located one.
            assertTrue(select.isFinishing());
            settle(100);
            assertEquals("上海市", label.getText().toString());
            // the lists of an industry now show that city's shops and artificers
            home(main).findViewById(R.id.img_mei_fa).performClick();
            HairActivity hair = follow(HairActivity.class);
            Object[] shops = listed(hair, R.id.store, "HairStoreFragment", GetStoreListEvent.class);
            assertEquals(1, shops.length);
            // The only shop listed has city 310100, and every artificer listed belongs to shop 6.
            assertEquals(310100, ((ShopItem) shops[0]).getCityID());
            Object[] artificers = listed(hair, R.id.teacher, "HairTechnicianFragment", GetTechnicianListEvent.class);
            assertTrue(artificers.length > 0);
            for (Object a : artificers) assertEquals(6, ((Artificer) a).getShopID());
        } finally {
            EnjoyBeautyApplication.latitude = EnjoyBeautyApplication.longitude = 0;
        }
    }
}
