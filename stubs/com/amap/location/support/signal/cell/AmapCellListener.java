// Stand-in for the location SDK's cell listener (com.amap.location.support.signal.cell).
package com.amap.location.support.signal.cell;

import com.amap.location.support.bean.cell.AmapCell;

import java.util.List;

public interface AmapCellListener {
    void onCellInfoChanged(List<AmapCell> cellList);

    void onSignalStrengthsChanged(int level, int dbm, int asuLevel);

    void onDataConnectionStateChanged();
}
