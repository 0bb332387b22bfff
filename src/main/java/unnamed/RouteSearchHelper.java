/*
 * Holds one RouteSearch made from the given context. QueryBuilder wraps a DriveRouteQuery, built
 * when the builder is constructed, from the start/end pair, mode, waypoints, avoid polygons and
 * avoid road.
 */
package unnamed;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;

import java.util.List;

/**
 * The route search and its drive query.
 */
public class RouteSearchHelper {
    public final RouteSearch routeSearch;

    public RouteSearchHelper(Context context) {
        this.routeSearch = new RouteSearch(context);
    }

    public RouteSearch getRouteSearch() {
        return routeSearch;
    }

    public static class QueryBuilder {
        public final RouteSearch.DriveRouteQuery query;

        public QueryBuilder(RouteSearch.FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                            List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, passedBy, avoidPolygons, avoidRoad);
        }

        public void setExtensions(String extensions) {
            query.setExtensions(extensions);
        }

        /**
         * Returns the same query object on every call, so a later setExtensions call also changes
         * queries already handed out.
         */
        public RouteSearch.DriveRouteQuery build() {
            return query;
        }
    }
}
