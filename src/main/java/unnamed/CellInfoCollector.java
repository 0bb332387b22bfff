/*
 * Records snapshots of nearby mobile cells and serializes them into FlatBuffers report segments.
 * Snapshots come from one of two sources, chosen by config.sourceType. The value 1 selects a host
 * system signal listener, which also drives a 5-second poll; any other value selects a telephony
 * cell-status listener. Pushed snapshots are tagged 0 and polled ones 1. addSnapshot appends to a
 * bounded list, which buildReport passes through snapshotQueue.collect and encodes under the write
 * lock of the inherited lock. When neither listening nor the host source is enabled, buildReport
 * reads the current cell list on demand instead.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellTdscdma;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.icecream.IcecreamSignalListener;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.cell.AmapCellListener;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener registration depends on both the started and resumed flags inherited from
 * BaseCollector, and each transition checks the other flag.
 */
public class CellInfoCollector extends BaseCollector {
    // 上次主动全量请求基站列表的时间
    public long lastCellRequestTime;
    public CellConfig config;

    /**
     * Snapshots in arrival order, oldest first; addSnapshot caps the size at config.maxCacheSize,
     * and buildReport reads the list only under the write lock.
     */
    public List<TimedPair<List<AmapCell>, Integer>> cellSnapshots = new ArrayList<>();
    public SnapshotQueue<TimedPair<List<AmapCell>, Integer>> snapshotQueue = new SnapshotQueue<>();

    /**
     * Reads the current cell list, stores it as a polled snapshot (second = 1) and reschedules
     * itself every 5 seconds while a handler exists. resumeListening starts it for the host
     * source, and each pushed signal delays the next run by 5 seconds.
     */
    public Runnable pollCellRunnable = new Runnable() {
        @Override
        public void run() {
            // 记录当前最新一帧的基站信息
            TimedPair<List<AmapCell>, Integer> log = new TimedPair<>();
            log.first = AmapContext.getSignalManager().getTelephony().getCellList();
            log.second = 1;
            addSnapshot(log);

            // 如果处于打开模式，则持续进行Poll
            if (handler != null) {
                handler.postDelayed(pollCellRunnable, 5 * 1000);
            }
        }

    };

    /**
     * Telephony-driven source; only onCellInfoChanged records anything, and only while
     * config.listenEnabled is set, tagging the snapshot as pushed (second = 0).
     */
    public AmapCellListener cellListener = new AmapCellListener() {

        @Override
        public void onCellInfoChanged(List<AmapCell> cellList) {
            if (!config.listenEnabled) {
                return;
            }

            TimedPair<List<AmapCell>, Integer> log = new TimedPair<>();
            log.first = cellList;
            log.second = 0;
            addSnapshot(log);
        }

        @Override
        public void onSignalStrengthsChanged(int level, int dbm, int asuLevel) {

        }

        @Override
        public void onDataConnectionStateChanged() {
        }
    };

    /**
     * Host-driven source: the work is posted to handler, where args[0] is cast to a cell list; a
     * wrong type or a missing argument throws inside the try and is only logged.
     */
    public IcecreamSignalListener signalListener = new IcecreamSignalListener() {
        @Override
        public void onSignalReceive(long elapsedTime, final Object... args) {
            if (handler == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        TimedPair<List<AmapCell>, Integer> log = new TimedPair<>();
                        log.first = (List<AmapCell>) args[0];
                        log.second = 0;
                        addSnapshot(log);

                        // 如果处于打开模式，则重新延后启动定时
                        if (handler != null) {
                            // Restarting the 5-second timer means polling only fills gaps: with
                            // signals every 3 seconds the poll never fires, and after the last
                            // signal it fires 5 seconds later.
                            handler.removeCallbacks(pollCellRunnable);
                            handler.postDelayed(pollCellRunnable, 5 * 1000);
                        }
                    } catch (Exception e) {
                        ALLog.e(TAG, e);
                    }
                }
            });
        }

        @Override
        public long getType() {
            return 2L;
        }
    };

    /**
     * The config must be a CellConfig, or this cast throws ClassCastException.
     */
    public CellInfoCollector(AmapLooper looper, CollectorConfig config) {
        super(looper);
        this.config = (CellConfig) config;
    }

    /**
     * Registers the listener chosen by sourceType only when neither started nor resumed is set, so
     * starting while resumed adds no second registration; started is set either way. The telephony
     * branch needs a non-null handler for its looper.
     */
    @Override
    public void startListening() {

        if (!started && !resumed) {
            if (config.sourceType == 1) {
                IcecreamHostUtils.addSystemSignalListener(signalListener);
            } else {
                // 内部自主启动监听
                AmapContext.getSignalManager().getTelephony().addCellStatusListener(cellListener, handler.getLooper());
            }
        }

        started = true;
    }

    /**
     * Removal happens only when started is set and resumed is not; started is cleared in every
     * case.
     */
    @Override
    public void stopListening() {
        if (started && !resumed) {
            if (handler != null) {
                if (config.sourceType == 1) {
                    IcecreamHostUtils.removeSystemSignalListener(signalListener);
                } else {
                    AmapContext.getSignalManager().getTelephony().removeCellStatusListener(cellListener);
                }
            }
        }

        started = false;
    }

    /**
     * Removes the listener only when resumed is set and started is not, then clears resumed in
     * every case.
     */
    @Override
    public void pauseListening() {
        if (resumed && !started) {
            if (config.sourceType == 1) {
                IcecreamHostUtils.removeSystemSignalListener(signalListener);
            } else {
                AmapContext.getSignalManager().getTelephony().removeCellStatusListener(cellListener);
            }
        }

        resumed = false;
    }

    /**
     * Registers only when neither flag is set and a handler exists. For the host source it also
     * polls at once, first removing any pending run so only one poll chain is queued.
     */
    @Override
    public void resumeListening() {

        if (!resumed && !started && handler != null) {
            if (config.sourceType == 1) {
                IcecreamHostUtils.addSystemSignalListener(signalListener);
                if (handler != null) {
                    handler.removeCallbacks(pollCellRunnable);
                    handler.post(pollCellRunnable);
                }
            } else {
                AmapContext.getSignalManager().getTelephony().addCellStatusListener(cellListener, handler.getLooper());
            }
        }

        resumed = true;
    }

    /**
     * Appends under the read lock, which waits while buildReport holds the write lock. Past
     * config.maxCacheSize the oldest entry is dropped: with maxCacheSize 3, the fourth add removes
     * the first entry and leaves the last three.
     */
    public final void addSnapshot(TimedPair<List<AmapCell>, Integer> log) {
        lock.readLock().lock();
        try {
            cellSnapshots.add(log);
            // 超出队列容量时移除最早的一条
            if (cellSnapshots.size() > config.maxCacheSize) {
                cellSnapshots.remove(0);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * On API level 29 and up, asks telephony for a fresh scan at most once per 10 seconds of
     * elapsed realtime, then returns the list telephony currently holds. Example: last request at
     * 0 ms, a call at 12000 ms requests and records 12000, and a call at 15000 ms does not. Below
     * level 29 it never requests.
     */
    public final List<AmapCell> getCellList() {
        long currentTime = AmapContext.getPlatformStatus().getElapsedRealtime();
        if (currentTime - lastCellRequestTime > 10 * 1000 && HeaderConfig.getSystemVersionInt() >= 29) {
            AmapContext.getSignalManager().getTelephony().requestCellUpdate();
            lastCellRequestTime = currentTime;
        }
        return AmapContext.getSignalManager().getTelephony().getCellList();

    }

    /**
     * Encodes each cell as a typed table wrapped in a cell record and returns the offset of a
     * vector of those records, or -1 for a null list. Each table is finished before the next one
     * starts and the vector is built last, as FlatBufferBuilder requires. An empty list yields an
     * empty vector.
     */
    public final int encodeCells(FlatBufferBuilder builder, List<AmapCell> list) {
        if (list == null) {
            return -1;
        }
        int[] cellsOffset = new int[list.size()];
        int index;
        for (index = 0; index < list.size(); index++) {
            AmapCell cell = list.get(index);

            // Type codes written into table and record: GSM 1, CDMA 2, LTE 3, WCDMA 4, NR 5,
            // TD-SCDMA 6; only the GSM and CDMA tables also carry the newApi flag.
            int cellType = 0;
            int tableOffset = -1;
            byte mainByte, newApiByte;
            if (cell instanceof AmapCellGsm) {
                AmapCellGsm gsm = (AmapCellGsm) cell;
                cellType = 1;
                mainByte = (byte) (gsm.main ? 1 : 0);
                newApiByte = (byte) (gsm.newApi ? 1 : 0);

                tableOffset = GsmCellWriter.create(builder, newApiByte, (byte) cellType,
                        mainByte, gsm.getMccInt(), gsm.getMncInt(), gsm.lac, gsm.cid, gsm.signalStrength
                        , gsm.arfcn, gsm.bsic, gsm.asuLevel, gsm.psc, gsm.timingAdvance);
            } else if (cell instanceof AmapCellLte) {
                AmapCellLte lte = (AmapCellLte) cell;
                cellType = 3;
                mainByte = (byte) (lte.main ? 1 : 0);

                tableOffset = LteCellWriter.create(builder, (byte) cellType, mainByte,
                        lte.getMccInt(), lte.getMncInt(), lte.tac, lte.ci, lte.pci, lte.signalStrength
                        , lte.earfcn, lte.asuLevel, lte.timingAdvance);
            } else if (cell instanceof AmapCellCdma) {
                AmapCellCdma cdma = (AmapCellCdma) cell;
                cellType = 2;
                mainByte = (byte) (cdma.main ? 1 : 0);
                newApiByte = (byte) (cdma.newApi ? 1 : 0);
                tableOffset = RecordTableBuilder.createRecord(builder, newApiByte, (byte) cellType,
                        mainByte, cdma.getMccInt(), cdma.getMncInt(), cdma.sid, cdma.nid, cdma.bid
                        , cdma.latitude, cdma.longitude, cdma.signalStrength, cdma.asuLevel);
            } else if (cell instanceof AmapCellWcdma) {
                AmapCellWcdma wcdma = (AmapCellWcdma) cell;
                cellType = 4;
                mainByte = (byte) (wcdma.main ? 1 : 0);
                tableOffset = WcdmaCellWriter.create(builder, (byte) cellType, mainByte,
                        wcdma.getMccInt(), wcdma.getMncInt(), wcdma.lac, wcdma.cid, wcdma.psc
                        , wcdma.signalStrength, wcdma.uarfcn, wcdma.asuLevel);
            } else if (HeaderConfig.getSystemVersionInt() >= 29 && (cell instanceof AmapCellNr)) {
                AmapCellNr nr = (AmapCellNr) cell;
                cellType = 5;
                mainByte = (byte) (nr.main ? 1 : 0);
                tableOffset = NrCellWriter.create(builder, (byte) cellType, mainByte,
                        nr.getMccInt(), nr.getMncInt(), nr.tac, nr.pci, nr.nci, nr.signalStrength
                        , nr.asuLevel, nr.nrarfcn);
            } else if (HeaderConfig.getSystemVersionInt() >= 29 && (cell instanceof AmapCellTdscdma)) {
                AmapCellTdscdma tdscdma = (AmapCellTdscdma) cell;
                cellType = 6;
                mainByte = (byte) (tdscdma.main ? 1 : 0);
                tableOffset = TdscdmaCellWriter.create(builder, (byte) cellType, mainByte,
                        tdscdma.getMccInt(), tdscdma.getMncInt(), tdscdma.lac, tdscdma.cid, tdscdma.cpid
                        , tdscdma.uarfcn, tdscdma.signalStrength, tdscdma.asuLevel);
            }

            // A cell of any other class, or an NR or TD-SCDMA cell below API level 29, keeps
            // offset -1. One unencodable cell therefore makes the whole list return -1 instead of
            // being skipped.
            if (tableOffset <= 0) {
                return -1;
            }

            // Wraps the typed table in a record together with its type code.
            cellsOffset[index] = CellRecordWriter.createCellRecord(builder, (byte) cellType, tableOffset);
        }

        return SegmentBuilder.createIntVector(builder, cellsOffset);
    }

    /**
     * Builds a vector of segments, each holding elapsed time, wall time, the encoded cell vector
     * and the source tag, and returns its offset, or -1 if anything throws. The write lock keeps
     * addSnapshot out while the snapshots are read.
     */
    public int buildReport(FlatBufferBuilder builder) {
        lock.writeLock().lock();
        try {
            int[] segmentsOffset = new int[1];
            // Snapshot mode applies when cell listening is enabled or the host source is used;
            // otherwise no source records snapshots, so a single live reading is taken.
            if (config.listenEnabled || config.sourceType == 1) {
                List<TimedPair<List<AmapCell>, Integer>> list = snapshotQueue.collect(this.cellSnapshots);
                segmentsOffset = new int[list.size()];
                for (int index = 0; index < list.size(); index++) {
                    TimedPair<List<AmapCell>, Integer> log = list.get(index);
                    long time = log.timeMillis;
                    long elapsedRealtime = log.elapsedRealtime;
                    List<AmapCell> cells = log.first;
                    int type = log.second;
                    int tableOffset = encodeCells(builder, cells);
                    // A snapshot that fails to encode leaves 0 in its slot, so the vector length
                    // equals the number of collected snapshots.
                    if (tableOffset > 0) {
                        segmentsOffset[index] = SegmentBuilder.build(builder, elapsedRealtime, time, tableOffset, type);
                    }
                }
                list.clear();
            } else {
                // Live reading stamped with the current clocks and tagged 0; if it fails to
                // encode, the single slot stays 0.
                List<AmapCell> cells = getCellList();
                int tableOffset = encodeCells(builder, cells);
                if (tableOffset > 0) {
                    segmentsOffset[0] = SegmentBuilder.build(builder,
                            AmapContext.getPlatformStatus().getElapsedRealtime(),
                            AmapContext.getPlatformStatus().getCurrentTimeMillis(), tableOffset, 0);
                }
            }

            return SegmentBuilder.createIntVector(builder, segmentsOffset);

        } catch (Exception e) {
            ALLog.e(TAG, e);
            return -1;
        } finally {
            lock.writeLock().unlock();
        }
    }
}
