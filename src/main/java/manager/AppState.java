package manager;

/**
 * App-wide switches, kept in memory: ZPEDebug reads isDebugEnabled on every log call.
 */
public class AppState {
    private boolean debugEnabled = false;
    private boolean analyticsEnabled = false;
    private boolean subSdkInitialized = false;
    private boolean userPropertyEnabled = true;
    private String pushedData;

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public void setAnalyticsEnabled(boolean enabled) {
        analyticsEnabled = enabled;
    }

    public void setSubSdkInitialized(boolean initialized) {
        subSdkInitialized = initialized;
    }

    public boolean isUserPropertyEnabled() {
        return userPropertyEnabled;
    }

    public void setUserPropertyEnabled(boolean enabled) {
        userPropertyEnabled = enabled;
    }

    /**
     * Keeps the remote config data that the engine pushes.
     */
    public void pushData(String data) {
        pushedData = data;
    }
}
