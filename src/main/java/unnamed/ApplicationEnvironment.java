package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The environment of the app process. The build params come from the asset build_params.json; they
 * and their runtime values are loaded once per process, so every environment sees the same values.
 */
public class ApplicationEnvironment implements AppEnvironment2 {
    public static final String BUILD_PARAMS = "build_params.json";
    private static AppConfig config;
    private static Context owner;

    public final Application application;
    public final ActionProvider actionProvider = new ActionProvider();

    public ApplicationEnvironment(Application application) {
        this.application = application;
        loadConfig(application);
    }

    public static synchronized AppConfig loadConfig(Context context) {
        // Loaded again only for another application (a new process).
        if (config == null || owner != context.getApplicationContext()) {
            owner = context.getApplicationContext();
            try (InputStream in = context.getAssets().open(BUILD_PARAMS)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                config = AppConfig.fromJson(new String(out.toByteArray(), StandardCharsets.UTF_8));
                // The consent given on an earlier start (SplashActivity keeps it).
                SharedPreferences prefs = context.getSharedPreferences(PreferenceName.SharedPreferences.toString(), Context.MODE_PRIVATE);
                if (prefs.contains("isAgreePrivacy")) {
                    config.putValue("isAgreePrivacy", prefs.getBoolean("isAgreePrivacy", false));
                }
            } catch (IOException e) {
                throw new IllegalStateException("Missing asset " + BUILD_PARAMS, e);
            }
        }
        return config;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public Application getContext() {
        return application;
    }

    @Override
    public AppConfig getConfig() {
        return config;
    }

    @Override
    public ActionProvider getActionProvider() {
        return actionProvider;
    }

    @Override
    public String getDefaultKey() {
        return "appName";
    }
}
