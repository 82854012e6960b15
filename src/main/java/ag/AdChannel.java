package ag;

/**
 * Build channels (the UMENG_CHANNEL meta-data) that change how ads behave.
 */
public enum AdChannel {
    // The white package ships without an ad library: every ad counts as ready and as rewarded.
    WhitePackage("WhitePackage");

    private final String value;

    AdChannel(String value) { this.value = value; }

    public String getValue() {
        return value;
    }
}
