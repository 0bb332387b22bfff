package com.amap.location.sdk.gather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.amap.location.support.icecream.IcecreamHostUtils;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.GatherSdk;
import unnamed.NaviGlobals;

/** The gathering SDK started, restarted on a new version and stopped; position commands to the host. */
@RunWith(RobolectricTestRunner.class)
public class GatherWrapperTest {

    @Test
    public void startRestartStopAndPositionCommands() throws Exception {
        GatherWrapper.handleEvent(4, 1, 0, 0, "other");
        GatherWrapper.handleEvent(5, 1, 0, 0, "p1");
        assertEquals("p1", NaviGlobals.gatherParam);

        GatherWrapper.start2(new JSONObject("{\"ver\":\"1\"}"));
        GatherSdk first = GatherSdk.running;
        assertEquals("1", first.config.optString("ver"));
        // The command given before the start is sent again once the SDK runs.
        assertEquals(Arrays.asList("{\"poscol_cmd\":0}", "{\"poscol_cmd\":0}"), IcecreamHostUtils.sentParams);

        GatherWrapper.start2(new JSONObject("{\"ver\":\"1\",\"x\":1}"));
        assertSame(first, GatherSdk.running);
        GatherWrapper.start2(new JSONObject("{\"ver\":\"2\"}"));
        assertNotSame(first, GatherSdk.running);
        assertEquals("2", GatherSdk.running.config.optString("ver"));

        IcecreamHostUtils.sentParams.clear();
        GatherWrapper.handleEvent(5, 1, 0, 0, null);
        GatherWrapper.handleEvent(5, 3, 0, 0, null);
        GatherWrapper.handleEvent(5, 2, 0, 0, null);
        GatherWrapper.handleEvent(5, 4, 0, 0, null);
        assertEquals("", NaviGlobals.gatherParam);
        assertEquals(Arrays.asList("{\"poscol_cmd\":0}", "{\"poscol_cmd\":2}", "{\"poscol_cmd\":2}"), IcecreamHostUtils.sentParams);

        // A new version restarts the SDK, which gets the last command again.
        IcecreamHostUtils.sentParams.clear();
        GatherWrapper.start2(new JSONObject("{\"ver\":\"3\"}"));
        assertEquals(Arrays.asList("{\"poscol_cmd\":2}"), IcecreamHostUtils.sentParams);

        GatherWrapper.stop();
        assertNull(GatherSdk.running);

        // An SDK already running elsewhere makes the start fail; the wrapper stays unstarted.
        GatherSdk other = new GatherSdk();
        other.start(new JSONObject());
        GatherWrapper.start2(new JSONObject("{\"ver\":\"2\"}"));
        assertSame(other, GatherSdk.running);
    }
}
