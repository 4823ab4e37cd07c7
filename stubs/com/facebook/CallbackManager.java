// Stand-in for the Facebook Android SDK (com.facebook.CallbackManager): holds the callback a login reports to.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // no Facebook login screen is ever started here, so no result belongs to it
                    return false;
                }
            };
        }
    }
}
