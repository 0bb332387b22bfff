/*
 * Manages a layer of map points keyed by id, and can show, hide, style or destroy them one at a
 * time or all together. When covered is set from JSON and the layer is visible, hideOverlapping
 * sorts the points by straight-line distance from the camera target. It then hides each point that
 * overlaps a nearer point which is still shown. addItem and show both rerun that pass. hide and
 * clear mark the layer invisible, which turns the pass off until show is called again.
 */
package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.valdevia.ajx3.modules.sdk.PointItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PointOverlayManager implements OverlayBase {
    /**
     * One comparator is reused for every pass, and its center is reset before each sort.
     */
    public DistanceComparator distanceComparator;
    public boolean visible = true;
    public boolean covered = false;
    public int overlayId = -1;
    public AMap map = null;
    /**
     * Keyed by each item's getId, so adding a second item with the same id replaces the first one
     * in the map.
     */
    public Map<Integer, PointItem> items = new HashMap<>();

    public PointOverlayManager(AMap map, int overlayId) {
        this.distanceComparator = new DistanceComparator();
        this.map = map;
        this.overlayId = overlayId;
    }

    public class DistanceComparator implements Comparator<PointItem> {
        public LatLng center;

        public DistanceComparator() {
        }

        public void setCenter(LatLng center) {
            this.center = center;
        }

        @Override // java.util.Comparator
        public int compare(PointItem lhs, PointItem rhs) {
            // With no center every pair compares equal, and because Collections.sort is stable the
            // points keep the map's iteration order.
            if (this.center == null) {
                return 0;
            }
            // A null item sorts before any non-null item.
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            LatLng pt1 = lhs.getPosition();
            LatLng pt2 = rhs.getPosition();
            // Distances are compared as floats, so only equal distances tie.
            return Float.compare(AMapUtils.calculateLineDistance(pt1, this.center), AMapUtils.calculateLineDistance(pt2, this.center));
        }
    }

    @Override // unnamed.OverlayBase
    public void show() {
        for (Integer itemId : this.items.keySet()) {
            setItemVisible(itemId, true);
        }
        this.visible = true;
        // The camera's current target is the point from which distances are measured.
        hideOverlapping(this.map.getCameraPosition().target);
    }

    @Override // unnamed.OverlayBase
    public void hide() {
        for (Integer itemId : this.items.keySet()) {
            setItemVisible(itemId, false);
        }
        this.visible = false;
    }

    public void clear() {
        for (Integer itemId : this.items.keySet()) {
            // Each item is destroyed before the map is emptied, so no item is left registered
            // after its destroy call.
            this.items.get(itemId).destroy();
        }
        this.items.clear();
        this.visible = false;
    }

    public void updateCovered(String optionJson) {
        try {
            JSONObject jsonObject = new JSONObject(optionJson);
            // covered becomes true only when the key holds exactly 1, and a missing key counts as
            // 0. On invalid JSON the error is reported and covered keeps its previous value.
            this.covered = jsonObject.optInt("covered", 0) == 1;
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
    }

    public void removeItem(int id) {
        // The item is removed and hidden but not destroyed, unlike destroyItem.
        PointItem item = this.items.remove(id);
        if (item == null) {
            return;
        }
        item.hide();
    }

    public void setItemVisible(int id, boolean show) {
        PointItem item = this.items.get(id);
        if (item == null) {
            return;
        }
        if (show) {
            item.show();
        } else {
            item.hide();
        }
    }

    // Shows points nearest to curPos first and hides any later point that overlaps an already shown one.
    public void hideOverlapping(LatLng curPos) {
        if (this.covered && this.visible) {
            int pointNum = this.items.size();
            // With fewer than two points nothing can overlap, so the points keep whatever
            // visibility they already had.
            if (pointNum < 2) {
                return;
            }
            this.distanceComparator.setCenter(curPos);
            List<PointItem> pointItems = new ArrayList<>();
            pointItems.addAll(this.items.values());
            Collections.sort(pointItems, this.distanceComparator);
            boolean[] pointsShow = new boolean[pointNum];
            for (int i = 0; i < pointsShow.length; i++) {
                pointsShow[i] = true;
            }
            // Only a point that is still shown can hide later points. For example, with A, B and C
            // sorted nearest first, A overlapping B, B overlapping C and A not overlapping C, A
            // hides B, and B is then skipped as a hider, so C stays shown.
            for (int i = 0; i < pointItems.size() - 1; i++) {
                PointItem curPoint = pointItems.get(i);
                if (pointsShow[i]) {
                    for (int j = i + 1; j < pointItems.size(); j++) {
                        PointItem toTestPoint = pointItems.get(j);
                        if (pointsShow[j] && curPoint.overlaps(toTestPoint)) {
                            pointsShow[j] = false;
                        }
                    }
                }
            }
            // Applies the computed flags, calling show or hide on every sorted point.
            int index = 0;
            while (true) {
                if (index < pointNum) {
                    PointItem p = pointItems.get(index);
                    if (pointsShow[index]) {
                        p.show();
                    } else {
                        p.hide();
                    }
                    index++;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Returns the first selected item in the map's iteration order, or -1 when none is selected.
     */
    public int getSelectedId() {
        for (PointItem item : this.items.values()) {
            if (item.isSelected()) {
                return item.getId();
            }
        }
        return -1;
    }

    public void setItemText(int itemId, String info) {
        PointItem item = this.items.get(itemId);
        if (item == null) {
            return;
        }
        item.setText(info);
    }

    public void updateItem(int itemId) {
        PointItem item = this.items.get(itemId);
        if (item == null) {
            return;
        }
        item.update();
    }

    public void addItem(PointItem item) {
        this.items.put(item.getId(), item);
        // The item is shown before the overlap pass, so the pass may hide it again immediately.
        item.show();
        hideOverlapping(this.map.getCameraPosition().target);
    }

    public void setItemStyle(int itemId, int viewType, int offsetX, int offsetY) {
        PointItem item = this.items.get(itemId);
        if (item == null) {
            return;
        }
        item.setStyle(viewType, offsetX, offsetY);
    }

    /** Gives every point of the layer the style. */
    public void setItemStyle(int style) {
        for (PointItem item : this.items.values()) {
            // Each item keeps its own offsets, and only the view type changes.
            item.setStyle(style, item.offsetX, item.offsetY);
        }
    }

    public void setItemPhases(int itemId, int selected, int normal, int third) {
        PointItem item = this.items.get(itemId);
        if (item == null) {
            return;
        }
        item.setPhases(selected, normal, third);
    }

    public List<Integer> getItemIds() {
        // Returns a copy of the keys, so changes to the list do not affect the map.
        List<Integer> ids = new ArrayList<>();
        ids.addAll(this.items.keySet());
        return ids;
    }

    public OverlayBase getOverlay(int id) {
        if (this.overlayId == id) {
            return this;
        }
        return this.items.get(id);
    }

    /**
     * Returns false when the id is unknown; otherwise it destroys the item before removing it from
     * the map.
     */
    public boolean destroyItem(int id) {
        PointItem item = this.items.get(id);
        if (item == null) {
            return false;
        }
        item.destroy();
        this.items.remove(id);
        return true;
    }
}
