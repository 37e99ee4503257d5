/*
 * Replaces Robolectric's numeric-address check with two plain regex tests, so that host names are
 * no longer taken for IP literals.
 */
package com.peldavan.mobile.cloud;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric answers InetAddresses.isNumericAddress with a name lookup (its getaddrinfo ignores
 * AI_NUMERICHOST), so a host name such as the OSS endpoint's counts as an IP address and the OSS
 * client refuses its https endpoint. This shadow answers as a device does: only IPv4 and IPv6
 * literals are numeric. Tests that upload through the OSS client use it (@Config(shadows=…)).
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        // The first pattern takes four dot-separated groups of one to three digits, for example
        // 10.0.0.1. The second needs at least one colon and allows brackets and a %zone, for
        // example [fe80::1%eth0]. A name of letters and dots matches neither pattern, so it is
        // reported as not numeric.
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.matches("\\[?[0-9a-fA-F:.]*:[0-9a-fA-F:.]*(%\\w+)?]?");
    }
}
