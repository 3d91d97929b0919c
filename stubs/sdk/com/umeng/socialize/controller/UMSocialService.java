// Stands in for the umeng share SDK's controller and config: it keeps what it is given, for tests.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.Map;

/** Reports a direct share as done. */
public class UMSocialService {
    public SHARE_MEDIA[] platforms;
    /** The last content set for each platform. */
    public final Map<SHARE_MEDIA, BaseShareContent> media = new EnumMap<>(SHARE_MEDIA.class);
    /** Whether the share panel was opened; the platform of the last direct share. */
    public boolean panelOpened;
    public SHARE_MEDIA sharedTo;

    public UMSocialService getConfig() {
        return this;
    }

    public void setPlatforms(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
    }

    public void closeToast() {
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }

    public void setShareMedia(BaseShareContent content) {
        media.put(content.platform, content);
    }

    public void openShare(Activity activity, boolean forceLogin) {
        panelOpened = true;
    }

    public void directShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        sharedTo = platform;
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, 200);
        }
    }
}
