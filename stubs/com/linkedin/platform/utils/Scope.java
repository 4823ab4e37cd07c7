// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform.utils.Scope): the permissions a login asks for.
package com.linkedin.platform.utils;

public class Scope {
    public static final LIPermission R_BASICPROFILE = new LIPermission();

    public static Scope build(LIPermission... permissions) {
        return new Scope();
    }

    public static class LIPermission {
    }
}
