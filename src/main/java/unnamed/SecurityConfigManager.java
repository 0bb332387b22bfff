package unnamed;

import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The driving-safety SDK's files: its detection config (config.json, kept from the server's
 * answer) and its model folder, under files/security_defence.
 */
public class SecurityConfigManager {
    private static final SecurityConfigManager INSTANCE = new SecurityConfigManager();

    public static SecurityConfigManager getInstance() {
        return INSTANCE;
    }

    private File dir() {
        return new File(AMapAppGlobal.getApplication().getFilesDir(), "security_defence");
    }

    public String getModelDir() {
        return new File(dir(), "model").getPath();
    }

    /** "" when no config is kept. */
    public String getConfigMd5() {
        String md5 = Md5Checker.computeMd5(new File(dir(), "config.json").getPath());
        return md5 == null ? "" : md5;
    }

    /** MD5 of the model files' MD5s, "" when there are none. */
    public String getModelMd5() {
        File[] files = new File(getModelDir()).listFiles();
        if (files == null || files.length == 0) {
            return "";
        }
        java.util.Arrays.sort(files);
        StringBuilder sums = new StringBuilder();
        for (File file : files) {
            sums.append(Md5Checker.computeMd5(file.getPath()));
        }
        return Config.md5(sums.toString());
    }

    /** The kept config, null when none. */
    public String getDefenceConfig() {
        byte[] bytes = FileUtils2.readFileToBytes(new File(dir(), "config.json"));
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public void save(String config) {
        File file = new File(dir(), "config.json");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(config.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            ErrorReporter.report(e);
        }
    }
}
