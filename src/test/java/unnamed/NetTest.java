package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.ProtocolException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Domain lookup, body decoding, zip end record, storage check and server time. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {
    final ByteArrayOutputStream body = new ByteArrayOutputStream();
    final Exception[] end = {new Exception("not ended")};
    Response2 sink;

    /** The socket's data goes through the body chosen for these headers into body/end. */
    ResponseBody respond(String... headers) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < headers.length; i += 2) {
            map.put(headers[i], headers[i + 1]);
        }
        ResponseBody socket = new ResponseBody();
        sink = HttpResponseBuilder.prepareBody(socket, Protocol.HTTP_1_1, map::get, true);
        sink.setDataCallback((r, data) -> body.writeBytes(data.getAllByteArray()));
        sink.setEndCallback(e -> end[0] = e);
        return socket;
    }

    static void send(ResponseBody socket, byte[] bytes) {
        socket.onDataAvailable(socket, new ByteBufferList(bytes));
    }

    @Test
    public void chunkedGzipBodyWithExtraAndNameDecodes() throws Exception {
        byte[] text = "order 42 accepted".getBytes(StandardCharsets.UTF_8);
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(text);
        deflater.finish();
        byte[] buf = new byte[256];
        byte[] deflated = Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        // header with EXTRA (3 bytes) and NAME, then the deflate data and an 8-byte trailer
        gz.write(new byte[]{0x1f, (byte) 0x8b, 8, 12, 0, 0, 0, 0, 0, 3, 3, 0, 'a', 'b', 'c', 'f', '.', 't', 0});
        gz.write(deflated);
        gz.write(new byte[8]);
        byte[] data = gz.toByteArray();
        ResponseBody socket = respond("Transfer-Encoding", "chunked", "Content-Encoding", "gzip");
        Task2<String> read = new StringConverter().convert(sink);
        int half = 7;
        send(socket, (Integer.toHexString(half) + ";x=1\r\n").getBytes());
        send(socket, Arrays.copyOfRange(data, 0, half));
        send(socket, ("\r\n" + Integer.toHexString(data.length - half) + "\r\n").getBytes());
        send(socket, Arrays.copyOfRange(data, half, data.length));
        send(socket, "\r\n0\r\n\r\n".getBytes());
        assertEquals("order 42 accepted", read.value);
        assertNull(read.error);
    }

    @Test
    public void bodyErrors() {
        // not gzip data under a gzip encoding
        send(respond("Content-Length", "12", "Content-Encoding", "gzip"), "plain text!!".getBytes());
        assertTrue(end[0] instanceof IOException);
        assertTrue(end[0].getMessage().startsWith("unknown format"));
        // the connection ends before Content-Length bytes came
        ResponseBody socket = respond("Content-Length", "10");
        send(socket, "12345".getBytes());
        socket.onEnd(null);
        assertTrue(end[0] instanceof ProtocolException);
        assertEquals("12345", body.toString());
        // a bad chunk size line
        send(respond("Transfer-Encoding", "chunked"), "zz\r\n".getBytes());
        assertTrue(end[0] instanceof ProtocolException);
        // an empty body ends on the response's executor
        end[0] = new Exception("not ended");
        respond("Content-Length", "0");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(end[0]);
    }

    @Test
    public void zipEndRecordIsFoundPastACommentHoldingItsSignature() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pkg.zip");
        String comment = "PK\u0005\u0006 looks like a record";
        try (ZipOutputStream zip = new ZipOutputStream(new java.io.FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("lib/a.so"));
            zip.write(new byte[100]);
            zip.closeEntry();
            zip.setComment(comment);
        }
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            Pair2<ByteBuffer, Long> eocd = ZipEocdReader.findEocd(f);
            assertEquals(file.length() - 22 - comment.length(), (long) eocd.second);
            assertEquals((long) eocd.second, ZipEocdReader.getCentralDirOffset(eocd.first) + ZipEocdReader.getCentralDirSize(eocd.first));
            assertFalse(ZipEocdReader.hasZip64EndLocator(f, eocd.second));
        }
    }

    @Test
    public void storageCheckAndServerTime() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        android.os.Environment.getDataDirectory().mkdirs(); // the device data partition, for the free-space check
        assertFalse(StorageChecker.isSpaceLow(context, 1024));
        assertFalse(new File(context.getFilesDir(), "checkNoSpace.txt").exists());
        assertTrue(StorageChecker.isSpaceLow(context, Integer.MAX_VALUE) == (android.os.Environment.getDataDirectory().getUsableSpace() < Integer.MAX_VALUE));
        long now = System.currentTimeMillis();
        assertTrue(Math.abs(ServerTimeUtil.getServerTime() - now) < 5000);
    }

    /** A rollback period under the 60 s floor keeps its timer when the refresh is scheduled again. */
    @Test
    public void shortRollbackPeriodKeepsItsTimer() {
        ServiceLocator.get(KeyValueStore.class).get(ConfigService.STORE).putString("ajx_cloud_nativeCloud",
                "{\"COMMON\":{\"multiCloudsSW570\":1,\"multiCloudsRollback570\":30}}");
        ServerHostManager hosts = ServerHostManager.getInstance();
        hosts.setAppConfig(SafetyTest.env());
        hosts.scheduleRefresh();
        Object timer = hosts.rollbackDisposable;
        hosts.scheduleRefresh();
        assertSame(timer, hosts.rollbackDisposable);
        hosts.stopRollbackTimer();
    }

    @Test
    public void domainLookupStoresRulesThatResolvePaths() throws Exception {
        LocalServer server = SafetyTest.startServer();
        try {
            SafetyTest.env().getConfig().params.put("lookupHost", LocalServer.baseUrl());
            ServerHostManager hosts = ServerHostManager.getInstance();
            hosts.setAppConfig(SafetyTest.env());
            org.robolectric.shadows.ShadowLocationManager locations = AmapLocationManagerTest.enableLocation();
            ServiceLocator.get(LocationService.class).init();
            AmapLocationManagerTest.fix(locations, 39.9, 116.4, 10f, System.currentTimeMillis()); // in Beijing
            hosts.countRequest(404);
            // the server holds rules for another city only: the lookup fails and nothing is stored
            server.domainRules.put("310000", new JSONObject().put("api", new JSONObject().put("defaultDomain", "sh.example")));
            hosts.refreshLookup();
            SafetyTest.await(() -> server.requestSummaries.size() == 1);
            assertEquals(1, server.requestSummaries.get(0).getInt("404"));
            assertEquals("", hosts.getLocalServer());
            server.domainRules.put("110000", new JSONObject().put("api", new JSONObject().put("defaultDomain", "d.example")
                    .put("pathMap", new JSONObject().put("/order/*", "o.example").put("/order/list", "l.example"))));
            hosts.refreshLookup();
            SafetyTest.await(() -> !hosts.getLocalServer().isEmpty());
            assertEquals("l.example", hosts.resolveDomain("api", "/order/list"));
            assertEquals("o.example", hosts.resolveDomain("api", "/v2/order/detail"));
            assertEquals("d.example", hosts.resolveDomain("api", "/user"));
            assertNull(hosts.resolveDomain("pay", "/user"));
            assertEquals(LocalServer.baseUrl(), hosts.lookupHosts.get(0));
        } finally {
            server.stop();
        }
    }
}
