package tracking;

/**
 * Parameters of a tracking request parsed from Unity's JSON; no field is read yet.
 */
public class TrackingParams {
    public TrackingParams() {
    }
}
