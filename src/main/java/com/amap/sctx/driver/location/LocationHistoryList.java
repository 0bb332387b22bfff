/*
 * Keeps a process-wide, bounded history of recent trace points and estimates how much the position
 * jitters. addLocation appends points, drops the oldest beyond 20, restarts the history after a
 * gap of more than a minute and counts consecutive points at the same position. getRadius turns
 * that history into a jitter radius, and getLocationsCopy hands out a snapshot. Adding, copying,
 * radius reads and clearing all synchronize on the single instance.
 */
package com.amap.sctx.driver.location;

import com.amap.sctx.alclog.SExceptionLog;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.amap.sctx.utils.SctxUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationHistoryList {
    private LinkedList<SCTXTraceLocation> history = new LinkedList<>();
    private static final int MAX_HISTORY_NUM = 20;
    private static final int MAX_RADIUS_NUM = 10;

    /**
     * The last point added. clear() does not reset it, so the no-move count and the one-minute gap
     * check carry on across a clear.
     */
    private SCTXTraceLocation lastLocation;

    public static LocationHistoryList getInstance() {
        return LocationHistoryList.InstanceHolder.getInstance();
    }

    private static class InstanceHolder {
        private static final LocationHistoryList instance = new LocationHistoryList();

        public static LocationHistoryList getInstance() {
            return LocationHistoryList.InstanceHolder.instance;
        }
    }

    public synchronized void addLocation(SCTXTraceLocation location) {
        if (location == null) {
            return;
        }
        if (lastLocation != null) {
            // Removing before adding keeps at most 20 points.
            if (history.size() >= MAX_HISTORY_NUM) {
                history.removeFirst();
            }
            // When the gap between locate times exceeds 60000 ms, the history restarts with only
            // the new point.
            if (location.getLocatetime() - lastLocation.getLocatetime() > 60 * 1000) {
                //超过一分钟数据不连续清空缓存
                history.clear();
            }
            // A point at the same position inherits the previous count plus one, so the count
            // equals the run of unmoved points; a moved point keeps its own value.
            if (SctxUtils.isSamePosition(lastLocation.getLocation(), location.getLocation())) {
                location.setNoMove(lastLocation
                        .getNoMove() + 1);
            }
        }
        history.addLast(location);
        lastLocation = location;
    }

    public synchronized List<SCTXTraceLocation> getLocationsCopy() {
        // Returns a snapshot, so later adds do not change the returned list.
        return new CopyOnWriteArrayList<>(history);
    }

    /**
     * 计算最近若干定位点的定位抖动半径
     *
     * @return 抖动半径，无法计算时为 -1
     */
    public synchronized double getRadius() {
        try {
            if (history.isEmpty()) {
                return -1;
            } else {
                SCTXTraceLocation lastLocation = history.getLast();

                // Type 1 points are left out: if the newest point has that type the result is -1,
                // and otherwise such points are skipped while sampling.
                if (lastLocation.getType() == 1) {
                    return -1;
                }
                List<SCTXTraceLocation> lastLocations = new ArrayList<>();
                List<Double> distances = new ArrayList<>();

                //去漂移
                int noMoveNum = lastLocation.getNoMove();
                //连续静止不动时，noMoveNum > 0
                if (!(noMoveNum > 0 && noMoveNum >= 9)) {  // 连续静止次数达到 9 时直接返回 1.0
                    // Walks from newest to oldest and takes up to 10 points that are not type 1.
                    for (int i = history.size() - 1; i >= 0; i--) {
                        SCTXTraceLocation location = history.get(i);
                        if (location.getType() != 1) {
                            lastLocations.add(location);
                            if (lastLocations.size() >= MAX_RADIUS_NUM) {
                                break;
                            }
                        }
                    }

                    SCTXTraceLocation lastLastLocation = null;

                    for (SCTXTraceLocation location : lastLocations) {
                        if (lastLastLocation != null) {
                            // Each distance is between a point and the newer one before it; an
                            // older point already marked as unmoved counts as 1.0 instead of a
                            // measured distance.
                            if (location.getNoMove() > 0) {
                                distances.add(1.0d);
                            } else {
                                distances.add(SctxUtils.calcDistance(lastLastLocation.getLocation(), location.getLocation()));
                            }
                        }
                        lastLastLocation = location;
                    }
                    // At least two distances are needed, which means three sampled points.
                    int distanceSize = distances.size();
                    //判断最少抽样次数
                    if (distanceSize >= 2) {
                        Collections.sort(distances);
                        //取前80%的定位点（从小到大排序）进行抖动半径计算
                        float floatSize = distanceSize * 0.8f;
                        // Example: 9 distances give 7.2, ceiled to 8, so the 8th smallest value is
                        // returned; 2 distances give 1.6, ceiled to 2, so the larger one is
                        // returned.
                        int ceilsize = (int) Math.ceil(floatSize);
                        return distances.get(ceilsize - 1);
                    } else {
                        return -1;
                    }
                } else {
                    return 1.0;
                }
            }
        } catch (Exception e) {
            SExceptionLog.e("HistoryLocationList", "getRadius", e);
        }
        return -1;
    }

    private LocationHistoryList() {

    }

    public synchronized void clear() {
        history.clear();
    }
}
