/*
 * Works out the app's distribution channel and caches it in a static field. It tries the channel
 * Walle reads from the APK, then the UMENG_CHANNEL manifest metadata, and finally falls back to
 * "internal".
 */
package net.ralrivel.dayi.im.phone.student.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.walle.WalleChannelReader;

public class ChannelUtil {
    private static final String TAG = "ChannelUtil";
    /**
     * Shared by the whole process; once it is non-empty, calls return it without reading again.
     */
    private static String channel = null;

    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        } else {
            channel = WalleChannelReader.getChannel(context.getApplicationContext());
            Log.i(TAG, "从APK中获取到的渠道号为：" + channel + "。");
            if (TextUtils.isEmpty(channel)) {
                channel = AndroidUtils.getApplicationMetadataValue(context, "UMENG_CHANNEL");
                Log.i(TAG, "从manifest.xml获取到的渠道号为：" + channel + "。");
            }
            // This fallback means the first call always fills the cache.
            if (TextUtils.isEmpty(channel)) {
                channel = "internal";
            }
            Log.i(TAG, "获取到的渠道号为：" + channel);
            return channel;
        }
    }
}
