// Stand-in for the Facebook SDK's callback manager (Facebook login is a service this host lacks): hands activity results to the callbacks registered for them.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    // Returns false for a request code it has no callback for.
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
