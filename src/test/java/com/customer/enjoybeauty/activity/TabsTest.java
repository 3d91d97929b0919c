/*
 * Robolectric tests cover the messages tab and the hired-artificer tab of MainActivity, working
 * through real screen actions against the TestBackend rule. The drag helper sends slow touch
 * moves, which are used for the list's end-of-list paging and for swiping rows open to show
 * delete. The message test starts as a user whose list comes back empty, then switches to the demo
 * user and adds messages through the backend. It then checks refresh, the second page, marking
 * messages read and deleting two rows. The artificer test checks that the tab shows
 * recommendations when there are no favourites, and favourites when there are some.
 */
package com.customer.enjoybeauty.activity;

import static com.customer.enjoybeauty.Screens.open;
import static com.customer.enjoybeauty.Screens.pull;
import static com.customer.enjoybeauty.Screens.settle;
import static com.customer.enjoybeauty.Screens.settleUntil;
import static com.customer.enjoybeauty.Screens.started;
import static com.customer.enjoybeauty.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.TestBackend;
import com.customer.enjoybeauty.activity.hair.technician.TechnicianDetailActivity;
import com.customer.enjoybeauty.entity.Artificer;
import com.customer.enjoybeauty.entity.MessageModel;
import com.customer.enjoybeauty.events.GetMessageListEvent;
import com.customer.enjoybeauty.events.GetCollectArtificerListEvent;
import com.customer.enjoybeauty.events.GetRecommendListEvent;
import com.customer.enjoybeauty.events.LoginEvent;
import com.customer.enjoybeauty.events.SetMessageReadedEvent;
import com.customer.enjoybeauty.jobs.LoginJob;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

import backend.Backend;

/** The messages tab and the hired-artificer tab. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    @Rule
    public final TestBackend server = new TestBackend();

    /** A user's slow drag by dx, dy from (x, y) of the view. */
    static void drag(View v, float x, float y, int dx, int dy) {
        // Every event shares t as its down time, so the view sees a single gesture.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 100 ms apart, each cover one tenth of the offset. For example, dx -200 moves
        // the touch to x-20, x-40 and so on up to x-200.
        for (int i = 1; i <= 10; i++) {
            settle(100);
            v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, 0));
        }
        settle(100);
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private static MessageModel.Message row(ListView list, int i) {
        return (MessageModel.Message) list.getAdapter().getItem(i);
    }

    @Test
    public void messagesEmptyRefreshPageBindDeleteAndRead() throws Exception {
        // This user's message list comes back empty, so the tab shows its empty view.
        assertTrue(server.run(new LoginJob("13800000001", TestBackend.DEMO_PWD, "d", 0, 0), LoginEvent.class).isSuccess);
        MainActivity main = open(MainActivity.class);
        TestBackend.Waiter<GetMessageListEvent> page = TestBackend.expect(GetMessageListEvent.class);
        main.findViewById(R.id.message).performClick();
        page.await();
        settle(100);
        View tab = main.getSupportFragmentManager().findFragmentByTag("MessageFragment").getView();
        View empty = tab.findViewById(R.id.swipe_refresh_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // the demo user, with 12 messages, pulls to refresh: the first page of 10, then the rest at the end of the list
        server.loginDemo();
        // Backend's private notify(long, String, String) is called by reflection to add six
        // messages for user 1. That brings the list to the twelve rows seen below.
        Method notify = Backend.class.getDeclaredMethod("notify", long.class, String.class, String.class);
        notify.setAccessible(true);
        for (int i = 0; i < 6; i++) notify.invoke(server.backend(), 1L, "", "消息" + i);
        page = TestBackend.expect(GetMessageListEvent.class);
        pull(empty);
        page.await();
        settle(100);
        assertEquals(View.GONE, empty.getVisibility());
        ListView list = tab.findViewById(R.id.swipe_list);
        // The first page holds 10 of the 12 messages.
        assertEquals(10, list.getAdapter().getCount());
        page = TestBackend.expect(GetMessageListEvent.class);
        // An upward drag of 2000 from near the bottom reaches the end of the list, which asks for
        // the next page.
        drag(list, list.getWidth() / 2f, list.getHeight() - 10, 0, -2000);
        // stopping at the end again before the next page has come asks for it once
        ((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener")).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        page.await();
        settle(100);
        assertEquals(12, list.getAdapter().getCount());
        // a tap marks a message read; a bind message also opens the orders tab
        TestBackend.Waiter<SetMessageReadedEvent> read = TestBackend.expect(SetMessageReadedEvent.class);
        int bind = 0;
        while (row(list, bind).getMsgType() != 1) bind++;
        list.performItemClick(null, bind, 0);
        assertTrue(read.await().isSuccess);
        settle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("OrderFragment").isVisible());
        main.findViewById(R.id.message).performClick();
        settle(100);
        read = TestBackend.expect(SetMessageReadedEvent.class);
        // Row 0 is unread (status 0) before the tap; the refresh at the end shows it as 1.
        assertEquals(0, row(list, 0).getStatus());
        list.performItemClick(null, 0, 0);
        assertTrue(read.await().isSuccess);
        // a row swiped to the left shows delete
        int at = list.pointToPosition(list.getWidth() / 2, list.getHeight() / 2);
        long id = row(list, at).getID(), next = row(list, at + 1).getID();
        // A leftward drag of 200 opens the row. Its scrollX becomes positive and its second child,
        // the delete button, can be tapped.
        drag(list, list.getWidth() / 2f, list.getHeight() / 2f, -200, 0);
        // The list's children are only the visible rows, so the adapter position is shifted by the
        // first visible position.
        ViewGroup swiped = (ViewGroup) list.getChildAt(at - list.getFirstVisiblePosition());
        assertTrue(swiped.getScrollX() > 0);
        swiped.getChildAt(1).performClick();
        // the next row's delete, tapped before the first answer, removes that row
        ((ViewGroup) list.getChildAt(at + 1 - list.getFirstVisiblePosition())).getChildAt(1).performClick();
        // The test waits until 12 rows minus 2 deletions leave 10, then settles so the toast
        // appears.
        settleUntil(() -> list.getAdapter().getCount() == 10);
        settle(300);
        assertEquals("删除成功", toast());
        assertEquals(10, list.getAdapter().getCount());
        for (int i = 0; i < 10; i++) assertTrue(row(list, i).getID() != id && row(list, i).getID() != next);
        page = TestBackend.expect(GetMessageListEvent.class);
        // A fresh refresh still gives a first page of 10, with row 0 now read.
        pull(tab.findViewById(R.id.swipe_refresh));
        page.await();
        settle(100);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(1, row(list, 0).getStatus());
    }

    @Test
    public void hiredArtificersOrRecommendations() {
        // no favourites: recommendations of the city
        assertTrue(server.run(new LoginJob("13800000001", TestBackend.DEMO_PWD, "d", 0, 0), LoginEvent.class).isSuccess);
        // This user has no favourites, so the tab loads recommendations.
        ListView list = hiredList(GetRecommendListEvent.class);
        assertTrue(list.getAdapter().getCount() > 1);
        // The last adapter entry is the footer and is skipped.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) { // rows, then the footer
            assertTrue(((Artificer) list.getAdapter().getItem(i)).getShopID() <= 5); // shops 1-5 are in 杭州市
        }
        // the demo user's favourite artificers; a row opens one
        server.loginDemo();
        list = hiredList(GetCollectArtificerListEvent.class);
        // Two favourite rows plus the footer; their IDs summing to 1 + 4 checks artificers 1 and 4
        // in either order.
        assertEquals(2 + 1, list.getAdapter().getCount());
        long first = ((Artificer) list.getAdapter().getItem(0)).getArtificerID();
        assertEquals(1 + 4, first + ((Artificer) list.getAdapter().getItem(1)).getArtificerID());
        // The test refers to the list's parent because that is the view this TestBackend helper
        // takes.
        server.refreshFailsAndStops("Collection.Q2", GetCollectArtificerListEvent.class, (View) list.getParent());
        list.performItemClick(null, 0, 0);
        assertEquals(first, started(TechnicianDetailActivity.class).getLongExtra(TechnicianDetailActivity.EXTRA_TECHNICIAN_ID, 0));
    }

    private static ListView hiredList(Class<?> answer) {
        // Each call opens a new MainActivity and registers the Waiter before tapping the tab that
        // starts the load.
        TestBackend.Waiter<?> loaded = TestBackend.expect(answer);
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.queen).performClick();
        loaded.await();
        settle(100);
        return main.getSupportFragmentManager().findFragmentByTag("HiredArtificerFragment").getView().findViewById(R.id.autoload_listview);
    }
}
