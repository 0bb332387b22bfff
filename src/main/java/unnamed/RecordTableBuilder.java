/*
 * Writes a FlatBuffers table of twelve recording-state fields: slots 0 to 2 are bytes and slots 3
 * to 11 are ints, all with default 0. Callers either use createRecord, or call
 * builder.startObject(12), then any add methods, then endRecord. endRecord returns the offset for
 * use as a root or inside a parent table. FlatBufferBuilder by default omits a field equal to its
 * default, so zero values take no space and read back as 0.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordTableBuilder extends Table {
  /**
   * Slot indexes are the table's field ids, and readers find fields by slot, so renumbering breaks
   * compatibility with buffers already written.
   */
  public static void addIsRecording(FlatBufferBuilder builder, byte isRecording) { builder.addByte(0, isRecording, 0); }
  public static void addIsLocalSource(FlatBufferBuilder builder, byte isLocalSource) { builder.addByte(1, isLocalSource, 0); }
  public static void addIsVideoSource(FlatBufferBuilder builder, byte isVideoSource) { builder.addByte(2, isVideoSource, 0); }
  /**
   * The int slots also default to 0, so a reader cannot tell an explicit 0 from an absent field.
   */
  public static void addRecordingElapsedTime(FlatBufferBuilder builder, int recordingElapsedTime) { builder.addInt(3, recordingElapsedTime, 0); }
  public static void addLocalSourcePermission(FlatBufferBuilder builder, int localSourcePermission) { builder.addInt(4, localSourcePermission, 0); }
  public static void addRemoteSourcePermission(FlatBufferBuilder builder, int remoteSourcePermission) { builder.addInt(5, remoteSourcePermission, 0); }
  public static void addPreRecordingElapsedTime(FlatBufferBuilder builder, int preRecordingElapsedTime) { builder.addInt(6, preRecordingElapsedTime, 0); }
  public static void addContinuousSampleSeconds(FlatBufferBuilder builder, int continuousSampleSeconds) { builder.addInt(7, continuousSampleSeconds, 0); }
  public static void addRemainSampleSeconds(FlatBufferBuilder builder, int remainSampleSeconds) { builder.addInt(8, remainSampleSeconds, 0); }
  public static void addCameraPermission(FlatBufferBuilder builder, int cameraPermission) { builder.addInt(9, cameraPermission, 0); }
  public static void addLastResultElapsedTime(FlatBufferBuilder builder, int lastResultElapsedTime) { builder.addInt(10, lastResultElapsedTime, 0); }
  public static void addVideoCoverage(FlatBufferBuilder builder, int videoCoverage) { builder.addInt(11, videoCoverage, 0); }
  /**
   * Only valid after startObject. It closes the table and returns its offset.
   */
  public static int endRecord(FlatBufferBuilder builder) { return builder.endObject(); }

  /**
   * Adds fields from the last slot back to the first, so the four-byte ints are written before the
   * one-byte flags and alignment padding stays low. Example: isRecording 1 with every other
   * argument 0 writes only slot 0.
   */
  public static int createRecord(FlatBufferBuilder builder, byte isRecording, byte isLocalSource, byte isVideoSource, int recordingElapsedTime, int localSourcePermission, int remoteSourcePermission, int preRecordingElapsedTime, int continuousSampleSeconds, int remainSampleSeconds, int cameraPermission, int lastResultElapsedTime, int videoCoverage) {
    builder.startObject(12);
    addVideoCoverage(builder, videoCoverage);
    addLastResultElapsedTime(builder, lastResultElapsedTime);
    addCameraPermission(builder, cameraPermission);
    addRemainSampleSeconds(builder, remainSampleSeconds);
    addContinuousSampleSeconds(builder, continuousSampleSeconds);
    addPreRecordingElapsedTime(builder, preRecordingElapsedTime);
    addRemoteSourcePermission(builder, remoteSourcePermission);
    addLocalSourcePermission(builder, localSourcePermission);
    addRecordingElapsedTime(builder, recordingElapsedTime);
    addIsVideoSource(builder, isVideoSource);
    addIsLocalSource(builder, isLocalSource);
    addIsRecording(builder, isRecording);
    return endRecord(builder);
  }
}
