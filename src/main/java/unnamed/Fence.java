package unnamed;

import com.amap.location.support.bean.location.AmapLocation;

/**
 * A polygon fence given as "lng,lat;lng,lat;..." (at least three corners), with the md5, url and
 * file name of the fence file it names.
 */
public class Fence {
    public String md5;
    public String url;
    public String fileName;
    public double[] lngs;
    public double[] lats;

    /**
     * Returns null when the text has fewer than three corners or a number does not parse.
     */
    public static Fence parse(String text) {
        String[] points = text.split(";");
        if (points.length < 3) {
            return null;
        }
        Fence fence = new Fence();
        fence.lngs = new double[points.length];
        fence.lats = new double[points.length];
        try {
            for (int i = 0; i < points.length; i++) {
                String[] lngLat = points[i].split(",");
                fence.lngs[i] = Double.parseDouble(lngLat[0].trim());
                fence.lats[i] = Double.parseDouble(lngLat[1].trim());
            }
        } catch (RuntimeException e) {
            return null;
        }
        return fence;
    }

    /**
     * Ray casting: inside when a ray east of the fix crosses the edges an odd number of times.
     */
    public boolean contains(AmapLocation location) {
        double lng = location.getLongitude();
        double lat = location.getLatitude();
        boolean inside = false;
        for (int i = 0, j = lngs.length - 1; i < lngs.length; j = i++) {
            if ((lats[i] > lat) != (lats[j] > lat)
                    && lng < (lngs[j] - lngs[i]) * (lat - lats[i]) / (lats[j] - lats[i]) + lngs[i]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
