/*
 * Central launcher for the app's pages: each method builds an Intent for one target activity,
 * fills it with the extra keys that activity declares, and starts it, so a page's inputs are
 * defined in one place. checkLogin and logout tie navigation to the login state kept in
 * DataCenter, and goHomeOrderPage combines an EventBus post with a task-clearing launch. Methods
 * taking an Activity use startActivityForResult, so the result comes back to that activity's
 * onActivityResult with the given request code.
 */
package com.customer.enjoybeauty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.customer.enjoybeauty.activity.LoginActivity;
import com.customer.enjoybeauty.activity.MainActivity;
import com.customer.enjoybeauty.activity.WebViewActivity;
import com.customer.enjoybeauty.activity.hair.HairActivity;
import com.customer.enjoybeauty.activity.hair.item.CheckAppointmentTimeActivity;
import com.customer.enjoybeauty.activity.hair.item.EvaluationForHairItemActivity;
import com.customer.enjoybeauty.activity.hair.item.HairItemDetailActivity;
import com.customer.enjoybeauty.activity.hair.item.OrderConfirmActivity;
import com.customer.enjoybeauty.activity.hair.store.HairStoreDetailActivity;
import com.customer.enjoybeauty.activity.hair.store.HairStoreProjectActivity;
import com.customer.enjoybeauty.activity.hair.technician.TechnicianDetailActivity;
import com.customer.enjoybeauty.activity.hair.technician.TechnicianItemListActivity;
import com.customer.enjoybeauty.activity.hair.technician.TechnicianListActivity;
import com.customer.enjoybeauty.activity.order.OrderEvaluationActivity;
import com.customer.enjoybeauty.activity.order.OrderPayActivity;
import com.customer.enjoybeauty.entity.Artificer;
import com.customer.enjoybeauty.entity.ServiceItem;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GotoMyOrderPageEvent;
import com.customer.enjoybeauty.tools.imagewatcher.ImageWatcherActivity;
import com.customer.enjoybeauty.tools.photo.album.AlbumActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import de.greenrobot.event.EventBus;

/**
 * 页面跳转，每个方法放入目标页面读取的参数
 */
public class Navigation {

    /**
     * Starts cls with an empty Intent, for pages that need no input.
     */
    public static void goPage(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * 已登录返回true，否则打开登录页
     */
    public static boolean checkLogin(Context context) {
        User user = DataCenter.getInstance().getUser();
        // Both a non-zero user ID and a non-empty token are required; a cleared user (ID 0) or one
        // whose token is null or empty sends the caller to login and returns false, so callers
        // should stop their action on false.
        if (user.getUserID() != 0 && user.getToken() != null && !user.getToken().isEmpty()) {
            return true;
        }
        goLoginPage(context);
        return false;
    }

    public static void goLoginPage(Context context) {
        goPage(context, LoginActivity.class);
    }

    /**
     * 退出登录：清除用户，取消推送别名，打开登录页（个人中心在 onResume 时重建头部）
     */
    public static void logout(Context context) {
        DataCenter.getInstance().clearUser();
        // The alias reset runs asynchronously and its result is ignored, so the login page opens
        // without waiting for the push service.
        JPushInterface.setAlias(context, "", new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
            }
        });
        goLoginPage(context);
    }

    /**
     * Only the URL is passed; the page title comes later from the loaded page.
     */
    public static void goWebViewPage(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        context.startActivity(intent);
    }

    public static void goInstallPage(Context context, String apkPath) {
        // Views the APK through a file Uri with the package-archive MIME type; the NEW_TASK flag
        // lets the call work from a non-Activity context.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void goHairPage(Context context, int industryID) {
        Intent intent = new Intent(context, HairActivity.class);
        intent.putExtra(HairActivity.INDUSTRY_ID, industryID);
        context.startActivity(intent);
    }

    public static void goShopDetailPage(Context context, int storeId) {
        Intent intent = new Intent(context, HairStoreDetailActivity.class);
        intent.putExtra(HairStoreDetailActivity.EXTRA_STORE_ID, storeId);
        context.startActivity(intent);
    }

    public static void goArtificerDetailPage(Context context, long technicianID) {
        Intent intent = new Intent(context, TechnicianDetailActivity.class);
        // Extra types must match what the target reads: industryID and storeId go in as int,
        // technicianID and projectId as long, so changing a parameter type changes which getter
        // finds the value.
        intent.putExtra(TechnicianDetailActivity.EXTRA_TECHNICIAN_ID, technicianID);
        context.startActivity(intent);
    }

    public static void goProjectDetailPage(Context context, long projectId) {
        Intent intent = new Intent(context, HairItemDetailActivity.class);
        intent.putExtra(HairItemDetailActivity.EXTRA_PROJECTID, projectId);
        context.startActivity(intent);
    }

    /**
     * 查看图片，position为起始页；只能查看，不能删除
     */
    public static void goImageWatcher(Context context, ArrayList<String> images, int position) {
        Intent intent = new Intent(context, ImageWatcherActivity.class);
        intent.putStringArrayListExtra(ImageWatcherActivity.EXTRA_IMAGE_ARRAY, images);
        intent.putExtra(ImageWatcherActivity.EXTRA_PAGE_POSITION, position);
        intent.putExtra(ImageWatcherActivity.EXTRA_IMAGE_INTENT, ImageWatcherActivity.EXTRA_PAGE_INTENT_NO);
        context.startActivity(intent);
    }

    public static void goAlbumPage4Single(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        // EXTRA_SINGLE limits the album to one picture; ModifyInfoActivity reads the pick back
        // from AlbumActivity.EXTRA_DATA_LIST in onActivityResult.
        intent.putExtra(AlbumActivity.EXTRA_SINGLE, true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void goAlbumPage(Activity activity, ArrayList<String> selected, int requestCode) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        // The current selection is handed over under EXTRA_DATA_LIST, the same key the result is
        // read back from.
        intent.putStringArrayListExtra(AlbumActivity.EXTRA_DATA_LIST, selected);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void goEvaluateForHairPage(Context context, long id, int cityID, int type) {
        Intent intent = new Intent(context, EvaluationForHairItemActivity.class);
        intent.putExtra(EvaluationForHairItemActivity.EXTRA_PROJECT_ID, id);
        intent.putExtra(EvaluationForHairItemActivity.EXTRA_CITY_ID, cityID);
        intent.putExtra(EvaluationForHairItemActivity.EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    public static void goTechnicianItemsPage(Context context, Artificer artificer) {
        Intent intent = new Intent(context, TechnicianItemListActivity.class);
        // Artificer travels as an Intent extra, so it has to stay Serializable or Parcelable for
        // this putExtra overload to compile; the same holds for ServiceItem below.
        intent.putExtra(TechnicianItemListActivity.ARTIFICER, artificer);
        context.startActivity(intent);
    }

    public static void goStoreTechnicianPage(Context context, int storeId) {
        Intent intent = new Intent(context, TechnicianListActivity.class);
        intent.putExtra(TechnicianListActivity.EXTRA_ID, storeId);
        context.startActivity(intent);
    }

    public static void goStoreProjectPage(Context context, int storeId, int cityID, int industry) {
        Intent intent = new Intent(context, HairStoreProjectActivity.class);
        intent.putExtra(HairStoreProjectActivity.EXTRA_ID, storeId);
        intent.putExtra(HairStoreProjectActivity.EXTRA_CITY_ID, cityID);
        intent.putExtra(HairStoreProjectActivity.EXTRA_INDUSTRY_TYPE, industry);
        context.startActivity(intent);
    }

    /**
     * 回到首页的订单页
     */
    public static void goHomeOrderPage(Context context) {
        // The event reaches only subscribers registered at post time, so it switches a
        // MainActivity that is already alive; CLEAR_TOP with SINGLE_TOP then finishes the pages
        // above that instance and reuses it instead of creating a new one.
        EventBus.getDefault().post(new GotoMyOrderPageEvent());
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Two overloads feed the same time page: this one passes the chosen item and technician
     * objects, the next passes an existing order's IDs; type is stored under OPEN_TYPE for the
     * page to tell them apart.
     */
    public static void goAppointmentTimeActivity(Context context, int type, ServiceItem serviceItem, Artificer artificer) {
        Intent intent = new Intent(context, CheckAppointmentTimeActivity.class);
        intent.putExtra(CheckAppointmentTimeActivity.OPEN_TYPE, type);
        intent.putExtra(CheckAppointmentTimeActivity.SERVICE_ITEM, serviceItem);
        intent.putExtra(CheckAppointmentTimeActivity.ARTIFICER, artificer);
        context.startActivity(intent);
    }

    public static void goAppointmentTimeActivity(Context context, int type, long orderID, int orderType, int artificerID) {
        Intent intent = new Intent(context, CheckAppointmentTimeActivity.class);
        intent.putExtra(CheckAppointmentTimeActivity.OPEN_TYPE, type);
        intent.putExtra(CheckAppointmentTimeActivity.ORDER_ID, orderID);
        intent.putExtra(CheckAppointmentTimeActivity.ORDER_TYPE, orderType);
        intent.putExtra(CheckAppointmentTimeActivity.ARTIFICER_ID, artificerID);
        context.startActivity(intent);
    }

    public static void goOrderConfirmActivity(Context context, Bundle extras) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        // All keys in extras are copied as given; the caller must use the keys
        // OrderConfirmActivity reads, as none are added here.
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    public static void goOrderPayPage(Context context, long orderId) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.putExtra(OrderPayActivity.EXTRA_OEDERID, orderId);
        context.startActivity(intent);
    }

    public static void goOrderEvaluationActivity(Context context, long orderID, long artificerID, String itemName) {
        Intent intent = new Intent(context, OrderEvaluationActivity.class);
        // orderID and artificerID go in as long here, while the time-page overload takes
        // artificerID as int.
        intent.putExtra(OrderEvaluationActivity.ORDER_ID, orderID);
        intent.putExtra(OrderEvaluationActivity.ARTIFICER_ID, artificerID);
        intent.putExtra(OrderEvaluationActivity.SERVICEITEMNAME, itemName);
        context.startActivity(intent);
    }
}
