package unnamed;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeQuery;

/**
 * A reverse-geocode query for a point, radius (metres) and coordinate type.
 */
public class RegeocodeQueryBuilder {
    public final RegeocodeQuery query;

    public RegeocodeQueryBuilder(LatLonPoint point, float radius, String latLonType) {
        this.query = new RegeocodeQuery(point, radius, latLonType);
    }

    public void setExtensions(String extensions) {
        query.setExtensions(extensions);
    }

    public RegeocodeQuery getQuery() {
        return query;
    }
}
