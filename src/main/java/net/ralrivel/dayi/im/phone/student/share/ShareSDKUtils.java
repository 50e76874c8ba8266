/*
 * Builds ShareSDK share parameters. One overload fills in a fixed invitation: the title, the text,
 * the icon URL constant and the app download URL, all shared as a web page. The other overload
 * takes every value from the caller and logs the whole set before building. Each call returns a
 * new ShareParams that the caller hands to a platform.
 */
package net.ralrivel.dayi.im.phone.student.share;

import android.util.Log;

import cn.sharesdk.framework.Platform;

/**
 * shareSDK工具类
 */
public class ShareSDKUtils {

    /**
     * app下载地址
     */
    public static final String APP_DOWNLOAD_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.qualatia.dayi&ckey=CK1347387949164";

    /**
     * 分享图标地址
     */
    public static final String IMAGE_URL = "https://mmbiz.qlogo.cn/mmbiz/siaOZYRNB3hveicnJBtDmHACYJxZyDkuayeAAnM9JoAzzdIur4XOFbQVRKuqRnyIUdbPScK42aQXPlstrBg042oQ/0";

    /**
     * 分享参数封装
     */
    public static Platform.ShareParams getShareParams() {
        Log.d("share", "============1");
        // A new parameter object is made on every call, so callers never share or change each
        // other's settings.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("注册后填写邀请码xxxxx,免费体验即时辅导");
        sp.setText("下载101学问宝，坐在家里辅导，时尚学习，伙伴们都在用，就差你了。");
        sp.setImageUrl(IMAGE_URL);
        // Sharing as a web page is why a URL is also set. The page link is the download address,
        // and the image is only its thumbnail.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(APP_DOWNLOAD_URL);
        return sp;
    }

    public static Platform.ShareParams getShareParams(int shareType, String title, String text, String imageUrl, String url) {
        // All five values are joined into one debug line. Null arguments show up as "null",
        // because StringBuilder.append writes nulls that way.
        StringBuilder sbShare = new StringBuilder();
        sbShare.append("shartType:").append(shareType);
        sbShare.append(",title:").append(title);
        sbShare.append(",text:").append(text);
        sbShare.append(",imageUrl:").append(imageUrl);
        sbShare.append(",url:").append(url);
        Log.d("getShareParams", sbShare.toString());
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(shareType);
        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(imageUrl);
        sp.setUrl(url);
        return sp;
    }
}
