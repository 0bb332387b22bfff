package unnamed;

import org.json.JSONObject;

/**
 * A tracked event: its name, the trace data it carries and the app facts the tracker adds.
 */
public class TrackEvent {
    public final String name;
    public String traceData;
    public JSONObject common;

    public TrackEvent(String name) {
        this.name = name;
    }

    public void setTraceData(String traceData) {
        this.traceData = traceData;
    }
}
