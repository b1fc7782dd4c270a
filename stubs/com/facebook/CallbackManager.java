// Stand-in for the Facebook SDK's callback manager (Facebook Login): the sign-in stand-in answers
// at once, so no activity result ever comes for it to hand on.
package com.facebook;

public interface CallbackManager {
    final class Factory {
        private Factory() {}

        public static CallbackManager create() {
            return new CallbackManager() {};
        }
    }
}
