/*
 * Per-route connection limit for the Apache HTTP client. Every route is capped at two connections,
 * and the stored session is never consulted.
 */
package com.quanotor.gdrive;


import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

class MaxConnPerRouteImpl implements ConnPerRoute {

    final BackupSession owner;

    MaxConnPerRouteImpl(final BackupSession nextcloudWebDavConnection) {
        owner = nextcloudWebDavConnection;
    }

    @Override
    public int getMaxForRoute(final HttpRoute route) {
        return 2;
    }
}
