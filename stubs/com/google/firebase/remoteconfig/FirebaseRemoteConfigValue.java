// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue (the members that are called).
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();

    int getSource();
}
