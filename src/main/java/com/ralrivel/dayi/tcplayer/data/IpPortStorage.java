/*
 * Saves and restores a list of server IP and port pairs in Android SharedPreferences, with a
 * static in-memory cache in front. Call init once with a Context before any other method, because
 * both other methods throw a RuntimeException while sp is null. saveIpPortPairs flattens the list
 * into one string and clears the cache. The next getIpPortPairs call parses that string again and
 * caches the result.
 */
package com.ralrivel.dayi.tcplayer.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.student.tcp.dataobject.IpPortPair;

public class IpPortStorage {
    /**
     * Cache filled by the first successful read, then returned without rereading storage until the next save.
     */
    private static List<IpPortPair> ipPortPairs;
    /**
     * Set only by init; null until then, which both accessors check.
     */
    private static SharedPreferences sp;
    private static final String ipPortKey = "dayi_ip_port_pairs";

    public static void init(Context c) {
        sp = c.getSharedPreferences(ipPortKey, Context.MODE_PRIVATE);
    }

    public static void saveIpPortPairs(List<IpPortPair> ipPortPairs) {
        if (sp == null) {
            throw new RuntimeException("IpPortStorage 没有初始化。");
        }
        // A null or empty list writes nothing and leaves the stored value and the cache as they
        // were.
        if (ipPortPairs != null && !ipPortPairs.isEmpty()) {
            Iterator<IpPortPair> iterator = ipPortPairs.iterator();
            StringBuilder sBuilder = new StringBuilder();
            while (iterator.hasNext()) {
                IpPortPair ipPortPair = iterator.next();
                // Each pair becomes "ip_port;", so two pairs give "a_1;b_2;".
                sBuilder.append(ipPortPair.getServiceIp()).append("_").append(ipPortPair.getServicePort()).append(";");
            }
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(ipPortKey, sBuilder.toString());
            edit.commit();
            // Dropping the cache makes the next read parse what was just saved.
            IpPortStorage.ipPortPairs = null;
        }
    }

    public static List<IpPortPair> getIpPortPairs() {
        if (sp == null) {
            throw new RuntimeException("IpPortStorage 没有初始化。");
        }
        // An empty cached list is never returned; storage is read again instead.
        if (ipPortPairs != null && !ipPortPairs.isEmpty()) {
            return ipPortPairs;
        }
        String dstString = sp.getString(ipPortKey, "");
        if (!TextUtils.isEmpty(dstString)) {
            List<IpPortPair> pairs = new ArrayList<>();
            // String.split drops trailing empty strings, so the final ";" adds no extra element.
            String[] ipPortPairArr = dstString.split(";");
            for (int i = 0; i < ipPortPairArr.length; i++) {
                String[] ipPortPairStrArr = ipPortPairArr[i].split("_");
                // An entry with no "_" in it throws ArrayIndexOutOfBoundsException here.
                IpPortPair ipp = new IpPortPair(ipPortPairStrArr[0], ipPortPairStrArr[1]);
                pairs.add(ipp);
            }
            ipPortPairs = pairs;
            return pairs;
        } else {
            // Null, not an empty list, when nothing has been saved.
            return null;
        }
    }
}
