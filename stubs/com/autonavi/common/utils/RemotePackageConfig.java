// Stand-in for the host platform's package-type setting: 0 runs the app as its own package (home script
// page), 1 as a package hosted remotely (hot patches, platform bridge). Read from the app's preferences
// "remote_package_config", key "type".
package com.autonavi.common.utils;

import android.content.Context;

public class RemotePackageConfig {
    public static int getType(Context context) {
        return context.getSharedPreferences("remote_package_config", Context.MODE_PRIVATE).getInt("type", 0);
    }
}
