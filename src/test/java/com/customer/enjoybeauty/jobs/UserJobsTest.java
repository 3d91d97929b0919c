/*
 * Runs user jobs as the demo user, who is logged in again before each test, and checks through
 * other jobs and the backend that each change took effect.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.TestBackend;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.ChangeNewPhoneEvent;
import com.customer.enjoybeauty.events.GetOtherUserInfoEvent;
import com.customer.enjoybeauty.events.GetUserInfoEvent;
import com.customer.enjoybeauty.events.LoginEvent;
import com.customer.enjoybeauty.events.SendCheckCodeEvent;
import com.customer.enjoybeauty.events.SetLoginPwdEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The user jobs that no screen creates, run by the logged-in demo user against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    @Rule
    public final TestBackend server = new TestBackend();

    @Before
    public void login() {
        server.loginDemo();
    }

    @Test
    public void anotherUsersPublicProfile() {
        // Another user's profile carries a nickname but no mobile number.
        User other = server.run(new GetOtherUserInfoJob(2), GetOtherUserInfoEvent.class).user;
        assertEquals("阿花", other.getNickname());
        assertNull(other.getMobile());
    }

    @Test
    public void changePhoneWithTheCodeSentToIt() {
        // The send-code job runs first so the backend holds a code for the number;
        // server.backend().code then reads back the code the phone would receive.
        assertTrue(server.run(new SendCheckCodeJob("13900001111", false, true), SendCheckCodeEvent.class).isSuccess);
        String code = server.backend().code("13900001111");
        assertTrue(server.run(new ChangeNewPhoneJob("13900001111", code), ChangeNewPhoneEvent.class).isSuccess);
        // The new number is confirmed through a fresh user info request, not through local state.
        assertEquals("13900001111", server.run(new GetUserInfoJob(), GetUserInfoEvent.class).user.getMobile());
    }

    @Test
    public void newPasswordLogsIn() {
        // The old password is TestBackend.DEMO_PWD; the login below then succeeds only with the
        // new one it was changed to.
        assertTrue(server.run(new SetLoginPwdJob(TestBackend.DEMO_PWD, "654321"), SetLoginPwdEvent.class).isSuccess);
        LoginEvent e = server.run(new LoginJob(TestBackend.DEMO_MOBILE, "654321", "test-device", 0, 0), LoginEvent.class);
        assertTrue(e.isSuccess);
    }
}
