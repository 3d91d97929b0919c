/*
 * Builds and launches social shares through the Umeng SDK to QQ, QZone, WeChat and WeChat Moments.
 * openShare sets all four platforms up with one title, text, image and link through
 * addWXQQPlatform, then opens the SDK's platform panel. Each share2 method registers a single
 * platform handler, sets its content and shares straight away, reporting the result to the
 * caller's listener. In every path the SSO handler is registered first, then the content is set,
 * then the share runs, and the controller used is returned; app ids and secrets come from Config.
 */
package com.customer.enjoybeauty.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.customer.enjoybeauty.Config;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享功能集成; 集成QQ、QQ空间、微信及微信朋友圈平台
 */
public class ShareUtils {


    /**
     * Only shows the panel, so it returns before the user has picked a platform or anything is
     * sent; unlike the share2 methods it does not call closeToast.
     */
    public static UMSocialService openShare(final Activity activity, String shareImageUrl, String title, String content, String targetUrl) {
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        // 设置平台
        mController.getConfig().setPlatforms(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);

        // Content must be registered before openShare below, or the panel opens without this
        // title, text, image and link. QZone's image is loaded in the background; see inside.
        addWXQQPlatform(mController, activity, shareImageUrl, title, content, targetUrl);

        mController.openShare(activity, false);


        return mController;
    }


    /**
     * Shares directly to QQ with no panel; title, text, image and link all go into one
     * QQShareContent.
     */
    public static  UMSocialService share2QQ(Activity activity, String title, String content, String imageUrl, String targetUrl, SocializeListeners.SnsPostListener listener) {
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // Turns off the SDK's own toast for this share, leaving feedback to the listener.
        mController.getConfig().closeToast();

        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, Config.QQAppID, Config.QQAppSecret);
        // Registering the handler before directShare makes the QQ platform available to the SDK
        // for this call.
        qqSsoHandler.addToSocialSDK();
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(content);
        // imageUrl 可以是本地资源 id，也可以是图片地址
        try {
            // A numeric string is taken as a drawable resource id, e.g. "2130837504" becomes
            // UMImage(activity, 2130837504); a web address or null makes parseInt throw
            // NumberFormatException, and the catch passes the string itself to UMImage.
            int imageResId = Integer.parseInt(imageUrl);
            qqShareContent.setShareImage(new UMImage(activity, imageResId));
        }catch (Exception e) {
            qqShareContent.setShareImage(new UMImage(activity, imageUrl));
        }
        qqShareContent.setTargetUrl(targetUrl);
        mController.setShareMedia(qqShareContent);

        mController.directShare(activity, SHARE_MEDIA.QQ, listener);
        return mController;
    }


    /**
     * Same flow as share2QQ, but with a QZone handler and QZoneShareContent; both use the QQ app
     * id and secret.
     */
    public static  UMSocialService share2Zone(Activity activity, String title, String content, String imageUrl, String targetUrl, SocializeListeners.SnsPostListener listener) {
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mController.getConfig().closeToast();
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, Config.QQAppID, Config.QQAppSecret);
        qZoneSsoHandler.addToSocialSDK();
        QZoneShareContent qZoneShareContent = new QZoneShareContent();
        qZoneShareContent.setTitle(title);
        qZoneShareContent.setShareContent(content);
        try {
            // Same resource-id-or-address rule as in share2QQ.
            int imageResId = Integer.parseInt(imageUrl);
            qZoneShareContent.setShareImage(new UMImage(activity, imageResId));
        }catch (Exception e) {
            qZoneShareContent.setShareImage(new UMImage(activity, imageUrl));
        }
        qZoneShareContent.setTargetUrl(targetUrl);
        mController.setShareMedia(qZoneShareContent);

        mController.directShare(activity, SHARE_MEDIA.QZONE, listener);
        return mController;
    }




    /**
     * The WeChat variant takes no title, so only text, image and link are set.
     */
    public static UMSocialService share2weixin(Activity activity, String content, String imageUrl, String targetUrl, SocializeListeners.SnsPostListener listener) {
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mController.getConfig().closeToast();

        UMWXHandler wxHandler = new UMWXHandler(activity, Config.WXAppID, Config.WXAppSecret);
        // Along with closeToast, this stops the SDK from showing its own compression message.
        wxHandler.showCompressToast(false);
        wxHandler.addToSocialSDK();
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        try {
            int imageResId = Integer.parseInt(imageUrl);
            weixinContent.setShareImage(new UMImage(activity, imageResId));
        }catch (Exception e) {
            weixinContent.setShareImage(new UMImage(activity, imageUrl));
        }
        weixinContent.setTargetUrl(targetUrl);
        mController.setShareMedia(weixinContent);

        mController.directShare(activity, SHARE_MEDIA.WEIXIN, listener);
        return mController;
    }

    /**
     * The Moments variant uses the text as both title and body, e.g. content "Spring offer" gives
     * a post whose title and caption are both "Spring offer".
     */
    public static UMSocialService share2weixincircle(Activity activity, String content, String imageUrl, String targetUrl, SocializeListeners.SnsPostListener listener) {
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mController.getConfig().closeToast();
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(activity, Config.WXAppID, Config.WXAppSecret);
        wxCircleHandler.showCompressToast(false);
        // setToCircle(true) makes this handler serve WEIXIN_CIRCLE rather than plain WEIXIN, while
        // using the same app id and secret.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        circleMedia.setTitle(content);
        try {
            int imageResId = Integer.parseInt(imageUrl);
            circleMedia.setShareImage(new UMImage(activity, imageResId));
        }catch (Exception e) {
            circleMedia.setShareImage(new UMImage(activity, imageUrl));
        }
        circleMedia.setTargetUrl(targetUrl);
        mController.setShareMedia(circleMedia);
        mController.directShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
        return mController;

    }

    /**
     * 添加QQ、QQ空间、微信及微信朋友圈平台
     * 使用指定url地址设置图片
     *
     * @param controller
     * @param url
     */
    private static void addWXQQPlatform(UMSocialService controller, Activity activity, String url, String title, String content, String targetUrl) {
        // 添加QQ平台
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, Config.QQAppID, Config.QQAppSecret);
        // Each platform gets its handler registered and its own content object set on the
        // controller; all four carry the same title, text, image address and link, except Moments,
        // whose title is the text.
        qqSsoHandler.addToSocialSDK();
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(content);
        // In this method url is always treated as an address; unlike the share2 methods, a numeric
        // resource id is not accepted.
        qqShareContent.setShareImage(new UMImage(activity, url));
        qqShareContent.setTargetUrl(targetUrl);
        controller.setShareMedia(qqShareContent);

        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, Config.QQAppID, Config.QQAppSecret);
        qZoneSsoHandler.addToSocialSDK();
        QZoneShareContent qZoneShareContent = new QZoneShareContent();

        qZoneShareContent.setTitle(title);
        qZoneShareContent.setShareContent(content);


        // loadImage returns at once and loads on its own threads. Until the image is loaded, or
        // if it fails, QZone uses the raw url like the other platforms.
        qZoneShareContent.setShareImage(new UMImage(activity, url));
        // ImageLoader must be initialized before this runs, or loadImage throws; if loading
        // finishes, the callback puts the bitmap into qZoneShareContent in place of the address
        // image.
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // The anonymous listener holds references to activity and qZoneShareContent until
                // loading ends.
                qZoneShareContent.setShareImage(new UMImage(activity, bitmap));
            }
        });
        qZoneShareContent.setTargetUrl(targetUrl);
        controller.setShareMedia(qZoneShareContent);

        // 支持微信
        UMWXHandler wxHandler = new UMWXHandler(activity, Config.WXAppID, Config.WXAppSecret);
        wxHandler.addToSocialSDK();
        wxHandler.showCompressToast(false);
        WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
        weiXinShareContent.setTitle(title);
        weiXinShareContent.setShareContent(content);
        weiXinShareContent.setShareImage(new UMImage(activity, url));
        weiXinShareContent.setTargetUrl(targetUrl);
        controller.setShareMedia(weiXinShareContent);
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(activity, Config.WXAppID, Config.WXAppSecret);
        // This second WeChat handler is marked as the Moments one, so the panel gets both WEIXIN
        // and WEIXIN_CIRCLE.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.showCompressToast(false);
        wxCircleHandler.addToSocialSDK();
        CircleShareContent circleMedia = new CircleShareContent();
        // As in share2weixincircle, the Moments title takes the text.
        circleMedia.setTitle(content);
        circleMedia.setShareContent(content);
        circleMedia.setShareImage(new UMImage(activity, url));
        circleMedia.setTargetUrl(targetUrl);
        controller.setShareMedia(circleMedia);
    }


}
