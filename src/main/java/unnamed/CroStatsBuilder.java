/*
 * Serialises one stats record as a FlatBuffers table of 20 slots. createTable is the one-call
 * path: it opens the table, writes every field through the per-field add methods, and closes it,
 * returning the table's offset for use by a parent object or builder.finish. Callers may instead
 * call builder.startObject(20), the add methods and endTable themselves. Nested data such as the
 * extra object must be fully built before the table is started.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class CroStatsBuilder extends Table {
  /**
   * extraOffset must be an offset already produced by this same builder. FlatBufferBuilder skips
   * any field equal to its default of 0 unless forceDefaults is on, and a reader sees the same 0
   * either way; for example, sampleRate 0 writes no bytes for slot 0.
   */
  public static int createTable(FlatBufferBuilder builder, int sampleRate, double totalTime, double load, double run, float playRate, long avatPredLoad, double avatPredRun, double avatPredLibLoad, double softLoadTime,
                                  int extraOffset, int startLoadTime, int startSoftLoadTime, double checkinStartToPlaying, double checkinReadyToPlaying, long audioRecordBeginTime, long start, double croEnable, int coord_event_req_count, int avatPredVersion, double checkinStartToReady) {
    // The slot count must cover the highest slot used, which is 19 for checkinStartToReady.
    builder.startObject(20);
    // The eight-byte doubles and longs are written first, then the four-byte ints, the offset and
    // the float, which keeps alignment padding between fields small.
    addCheckinStartToReady(builder, checkinStartToReady);
      addCroEnable(builder, croEnable);
      addStart(builder, start);
      addAudioRecordBeginTime(builder, audioRecordBeginTime);
      addCheckinReadyToPlaying(builder, checkinReadyToPlaying);
      addCheckinStartToPlaying(builder, checkinStartToPlaying);
      addSoftLoadTime(builder, softLoadTime);
      addAvatPredLibLoad(builder, avatPredLibLoad);
      addAvatPredRun(builder, avatPredRun);
      addAvatPredLoad(builder, avatPredLoad);
      addRun(builder, run);
      addLoad(builder, load);
      addTotalTime(builder, totalTime);
      addAvatPredVersion(builder, avatPredVersion);
      addCoordEventReqCount(builder, coord_event_req_count);
      addStartSoftLoadTime(builder, startSoftLoadTime);
      addStartLoadTime(builder, startLoadTime);
      addExtra(builder, extraOffset);
    addPlayRate(builder, playRate);
    addSampleRate(builder, sampleRate);
    return endTable(builder);
  }
  /**
   * Each add method binds its field to a fixed slot number that readers use to find it, so slots
   * do not follow parameter order: extra is slot 9 and croEnable is slot 16.
   */
  public static void addSampleRate(FlatBufferBuilder builder, int sampleRate) { builder.addInt(0, sampleRate, 0); }
  public static void addTotalTime(FlatBufferBuilder builder, double totalTime) { builder.addDouble(1, totalTime, 0.0); }
  public static void addLoad(FlatBufferBuilder builder, double load) { builder.addDouble(2, load, 0.0); }
  public static void addRun(FlatBufferBuilder builder, double run) { builder.addDouble(3, run, 0.0); }
  public static void addPlayRate(FlatBufferBuilder builder, float playRate) { builder.addFloat(4, playRate, 0.0); }
  public static void addAvatPredLoad(FlatBufferBuilder builder, long avatPredLoad) { builder.addLong(5, avatPredLoad, 0L); }
  public static void addAvatPredRun(FlatBufferBuilder builder, double avatPredRun) { builder.addDouble(6, avatPredRun, 0.0); }
  public static void addAvatPredLibLoad(FlatBufferBuilder builder, double avatPredLibLoad) { builder.addDouble(7, avatPredLibLoad, 0.0); }
  public static void addSoftLoadTime(FlatBufferBuilder builder, double softLoadTime) { builder.addDouble(8, softLoadTime, 0.0); }
  public static void addCroEnable(FlatBufferBuilder builder, double croEnable) { builder.addDouble(16, croEnable, 0.0); }
  public static void addCheckinStartToPlaying(FlatBufferBuilder builder, double checkinStartToPlaying) { builder.addDouble(12, checkinStartToPlaying, 0.0); }
  public static void addCheckinReadyToPlaying(FlatBufferBuilder builder, double checkinReadyToPlaying) { builder.addDouble(13, checkinReadyToPlaying, 0.0); }
  public static void addCheckinStartToReady(FlatBufferBuilder builder, double checkinStartToReady) { builder.addDouble(19, checkinStartToReady, 0.0); }
  public static void addAvatPredVersion(FlatBufferBuilder builder, int avatPredVersion) { builder.addInt(18, avatPredVersion, 0); }
  public static void addAudioRecordBeginTime(FlatBufferBuilder builder, long audioRecordBeginTime) { builder.addLong(14, audioRecordBeginTime, 0L); }
  public static void addStart(FlatBufferBuilder builder, long start) { builder.addLong(15, start, 0L); }
  public static void addStartLoadTime(FlatBufferBuilder builder, int startLoadTime) { builder.addInt(10, startLoadTime, 0); }
  public static void addStartSoftLoadTime(FlatBufferBuilder builder, int startSoftLoadTime) { builder.addInt(11, startSoftLoadTime, 0); }
  public static void addCoordEventReqCount(FlatBufferBuilder builder, int coord_event_req_count) { builder.addInt(17, coord_event_req_count, 0); }
  public static void addExtra(FlatBufferBuilder builder, int extraOffset) { builder.addOffset(9, extraOffset, 0); }
  public static int endTable(FlatBufferBuilder builder) { return builder.endObject(); }
}
