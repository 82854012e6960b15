// Stand-in for Firebase Remote Config's FirebaseRemoteConfigException (the stand-in raises none).
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

public class FirebaseRemoteConfigException extends FirebaseException {
}
