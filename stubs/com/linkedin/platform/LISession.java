// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform.LISession): never signed in, so no access token.
package com.linkedin.platform;

public class LISession {
    public AccessToken getAccessToken() {
        return null;
    }
}
