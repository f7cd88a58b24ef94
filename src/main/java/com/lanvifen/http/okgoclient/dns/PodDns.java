/*
 * Resolves host names for OkHttp by querying one custom DNS resolver and then appending the system
 * resolver's answers. It falls back to system-only lookup when the custom resolver could not be
 * built, returned no answer, or failed with an IOException. The shared INSTANCE builds its
 * DnsManager once in the private constructor, and lookup only reads it.
 */
package com.lanvifen.http.okgoclient.dns;

import com.lanvifen.flyparents.config.AppConfig;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class PodDns implements okhttp3.Dns {
    /**
     * Stays null when the resolver address cannot be resolved in the constructor; lookup checks
     * for null and then uses only the system resolver.
     */
    private DnsManager dnsManager;

    public static final PodDns INSTANCE = new PodDns();

    private PodDns() {
        IResolver[] dnsServer = new IResolver[1];
        try {
            // InetAddress.getByName may throw UnknownHostException here, which leaves dnsManager
            // unset.
            dnsServer[0] = new com.qiniu.android.dns.local.Resolver(InetAddress.getByName(AppConfig.serverHost("119.29.29.29")));
            dnsManager = new DnsManager(NetworkInfo.normal,dnsServer);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<InetAddress> lookup(String inetHost) throws UnknownHostException {
        if(dnsManager == null){
            return okhttp3.Dns.SYSTEM.lookup(inetHost);
        }
        try {
            String[] res = dnsManager.query(inetHost);
            // A null or empty answer skips the custom path entirely and returns the system lookup.
            if(res != null && res.length != 0){
                List<InetAddress> address = new ArrayList<>();
                for(String re:res){
                    // Each answer string is passed through getAllByName again; an IP literal
                    // yields a single address with no further query.
                    InetAddress[] addr = InetAddress.getAllByName(re);
                    // For hosts containing this substring, IPv4 addresses go first. add(0, ...)
                    // reverses their order, so [v4a, v6, v4b] becomes [v4b, v4a, v6].
                    if(inetHost.contains("vendor.example")) {
                        //ipv4 地址优先
                        List<InetAddress> forwards = new ArrayList<>();
                        for(InetAddress inetAddress : addr){
                            if(inetAddress instanceof Inet4Address){
                                forwards.add(0,inetAddress);
                            }else{
                                forwards.add(inetAddress);
                            }
                        }
                        address.addAll(forwards);
                    }else{
                        address.addAll(Arrays.asList(addr));
                    }
                }
                try {
                    // System results are appended after the custom ones, so the list may hold
                    // duplicates. A system failure is only logged, and the custom list is still
                    // returned.
                    address.addAll(okhttp3.Dns.SYSTEM.lookup(inetHost));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                return address;
            }else{
                return okhttp3.Dns.SYSTEM.lookup(inetHost);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return okhttp3.Dns.SYSTEM.lookup(inetHost);
        }
    }
}
