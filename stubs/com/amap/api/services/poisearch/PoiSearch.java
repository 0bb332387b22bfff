// Stand-in for the AMap POI keyword search: finds the query's city in the geocoding stand-in's table
// (by name, city code or adcode) and answers one page of POIs named after the keyword, placed on a
// ring around the city centre; an unknown city or an empty keyword fails with invalid parameters.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Query query;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public PoiResult searchPOI() throws AMapException {
        for (Object[] city : GeocodeSearch.CITIES) {
            if (query.keyword != null && !query.keyword.isEmpty() && (city[0].equals(query.city)
                    || ((String) city[0]).startsWith(query.city) || city[1].equals(query.city) || city[2].equals(query.city))) {
                List<PoiItem> pois = new ArrayList<>();
                for (int i = 0; i < query.pageSize; i++) {
                    int index = (query.pageNum - 1) * query.pageSize + i;
                    double angle = index * Math.PI / 4;
                    double radius = 0.01 * (1 + index / 8);
                    pois.add(new PoiItem(query.keyword + (index + 1),
                            new LatLonPoint((Double) city[3] + radius * Math.sin(angle), (Double) city[4] + radius * Math.cos(angle)),
                            (String) city[0]));
                }
                return new PoiResult(pois);
            }
        }
        throw new AMapException(AMapException.INVALID_PARAMS, AMapException.CODE_INVALID_PARAMS);
    }

    public static class Query {
        final String keyword;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum = 1;
        String extensions = "base";

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }
    }
}
