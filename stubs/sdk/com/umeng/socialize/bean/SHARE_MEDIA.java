// Stands in for the umeng share SDK's platform names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {QQ, QZONE, WEIXIN, WEIXIN_CIRCLE}
