package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alibaba.security.realidentity.RPVerify;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** F1-F4: face check, driving safety, in-trip audio risk, one-key login. */
@RunWith(RobolectricTestRunner.class)
public class SafetyTest {
    final List<String> seen = new ArrayList<>();

    static AppEnvironment2 env() {
        return ServiceLocator.get(ComponentManagerService.class).getAppEnvironment();
    }

    @Test
    public void faceVerifyThroughTheServiceAndTheHelper() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FaceVerifyApi api = ServiceLocator.get(FaceVerifyApi.class);
        api.startVerify(activity, null, result -> seen.add("no token " + result.getCode()));
        api.startVerify(activity, "server-token", result -> seen.add(result.getCode() + " " + result.getStatus() + " " + result.getDetail()));
        assertTrue(RPVerify.finishScan(false));
        assertEquals(List.of("no token 0", "2 2 face not matched"), seen);

        FaceVerifyHelper helper = new FaceVerifyHelper();
        SafetyHost app = new SafetyHost(env(), TripAudioRecorder.getInstance());
        FaceLoginListener login = new FaceLoginListener() {
            @Override
            public void onLoginSuccess() {
                seen.add("login");
            }

            @Override
            public void onLoginFailed(VerifyResult result) {
                seen.add(result.getCode() + " " + result.getReason() + " " + result.getOrderNo());
            }
        };
        helper.init(activity, app, login);
        env().getConfig().putValue("userId", "driver-7");
        helper.init(activity, app, login);
        helper.startFaceVerify(activity, result -> seen.add("verified " + result.isSuccess()));
        assertTrue(WbCloudFaceVerifySdk.getInstance().finishScan(true));
        assertEquals(List.of("-1 userId is empty " + activity.getPackageName(), "login", "verified true"), seen.subList(2, 5));
        // Each finished verification releases the SDK: the next one needs a login again.
        helper.startFaceVerify(activity, result -> seen.add("again " + result.isSuccess()));
        assertEquals("again false", seen.get(5));
    }

    @Test
    public void oneKeyLoginNeedsKeysSimAndMobileData() throws Exception {
        kotlin.jvm.functions.Function1<String, kotlin.Unit> answer = text -> {
            seen.add(text);
            return kotlin.Unit.INSTANCE;
        };
        LoginProvider login = ServiceLocator.get(LoginProvider.class);
        login.checkEnvAvailable(answer);
        assertEquals("{\"code\":\"-2\"}", new JSONObject(seen.get(0)).getString("data"));

        env().getConfig().params.put("umAppKey", "key");
        env().getConfig().params.put("umLoginSecret", "secret");
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        login.checkEnvAvailable(answer);
        assertEquals("0", new JSONObject(seen.get(1)).getString("result"));

        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setLine1Number("13812345678");
        login.checkEnvAvailable(answer);
        login.getLoginToken(answer);
        login.getLoginMaskPhone(answer);
        assertEquals("1", new JSONObject(seen.get(2)).getString("result"));
        JSONObject token = new JSONObject(seen.get(3));
        assertFalse(token.getJSONObject("data").getString("token").isEmpty());
        assertFalse(token.getString("verifyId").isEmpty());
        assertEquals("138****5678", new JSONObject(seen.get(4)).getJSONObject("data").getString("phoneNumber"));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        login.getLoginToken(answer);
        assertEquals("mobile data off", new JSONObject(seen.get(5)).getJSONObject("data").getString("msg"));
    }

    @Test
    public void amrRecordingKeepsHeaderFramesAndDuration() throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "rec/trip.amr");
        AmrFileRecorder recorder = new AmrFileRecorder(file.getPath());
        assertNull(recorder.getConfig());
        recorder.open();
        byte[] frame = new byte[32];
        for (int i = 0; i < 150; i++) {
            recorder.write(frame, frame.length);
        }
        recorder.close();
        ConfigData data = recorder.getConfig();
        assertEquals(3000, data.duration);
        assertEquals(6 + 150 * 32, new java.io.File(data.path).length());
        assertEquals("#!AMR\n", new String(java.nio.file.Files.readAllBytes(file.toPath()), 0, 6));
    }
}
