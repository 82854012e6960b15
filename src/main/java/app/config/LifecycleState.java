/*
 * Activity lifecycle states: resumed, paused and stopped.
 */
package app.config;

public enum LifecycleState {
    Resume, Pause, Stop
}
