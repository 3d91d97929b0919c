/*
 * Drives the login, registration-with-profile and password-reset screens end to end against the
 * backend that the rule starts fresh for each test. Helpers set field text and click views
 * directly, register an EventBus waiter before the click that posts an event, then await it and
 * settle so the screen reacts before its state is checked. Screens the app starts are read from
 * the started-activity queue and opened by hand, and results of finished screens are handed back
 * with reply. The Media provider answers the album's media queries with one photo path that a test
 * sets.
 */
package com.customer.enjoybeauty.activity;

import static com.customer.enjoybeauty.Screens.follow;
import static com.customer.enjoybeauty.Screens.open;
import static com.customer.enjoybeauty.Screens.reply;
import static com.customer.enjoybeauty.Screens.started;
import static com.customer.enjoybeauty.Screens.settle;
import static com.customer.enjoybeauty.Screens.settleUntil;
import static com.customer.enjoybeauty.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.TestBackend;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetConfigEvent;
import com.customer.enjoybeauty.events.GetUserInfoEvent;
import com.customer.enjoybeauty.events.ImproveInfoEvent;
import com.customer.enjoybeauty.events.LoginEvent;
import com.customer.enjoybeauty.events.RegisterEvent;
import com.customer.enjoybeauty.events.ResetLoginPwdEvent;
import com.customer.enjoybeauty.events.SendCheckCodeEvent;
import com.customer.enjoybeauty.jobs.GetUserInfoJob;
import com.customer.enjoybeauty.tools.photo.album.AlbumActivity;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/** Login, registration with the profile screen, and password reset. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * A fresh backend per test means the password changed in one test and the user registered in
     * another are not seen by the rest.
     */
    @Rule
    public final TestBackend server = new TestBackend();

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the listener at once on the test thread; work it queues still needs await
     * or settle.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Returns whether the backend accepted the login; the screen must finish exactly when it did.
     */
    private static boolean login(String mobile, String pwd) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.id_account_edit, mobile);
        type(login, R.id.id_password_edit, pwd);
        // Registered before the click, so an event posted quickly is not missed.
        TestBackend.Waiter<LoginEvent> done = TestBackend.expect(LoginEvent.class);
        click(login, R.id.login_btn);
        boolean ok = done.await().isSuccess;
        // Lets the screen's own handler of the event run before finishing is checked.
        settle(100);
        assertEquals(ok, login.isFinishing());
        return ok;
    }

    @Test
    public void loginChecksInputsThenLogsIn() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login_btn);
        assertEquals("手机号不能为空", toast());
        type(login, R.id.id_account_edit, "1380000");
        click(login, R.id.login_btn);
        assertEquals("密码不能为空", toast());
        // The format check comes after both empty checks: the seven-digit number typed above fails
        // it only once a password is filled too.
        type(login, R.id.id_password_edit, "123456");
        click(login, R.id.login_btn);
        assertEquals("手机号格式不正确", toast());
        assertFalse(login(TestBackend.DEMO_MOBILE, "654321"));
        assertEquals("手机号或密码错误", toast());
        // Cleared so the next check proves the successful login set the push alias to the user's
        // ID.
        JPushInterface.alias = null;
        assertTrue(login(TestBackend.DEMO_MOBILE, TestBackend.DEMO_PWD));
        assertEquals(String.valueOf(DataCenter.getInstance().getUser().getUserID()), JPushInterface.alias);
        assertTrue(DataCenter.getInstance().getUser().getUserID() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real images for the crop screen and the avatar
    public void registerThenCompleteTheProfile() throws Exception {
        click(open(LoginActivity.class), R.id.register_layout);
        // The controller is kept so the screen can be destroyed later to check that its countdown
        // stops.
        ActivityController<RegisterActivity> regScreen = Robolectric.buildActivity(RegisterActivity.class, started(RegisterActivity.class)).setup();
        RegisterActivity reg = regScreen.get();
        String mobile = "13900000001";
        // With no mobile typed the code request is refused on the screen.
        click(reg, R.id.tv_get_check_code);
        assertEquals("手机号格式不正确", toast());
        // a registered mobile is refused, and the countdown ends
        type(reg, R.id.mobile_edit, TestBackend.DEMO_MOBILE);
        TestBackend.Waiter<SendCheckCodeEvent> sent = TestBackend.expect(SendCheckCodeEvent.class);
        click(reg, R.id.tv_get_check_code);
        assertFalse(sent.await().isSuccess);
        // Lets the failure reach the screen, which must re-enable the button and restore its
        // label.
        settle(100);
        TextView codeBtn = reg.findViewById(R.id.tv_get_check_code);
        assertEquals("该手机号已注册", toast());
        assertTrue(codeBtn.isEnabled());
        assertEquals(reg.getString(R.string.get_verify_code), codeBtn.getText().toString());
        type(reg, R.id.mobile_edit, mobile);
        sent = TestBackend.expect(SendCheckCodeEvent.class);
        // Threads are listed before the tap so the new java.util.Timer thread, named with the
        // Timer- prefix, can be picked out afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        click(reg, R.id.tv_get_check_code);
        Thread countdown = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).findFirst().get();
        assertFalse(codeBtn.isEnabled());
        // After 300 ms of app time the label has become the countdown.
        settle(300);
        assertTrue(codeBtn.getText().toString().matches("\\d+秒")); // the countdown
        assertTrue(sent.await().isSuccess);
        sent = TestBackend.expect(SendCheckCodeEvent.class);
        // The voice-code request posts the same event type.
        click(reg, R.id.tv_voice_msg);
        assertEquals("请求已发送", toast());
        assertTrue(sent.await().isSuccess);
        click(reg, R.id.btn_register);
        assertEquals("验证码不能为空", toast());
        // code(mobile) reads the latest code the backend issued for that number.
        type(reg, R.id.verify_edit, server.backend().code(mobile));
        click(reg, R.id.btn_register);
        assertEquals("密码不能为空", toast());
        // Five characters, one short of the six-to-sixteen range the screen checks.
        type(reg, R.id.password_edit, "12345");
        click(reg, R.id.btn_register);
        assertEquals("密码长度应为6到16位", toast());
        // the terms link: the first tap fetches the settings, the next opens the privacy page
        TestBackend.Waiter<GetConfigEvent> cfg = TestBackend.expect(GetConfigEvent.class);
        click(reg, R.id.tv_service_msg);
        cfg.await();
        click(reg, R.id.tv_service_msg);
        // The second tap passes the configured privacy URL to the web screen as its extra.
        assertEquals(DataCenter.getInstance().getUrl("privacyUrl"), started(WebViewActivity.class).getStringExtra(WebViewActivity.EXTRA_URL));
        type(reg, R.id.password_edit, "654321");
        TestBackend.Waiter<RegisterEvent> done = TestBackend.expect(RegisterEvent.class);
        click(reg, R.id.btn_register);
        assertTrue(done.await().isSuccess);
        settle(100);
        assertTrue(reg.isFinishing());
        // the countdown ends with the screen
        regScreen.destroy();
        // Waits up to a second for the Timer thread; it must have ended once the screen was
        // destroyed.
        countdown.join(1000);
        assertFalse(countdown.isAlive());
        // A registration leads straight to the profile screen, which checks nickname before
        // avatar.
        ImproveUserInfoActivity info = follow(ImproveUserInfoActivity.class);
        click(info, R.id.tv_action_submit);
        assertEquals("昵称不能为空", toast());
        type(info, R.id.edit_nickname, "新人");
        click(info, R.id.tv_action_submit);
        assertEquals("头像不能为空", toast());
        // the album lists the device's photos (a media store holding one) after the camera tile
        File photo = new File(info.getCacheDir(), "photo.png");
        // A real 90 by 60 PNG, decodable under native graphics, for the album and crop screens.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With storage reported mounted and Media registered under the MediaStore authority, the
        // album's image queries reach Media and find this one path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Media.photo = photo.getPath();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        click(info, R.id.img_header);
        Intent albumIntent = started(AlbumActivity.class);
        // a photo taken with the camera (the camera app writes the file it is given) goes to the crop screen
        AlbumActivity album = open(AlbumActivity.class, albumIntent);
        GridView grid = album.findViewById(R.id.id_gridView);
        // The grid loads in the background; two children are the camera tile at index 0 and the
        // one photo at index 1.
        settleUntil(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.id_item_image).performClick();
        // The camera is asked for a result with an output URI; copying the photo to its path plays
        // the camera's part.
        Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
        Files.copy(photo.toPath(), new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);
        // The album's result goes to the profile screen by hand, which must then start the crop
        // screen; the crop itself is exercised by pickAndCrop.
        shadowOf(info).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        started(CropImageActivity.class);
        // so does one picked from the album
        pickAndCrop(info, albumIntent);
        // a second, red photo, picked and cropped, replaces the first in the preview
        try (FileOutputStream out = new FileOutputStream(Media.photo = new File(info.getCacheDir(), "red.png").getPath())) {
            // Media.photo was switched to this file as it was opened, so the next album pick
            // returns it.
            Bitmap red = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(info, R.id.img_header);
        pickAndCrop(info, started(AlbumActivity.class));
        // The first photo was never painted, so its pixels are transparent black with red 0; a red
        // channel above 200 at (30, 30) shows the second crop replaced it.
        Bitmap shown = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.img_header)).getDrawable()).getBitmap();
        assertTrue(Color.red(shown.getPixel(30, 30)) > 200);
        TestBackend.Waiter<ImproveInfoEvent> saved = TestBackend.expect(ImproveInfoEvent.class);
        click(info, R.id.radio_female);
        click(info, R.id.tv_birthday);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so (2000, 2, 5) is 5 March, which the server stores
        // as 2000-3-5 without padding.
        birthday.getDatePicker().updateDate(2000, 2, 5);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's callback write the date before submit.
        settle(100);
        click(info, R.id.tv_action_submit);
        assertTrue(saved.await().isSuccess);
        settle(100);
        assertTrue(info.isFinishing());
        // Reads the profile back from the backend through the app's own job, so each asserted
        // field is what the server saved, and the avatar URL points under /up/.
        User me = server.run(new GetUserInfoJob(), GetUserInfoEvent.class).user;
        assertEquals("新人", me.getNickname());
        // The sex saved matches the female radio button chosen above.
        assertEquals("女", me.getSex());
        assertEquals("2000-3-5", me.getBirthday());
        assertTrue(me.getHeadImageUrl().contains("/up/"));
    }

    /** Picks the media store's photo in the album that the screen opened and crops it; the screen gets the crop. */
    private static void pickAndCrop(Activity screen, Intent albumIntent) {
        AlbumActivity album = open(AlbumActivity.class, albumIntent);
        GridView grid = album.findViewById(R.id.id_gridView);
        settleUntil(() -> grid.getChildCount() == 2);
        // Index 1 is the photo; index 0 would be the camera tile.
        grid.getChildAt(1).findViewById(R.id.id_item_image).performClick();
        // reply requires the album to be finishing, then delivers its result to the screen.
        reply(screen, albumIntent, album);
        Intent cropIntent = started(CropImageActivity.class);
        CropImageActivity crop = open(CropImageActivity.class, cropIntent);
        settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the crop frame is made behind a wait dialog
        // Done crops the frame and finishes the crop screen, whose result the screen receives
        // last.
        crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        settleUntil(crop::isFinishing);
        reply(screen, cropIntent, crop);
    }

    @Test
    public void resetPasswordThenLogInWithIt() {
        click(open(LoginActivity.class), R.id.img_forgot_password);
        ResetPasswordActivity reset = follow(ResetPasswordActivity.class);
        click(reset, R.id.tv_get_check_code);
        assertEquals("手机号格式不正确", toast());
        type(reset, R.id.mobile_edit, TestBackend.DEMO_MOBILE);
        TestBackend.Waiter<SendCheckCodeEvent> sent = TestBackend.expect(SendCheckCodeEvent.class);
        click(reset, R.id.tv_get_check_code);
        assertTrue(sent.await().isSuccess);
        // Still disabled 300 ms after a successful request: the countdown keeps running.
        settle(300);
        assertFalse(reset.findViewById(R.id.tv_get_check_code).isEnabled());
        click(reset, R.id.btn_confirm);
        assertEquals("验证码不能为空", toast());
        type(reset, R.id.verify_edit, server.backend().code(TestBackend.DEMO_MOBILE));
        click(reset, R.id.btn_confirm);
        assertEquals("密码不能为空", toast());
        // Seventeen characters, one past the upper bound.
        type(reset, R.id.password_edit, "12345678901234567");
        click(reset, R.id.btn_confirm);
        assertEquals("密码长度应为6到16位", toast());
        type(reset, R.id.password_edit, "abcdef");
        TestBackend.Waiter<ResetLoginPwdEvent> done = TestBackend.expect(ResetLoginPwdEvent.class);
        click(reset, R.id.btn_confirm);
        assertTrue(done.await().isSuccess);
        settle(100);
        assertEquals("密码修改成功", toast());
        assertTrue(reset.isFinishing());
        // The old password fails and the new one works; other tests keep the seed password since
        // each gets its own backend.
        assertFalse(login(TestBackend.DEMO_MOBILE, TestBackend.DEMO_PWD));
        assertTrue(login(TestBackend.DEMO_MOBILE, "abcdef"));
    }

    /** The device's media store, holding one photo. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; tests set it before a pick,
         * and every query returns it.
         */
        static String photo;

        @Override public boolean onCreate() { return true; }

        /**
         * Ignores the URI, projection, selection and order: any query gets one row with only the
         * DATA column, set to photo.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{photo});
            return c;
        }

        @Override public String getType(Uri uri) { return null; }

        @Override public Uri insert(Uri uri, ContentValues v) { return null; }

        @Override public int delete(Uri uri, String s, String[] a) { return 0; }

        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
