/*
 * Declares what a page bridge adds to BaseBridge: naming and locating a page class, opening,
 * starting, resuming and removing pages against an IAjxContext and AMap, routing a Uri, and
 * exposing a navigator.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.amap.api.maps.AMap;
import com.autonavi.minimap.ajx3.context.IAjxContext;

public interface AjxPageBridge extends BaseBridge
{
    String getPageName();

    Class<?> getPageClass();

    void initPage(String pageName, IAjxContext context, AMap aMap);

    void onPageStart(String pageName, IAjxContext context);

    boolean handleUri(Uri uri, Activity context);

    void openPage(String pageName, IAjxContext context, AMap aMap, PageParams params);

    void onResumePage();

    void removePage(String pageName);

    void clearPages();

    public AlertViewController getNavigator();
}
