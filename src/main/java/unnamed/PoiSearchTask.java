package unnamed;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

/**
 * A blocking POI keyword search.
 */
public class PoiSearchTask extends PoiSearch {
    public PoiSearchTask(Context context, SearchQuery query) {
        super(context, query);
    }

    public PoiResult search() throws AMapException {
        return searchPOI();
    }

    public static class SearchQuery extends PoiSearch.Query {
        public SearchQuery(String keyword, String category, String city) {
            super(keyword, category, city);
        }
    }
}
