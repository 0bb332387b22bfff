/*
 * Decides whether a location fix came from the GPS provider and, whenever the answer is no, logs
 * the reason under the ice_gather tag.
 */
package unnamed;

import android.location.LocationManager;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.log.ALLog;

public class GpsLocationChecker {
    
    /* 检查GPS位置是否有效
     * @param amapLocation 要检查的位置
     * @return true 如果是有效的GPS位置,false 其他情况
     */
    public static boolean isGpsLocation(AmapLocation amapLocation) {
        if (amapLocation == null) {
            ALLog.d("ice_gather","GPS无效，空值");
            return false;
        }
        
        // The provider must equal LocationManager.GPS_PROVIDER exactly, so network or fused fixes
        // are rejected.
        if (!amapLocation.getProvider().equals(LocationManager.GPS_PROVIDER)) {
            ALLog.d("ice_gather","GPS无效，非GPS："+amapLocation.getProvider());
            return false;
        }
        
        // 只检查是否是有效的GPS位置,不检查精度
        return true;
    }
}
