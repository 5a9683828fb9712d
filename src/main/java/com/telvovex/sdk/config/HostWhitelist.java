/*
 * Lists the hosts whose pages the SDK accepts.
 */
package com.telvovex.sdk.config;

import com.telvovex.sdk.core.ServiceLocator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The hosts ("host" or "host:port") whose pages the SDK trusts: the vendor hosts the code names
 * and the configured service's host.
 */
public class HostWhitelist {
    /**
     * Rebuilds the list on each iterator call, so a changed system property or a later
     * ServiceLocator.init shows up in the next loop.
     */
    public static final Iterable<String> hosts = new Iterable<String>() {
        @Override
        public Iterator<String> iterator() {
            List<String> list = new ArrayList<>();
            list.add("passport.vendor.example");
            list.add("app.vendor.example");
            list.add("events.sdk-vendor.example");
            // Before init the context is null, so only the system property is read.
            String base = ServiceConfig.getBaseUrl(ServiceLocator.getContext());
            if (base != null) {
                try {
                    URL url = new URL(base);
                    list.add(url.getPort() == -1 ? url.getHost() : url.getHost() + ":" + url.getPort());
                } catch (MalformedURLException e) {
                    // a bad setting adds no host
                }
            }
            return list.iterator();
        }
    };
}
