package unnamed;

/**
 * A recording segment's state as reported to the security server (AudioDispatcher).
 */
public class AudioRecordInfo {
    public String orderId;
    public String source;
    public int orderType;
    public int itinerarySign;
    public String serviceType;
    public int scenesType;
    public String standardSource;
    public String securityUrl;
    public boolean isFinished;
    public int segmentIndex;
    public int mode;
    public long timestamp;
    public String type;
}
