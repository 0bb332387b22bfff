// Stand-in for the location SDK's cell source (com.amap.location.support.signal.cell), a device:
// it holds the cells the radio last saw (setCellList is the radio's side) and tells the
// listeners, each on its looper, when they change or a scan is requested.
package com.amap.location.support.signal.cell;

import android.os.Handler;

import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.handler.AmapLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AmapTelephony {
    private final Map<AmapCellListener, Handler> listeners = new LinkedHashMap<>();
    private List<AmapCell> cells = new ArrayList<>();

    public synchronized List<AmapCell> getCellList() {
        return new ArrayList<>(cells);
    }

    public synchronized void setCellList(List<AmapCell> cellList) {
        cells = new ArrayList<>(cellList);
        requestCellUpdate();
    }

    public synchronized void requestCellUpdate() {
        for (final Map.Entry<AmapCellListener, Handler> entry : listeners.entrySet()) {
            final List<AmapCell> list = getCellList();
            entry.getValue().post(() -> entry.getKey().onCellInfoChanged(list));
        }
    }

    public synchronized void addCellStatusListener(AmapCellListener listener, AmapLooper looper) {
        listeners.put(listener, new Handler(looper.looper));
    }

    public synchronized void removeCellStatusListener(AmapCellListener listener) {
        listeners.remove(listener);
    }
}
