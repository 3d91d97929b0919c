// Stands in for the umeng share SDK's listeners.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SocializeListeners {
    public interface SnsPostListener {
        void onStart();

        /** eCode 200: shared. */
        void onComplete(SHARE_MEDIA platform, int eCode);
    }
}
