/*
 * Checks three failure paths the jobs share, each run through server.run: an expired token, a
 * refusal from the server and a stopped server.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.TestBackend;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.ChangeNewPhoneEvent;
import com.customer.enjoybeauty.events.GetOrderListEvent;
import com.customer.enjoybeauty.events.GetProvinceListEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The rules every job rests on: refused calls, expired logins, an unreachable server. */
@RunWith(RobolectricTestRunner.class)
public class BaseJobTest {
    @Rule
    public final TestBackend server = new TestBackend();

    @Test
    public void expiredTokenAsksForLoginAndDropsIt() {
        server.loginDemo();
        User user = DataCenter.getInstance().getUser();
        // Saving the changed user back through setUser makes the next request carry the expired
        // token.
        user.setToken("expired");
        DataCenter.getInstance().setUser(user);
        GetOrderListEvent e = server.run(new GetOrderListJob(0, 1, 10), GetOrderListEvent.class);
        assertFalse(e.isSuccess);
        assertEquals("请重新登录", e.errMsg);
        // After the refusal the stored user is reset to id 0 with an empty token and the user info
        // is dropped, so the app counts as logged out.
        assertEquals(0, DataCenter.getInstance().getUser().getUserID());
        assertEquals("", DataCenter.getInstance().getUser().getToken());
        assertNull(DataCenter.getInstance().getUserInfo());
    }

    @Test
    public void refusedCallBringsTheServersMessage() {
        server.loginDemo();
        // The code 000000 is one the backend never sent, so the call fails with the server's
        // message while the login and its user info stay.
        ChangeNewPhoneEvent e = server.run(new ChangeNewPhoneJob("13900001111", "000000"), ChangeNewPhoneEvent.class);
        assertFalse(e.isSuccess);
        assertEquals("验证码错误", e.errMsg);
        assertNotNull(DataCenter.getInstance().getUserInfo());
    }

    @Test
    public void unreachableServerPostsTheJobsOwnFailure() {
        // With the backend stopped the request cannot connect; the job still posts its event,
        // marked failed, with no province list and a non-null message.
        server.stop();
        GetProvinceListEvent e = server.run(new GetProvinceListJob(), GetProvinceListEvent.class);
        assertFalse(e.isSuccess);
        assertNull(e.areaList);
        assertNotNull(e.errMsg);
    }
}
