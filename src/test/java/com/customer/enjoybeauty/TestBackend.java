package com.customer.enjoybeauty;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.customer.enjoybeauty.events.BaseEvent;
import com.customer.enjoybeauty.events.LoginEvent;
import com.customer.enjoybeauty.jobs.LoginJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.path.android.jobqueue.Job;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helper, a JUnit rule for Robolectric tests: {@code @Rule public final TestBackend server = new TestBackend();}
 * starts the backend stand-in (fresh seed state) on a free loopback port before each test, points
 * Config.SERVER_URL at it, and stops it after.
 */
public class TestBackend extends ExternalResource {
    /** The demo user of the seed data. */
    public static final String DEMO_MOBILE = "13800000000", DEMO_PWD = "123456";
    private Backend backend;

    @Override
    protected void before() throws Throwable {
        // Robolectric keeps static state from test to test but drops the main looper's messages, which
        // would leave the default EventBus waiting on a lost main-thread delivery: each test gets a new one.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        backend = Backend.start(0);
        Config.SERVER_URL = backend.url();
    }

    @Override
    protected void after() {
        stop();
    }

    /** The running backend: url(), code(mobile) for the latest verification code. */
    public Backend backend() {
        return backend;
    }

    /** Stops the backend early, so that calls find no server. */
    public void stop() {
        if (backend != null) backend.stop();
        backend = null;
    }

    /** Runs a job through the app's JobManager, as screens do, and returns the first event of that type it posts. */
    public <E> E run(Job job, Class<E> type) {
        Waiter<E> waiter = expect(type);
        JobManager.addJob(job);
        return waiter.await();
    }

    /** Logs the demo user in through the app's LoginJob; DataCenter then holds its ID and token. */
    public void loginDemo() {
        assertTrue(run(new LoginJob(DEMO_MOBILE, DEMO_PWD, "test-device", 0, 0), LoginEvent.class).isSuccess);
    }

    /** Takes the backend's answer to that call away (it then answers 404) until the returned Runnable gives it back. */
    public Runnable withhold(String call) {
        Map<String, Object> calls = ReflectionHelpers.getField(backend, "calls");
        Object answer = calls.remove(call);
        return () -> calls.put(call, answer);
    }

    /** Pulls the list's swipe layout to refresh while its call fails: the failed answer must stop the spinner. */
    public void refreshFailsAndStops(String call, Class<? extends BaseEvent> answer, View swipeLayout) {
        Runnable back = withhold(call);
        Waiter<? extends BaseEvent> failed = expect(answer);
        Screens.pull(swipeLayout);
        assertFalse(failed.await().isSuccess);
        Screens.settle(100);
        assertFalse(((SwipeRefreshLayout) swipeLayout).isRefreshing());
        back.run();
    }

    /** Starts listening for the next EventBus event of that type; call before what posts it (a job, a screen). */
    public static <E> Waiter<E> expect(Class<E> type) {
        Waiter<E> waiter = new Waiter<>(type);
        EventBus.getDefault().register(waiter);
        return waiter;
    }

    /** An EventBus listener for one event type; await() idles the paused main looper while it waits. */
    public static class Waiter<E> {
        private final Class<E> type;
        private final LinkedBlockingQueue<E> events = new LinkedBlockingQueue<>();

        Waiter(Class<E> type) {
            this.type = type;
        }

        public void onEvent(Object event) {
            if (type.isInstance(event)) events.add(type.cast(event));
        }

        /** The first such event (10 s at most, else the test fails); main-thread subscribers run meanwhile. */
        public E await() {
            long end = System.currentTimeMillis() + 10_000;
            try {
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    E event = events.poll(10, TimeUnit.MILLISECONDS);
                    if (event != null) return event;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                EventBus.getDefault().unregister(this);
            }
            throw new AssertionError("no " + type.getSimpleName() + " within 10 s; latest toast: " + Screens.toast());
        }
    }
}
