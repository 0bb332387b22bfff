/*
 * Checks a link with canHandle, then opens it as an Ajx3Page through PageNavigator.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valdevia.ajx3.Ajx3Page;

/**
 * Opens an app-scheme "ajx" link as a script page: its "path" query is the page, "data" its data.
 */
public class AjxHandler {
    public final Activity activity;

    public AjxHandler(Activity activity) {
        this.activity = activity;
    }

    public static boolean canHandle(Intent intent) {
        Uri uri = intent.getData();
        // A link needs the app's scheme, the host "ajx" and a non-empty path; a missing data query
        // is allowed.
        return uri != null && ThemeConfig.getScheme().equals(uri.getScheme()) && "ajx".equals(uri.getHost())
                && !TextUtils.isEmpty(uri.getQueryParameter("path"));
    }

    public boolean handle(Intent intent) {
        // Assumes canHandle passed, since a null URI throws here. With path p and data d, the page
        // gets url p and jsData d.
        Uri uri = intent.getData();
        PageParams params = new PageParams();
        params.putString("url", uri.getQueryParameter("path"));
        params.putObject("jsData", uri.getQueryParameter("data"));
        return PageNavigator.startPage(Ajx3Page.class, params);
    }
}
