/*
 * Holds the two integer resource ids that RemoteConfigBase reads as boolean switches.
 */
package firebase.core;

abstract public class ResourceIds {
    static public int remoteConfigSwitch = 2131034119;
    static public int installTokenSwitch = 2131034120;
}
