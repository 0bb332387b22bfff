/*
 * Decides whether local storage is low in two ways. It first compares the data directory's usable
 * bytes with a minimum. It then writes a 1024-byte probe file in the app's files directory and
 * looks for an out-of-space error.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.autonavi.utils.io.IOUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 检测本地可用内存
 */
public class StorageChecker {

    /**
     * 检测本地可用内存是否充足
     *
     * @param context   上下文对象
     * @param minSpace  最小存储空间
     */
    public static boolean isSpaceLow(Context context, int minSpace) {

        boolean hasLessRemaining;
        File path = Environment.getDataDirectory();
        // minSpace is compared in bytes, so 1048576 means 1 MiB.
        hasLessRemaining = path.getUsableSpace() < minSpace;

        if (hasLessRemaining) {//如果可用空间小于最小存储空间，则认为已经没有空间
            return hasLessRemaining;
        }

        //如果报错是 No space Left on device，说明手机内存不足。
        return canWriteTestFile(context);
    }

    /**
     * Returns true only when writing the probe fails with a message containing No space left on
     * device; a successful write gives false. When createNewFile fails, the method returns false
     * before the delete step.
     */
    public static boolean canWriteTestFile(Context context) {
        boolean noSpaceLeft = false;

        File file = new File(context.getFilesDir(), "checkNoSpace.txt");
        BufferedOutputStream out = null;
        try {
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return false;
                }
            }

            out = new BufferedOutputStream(new FileOutputStream(file, false));
            out.write(new byte[1024]);
            out.flush();

        } catch (Throwable e) {
            noSpaceLeft = e.toString().contains("No space left on device");
        } finally {
            IOUtil.closeQuietly(out);
        }

        try {
            FileUtils2.deleteFile(file);

        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return noSpaceLeft;
    }


}
