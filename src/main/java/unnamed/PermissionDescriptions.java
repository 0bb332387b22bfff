/*
 * Gives the user-facing text that explains why an Android permission is requested. Each getter
 * reads a string resource and returns it unless it is empty, in which case it returns a built-in
 * Chinese fallback. For location, camera and storage, the fallback switches to a driver-oriented
 * text when the config parameter "isDriver" parses as true. The camera and storage driver texts
 * embed the app name. getPermissionDesc maps permission names to these getters.
 */
package unnamed;

import android.text.TextUtils;

import com.valdevia.permission.core.R;

public class PermissionDescriptions {

    public static String getLocationPermissionDesc(AppEnvironment2 appContext) {
        String desc = appContext.getApplication().getString(R.string.permission_desc_location);
        if (TextUtils.isEmpty(desc)) {
            // The driver text is used only when the resource is empty; a non-empty resource always
            // wins.
            if (isDriverMode(appContext)) {
                return "我们会通过GPS以及能够提供相关信息的其他传感器来获取您的位置信息，在填写资料时展示您所在城市的招募信息，接受培训与营销活动，在出车后根据您的位置为您派单、计费、导航、记录行驶路线等，请允许授权位置权限";
            }
            return "用于提供内容展示和功能服务";
        }
        return desc;
    }

    public static String getCameraPermissionDesc(AppEnvironment2 appContext) {
        String desc = appContext.getApplication().getString(R.string.permission_desc_camera);
        if (TextUtils.isEmpty(desc)) {
            if (isDriverMode(appContext)) {
                return "“" + getAppName(appContext) + "”需要您允许访问相机，以便于拍照上传证件信息、进行人脸验证、司机报备等";
            }
            return "用于图片和视频的拍摄和上传" ;
        }
        return desc;
    }

    public static String getAudioPermissionDesc(AppEnvironment2 appContext) {
        String desc = appContext.getApplication().getString(R.string.permission_desc_audio);
        // Audio has no driver-specific variant; an empty resource always gives the generic text.
        return TextUtils.isEmpty(desc) ? "用于提供安全功能服务" : desc;
    }

    public static boolean isDriverMode(AppEnvironment2 appContext) {
        // parseBoolean is true only for "true" in any letter case, so a missing (null) or other
        // value means non-driver mode.
        return Boolean.parseBoolean(appContext.getConfig().getParam("isDriver"));
    }

    public static String getAppName(AppEnvironment2 appContext) {
        return appContext.getConfig().getAppName(appContext.getApplication());
    }

    public static String getStoragePermissionDesc(AppEnvironment2 appContext) {
        String desc = appContext.getApplication().getString(R.string.permission_desc_storage);
        if (TextUtils.isEmpty(desc)) {
            if (isDriverMode(appContext)) {
                // Calls getAppName twice, so the app name appears both in the quotes and inside
                // the sentence.
                return "“" + getAppName(appContext) + "”需要您的存储权限，以便于打开或上传与" + getAppName(appContext) + "功能相关的文件";
            }
            return "用于下载和缓存相关文件";
        }
        return desc;
    }

    public static String getPhonePermissionDesc(AppEnvironment2 appContext) {
        String desc = appContext.getApplication().getString(R.string.permission_desc_phone);
        // Like audio, phone has only one fallback regardless of driver mode.
        return TextUtils.isEmpty(desc) ? "用于电话联系或根据设备信息进行内容展示" : desc;
    }

    /**
     * Fine and coarse location share one text, as do read and write storage. Unlisted permissions
     * return "", and a null permission throws NullPointerException.
     */
    public static String getPermissionDesc(AppEnvironment2 appContext, String permission) {
        switch (permission) {
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
                return getLocationPermissionDesc(appContext);
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return getStoragePermissionDesc(appContext);
            case "android.permission.READ_PHONE_STATE":
                return getPhonePermissionDesc(appContext);
            case "android.permission.CAMERA":
                return getCameraPermissionDesc(appContext);
            case "android.permission.RECORD_AUDIO":
                return getAudioPermissionDesc(appContext);
            default:
                return "";
        }
    }
}
