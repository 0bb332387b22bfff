/*
 * Reports whether the device is inside any loaded geofence. start() registers a location listener
 * and loads the default fence's file from the inner storage pca directory. The file is checked
 * against its md5, and it is downloaded from the fence url when the local copy is missing or fails
 * the check. In single-shot mode that file lists candidate fences: the first location inside a
 * candidate selects it, and that candidate's own file is then loaded as the fence list. Otherwise,
 * and once a candidate is chosen, each location sets status to 1 or 0, and the listener is told
 * when the value changes. Location work is posted to the handler so fence state changes on its
 * thread.
 */
package unnamed;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FenceStrategy extends HandlerTask {

    /**
     * When true, the default fence file holds dynamic candidates, and the first matching
     * candidate's file supplies the real fences.
     */
    public boolean singleShot;
    /**
     * Copy-on-write lists, so the matching loops iterate over a snapshot even if a parse adds
     * fences meanwhile.
     */
    public List<Fence> fences = new CopyOnWriteArrayList();
    public List<Fence> dynamicFences = new CopyOnWriteArrayList();
    /**
     * Stays null until a location falls inside a dynamic fence; once it is set, locations go to
     * status matching instead.
     */
    public Fence currentFence;
    public Fence defaultFence;
    public AmapLocationListener locationListener = new AmapLocationListener("FenceStgy") {
        @Override
        public void onLocationChanged(final AmapLocation location) {
            if(location == null) return;
            // Without a handler the location update is dropped.
            AmapHandler handler = FenceStrategy.this.handler;
            if(handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // In single-shot mode no status is computed until a candidate matches. A
                        // location outside every candidate leaves currentFence null, and the next
                        // location tries again.
                        if(singleShot && currentFence == null) {
                            currentFence = findMatchingFence(location);
                            if(currentFence != null) {
                                loadFence(currentFence, false);
                            }
                        } else {
                            status = matchesAnyFence(location)?1:0;
                            // The listener hears only transitions: a 0 followed by a 1 fires once,
                            // and a second 1 fires nothing.
                            if(lastStatus != status) {
                                listener.onStatusChanged();
                            }

                            lastStatus = status;
                        }
                    }
                });
            }
        }

        @Override
        public void onProviderDisabled(String provider) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onStatusChanged(String provider, int status) {}
    };
    /**
     * Each array entry must be an object whose g string Fence.parse accepts; other entries are
     * skipped. Returns false only when the text is not a JSON array or another exception occurs,
     * and any fences added by then stay in the list.
     */
    private boolean parseDynamicFences(String data) {
        try {
            JSONArray list = new JSONArray(data);
            if(list.length() > 0) {
                for(int i = 0; i < list.length(); ++i) {
                    JSONObject obj = list.optJSONObject(i);
                    if(obj != null) {
                        Fence fence = Fence.parse(obj.optString("g", ""));
                        if(fence != null) {
                            fence.md5 = obj.optString("md5");
                            fence.url = obj.optString("url");
                            fence.fileName = obj.optString("c");
                            this.dynamicFences.add(fence);
                        }
                    }
                }
            }

            return true;
        } catch (Exception e) {
            ALLog.d(e);
            return false;
        }
    }

    public FenceStrategy(AmapLooper looper, GatherCallback callback, boolean singleShot, Fence defaultFence) {
        super(looper, callback);
        this.singleShot = singleShot;
        this.defaultFence = defaultFence;
    }

    @Override
    public boolean isReady() {
        // True only while the last computed status is 1, that is, while the last location fell
        // inside a loaded fence.
        return this.status == 1;
    }


    @Override
    public void onStop() {
        IcecreamHostUtils.removeLocationListener(this.locationListener);
    }

    /**
     * Reads each element's fence string. The first string Fence.parse rejects stops the loop, and
     * the fences added before it are kept. A non-object element or bad JSON is caught and logged.
     */
    private void parseFences(String data) {
        try {
            JSONArray array = new JSONArray(data);

            for(int i = 0; i < array.length(); ++i) {
                Fence fence = Fence.parse(((JSONObject)array.get(i)).optString("fence", ""));
                if(fence == null) {
                    return;
                }

                this.fences.add(fence);
            }

        } catch (Exception e) {
            ALLog.d("ice_gather", "load fence error " + String.valueOf(e));
        }
    }

    /**
     * Returns the first dynamic fence, in list order, that contains the location, or null when
     * none does.
     */
    private Fence findMatchingFence(AmapLocation location) {
        Iterator<Fence> iterator = this.dynamicFences.iterator();

        Fence fence;
        do {
            if(!iterator.hasNext()) {
                return null;
            }

            fence = iterator.next();
        } while(!fence.contains(location));

        return fence;
    }

    @Override
    public void start() {
        // The listener is registered before the default fence file is loaded, so locations may
        // arrive before any fence is in the lists.
        IcecreamHostUtils.addLocationListener(this.locationListener);
        this.loadFence(this.defaultFence, this.singleShot);
    }

    private boolean matchesAnyFence(AmapLocation location) {
        Iterator<Fence> iterator = this.fences.iterator();

        Fence fence;
        do {
            if(!iterator.hasNext()) {
                return false;
            }

            fence = iterator.next();
        } while(!fence.contains(location));

        return true;
    }

    /**
     * The fence argument supplies the file name, md5 and url, and dynamic chooses which parser
     * reads the file. A null fence loads nothing.
     */
    private void loadFence(final Fence defaultFence, final boolean dynamic) {
        if(defaultFence == null) return;
        try {
            String dirPath = FileUtils.getInnerStoragePath() + File.separator + "pca/";
            File dir = new File(dirPath);
            // Nothing is loaded when the directory neither exists nor can be created.
            if(dir.exists() || dir.mkdir()) {
                boolean localError = false;
                final File file = new File(dirPath + defaultFence.fileName);
                if(file.exists() && FileVerifier.verify(file, defaultFence.md5)) {
                    if(dynamic) {
                        this.parseDynamicFences(FileIO.readText(file));
                    } else {
                        this.parseFences(FileIO.readText(file));
                    }
                } else {
                    localError = true;
                }

                // A download is tried only when the local file was missing or failed the md5
                // check, and only if the fence has a url.
                if(localError && !TextUtils.isEmpty(defaultFence.url)) {
                    String destPath = file.getAbsolutePath();
                    HttpRequest request = new HttpRequest();
                    request.url = defaultFence.url;
                    Downloader.getInstance().download(request, destPath, new Downloader.DownloadCallback() {
                        @Override
                        public void onResult(int code, int ret, Throwable throwable) {
                            // Code 1 is treated as success, but the downloaded file is still
                            // parsed only if it passes the md5 check; a failed check leaves the
                            // lists unchanged.
                            if(code == 1) {
                                if(FileVerifier.verify(file, defaultFence.md5)) {
                                    if(dynamic) {
                                        parseDynamicFences(FileIO.readText(file));
                                    } else {
                                        parseFences(FileIO.readText(file));
                                    }
                                }

                            } else {
                                // A failed download of the candidate list sets status to 0; a
                                // failed download of a plain fence file changes nothing.
                                if(dynamic) {
                                    status = 0;
                                }

                            }
                        }
                    });
                }

            }
        } catch (Exception e) {
            // Any exception while resolving or reading the file is logged, and the fences stay as
            // they were.
            ALLog.d("ice_gather", "尝试加载围栏异常:" + String.valueOf(e));
        }
    }

}
