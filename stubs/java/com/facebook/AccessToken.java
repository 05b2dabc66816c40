/*
 * Stand-in for the Facebook SDK's AccessToken: a user id, token string, granted permissions and
 * expiry. The current token is process-wide; changing it notifies every AccessTokenTracker.
 */
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {
    /**
     * Kept only in this static field, so it is gone after a restart; the SDK also caches it on
     * disk.
     */
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final Date expires;

    public AccessToken(String token, String userId, Collection<String> permissions, Date expires) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        AccessTokenTracker.notifyAll(old, token);
    }

    public String getUserId() { return userId; }

    public String getToken() { return token; }

    public Date getExpires() { return expires; }

    public Set<String> getPermissions() { return permissions; }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
