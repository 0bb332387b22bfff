/*
 * Declares a field-by-field reader for a tagged binary message format. The method names and
 * signatures suggest this sequence: readFieldNumber moves to the next field, getTag reports it,
 * and the caller then reads the value with the method for that field's type or calls skipField
 * instead. Scalar readers return a single value, and each list reader fills a list supplied by the
 * caller. The message, group and map readers also take a registry argument of type ni2, and some
 * take an ij2 schema as well.
 */
package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface WireReader {
    int readFieldNumber() throws IOException;
    void readStringListRequireUtf8(List<String> list) throws IOException;
    /**
     * This is the only method that declares no IOException.
     */
    int getTag();
    boolean skipField() throws IOException;
    double readDouble() throws IOException;
    float readFloat() throws IOException;
    long readUInt64() throws IOException;
    long readInt64() throws IOException;
    int readInt32() throws IOException;
    long readFixed64() throws IOException;
    int readFixed32() throws IOException;
    boolean readBool() throws IOException;
    String readString() throws IOException;
    String readStringRequireUtf8() throws IOException;
    ByteString readBytes() throws IOException;
    int readUInt32() throws IOException;
    /**
     * The list readers return nothing, so their values reach the caller only through the list
     * passed in.
     */
    void readDoubleList(List<Double> list) throws IOException;
    void readUInt64List(List<Long> list) throws IOException;
    <T> void readMessageList(List<T> list, ij2<T> schema, ni2 registry) throws IOException;
    void readStringList(List<String> list) throws IOException;
    void readInt64List(List<Long> list) throws IOException;
    void readInt32List(List<Integer> list) throws IOException;
    void readFixed32List(List<Integer> list) throws IOException;
    void readUInt32List(List<Integer> list) throws IOException;
    <T> T readMessage(Class<T> clazz, ni2 registry) throws IOException;
    void readFixed64List(List<Long> list) throws IOException;
    void readBytesList(List<ByteString> list) throws IOException;
    void readEnumList(List<Integer> list) throws IOException;
    <K, V> void readMap(Map<K, V> map, rj2.o0o0o<K, V> metadata, ni2 registry) throws IOException;
    <T> T readMessageBySchema(ij2<T> schema, ni2 registry) throws IOException;
    void readSFixed32List(List<Integer> list) throws IOException;
    void readBoolList(List<Boolean> list) throws IOException;
    void readSFixed64List(List<Long> list) throws IOException;
    /**
     * All three group readers are deprecated, and each one has a message reader with the same
     * parameters: readMessage, readMessageList and readMessageBySchema.
     */
    @Deprecated
    <T> T readGroup(Class<T> clazz, ni2 registry) throws IOException;
    void readSInt64List(List<Long> list) throws IOException;
    @Deprecated
    <T> void readGroupList(List<T> list, ij2<T> schema, ni2 registry) throws IOException;
    void readSInt32List(List<Integer> list) throws IOException;
    void readFloatList(List<Float> list) throws IOException;
    @Deprecated
    <T> T readGroupBySchema(ij2<T> schema, ni2 registry) throws IOException;
    int readEnum() throws IOException;
    int readSFixed32() throws IOException;
    long readSFixed64() throws IOException;
    int readSInt32() throws IOException;
    long readSInt64() throws IOException;
}
