// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform.AccessToken).
package com.linkedin.platform;

public class AccessToken {
}
