/*
 * Holds a message, an encoded info string and an object array, and decodes the flags from the
 * start of the string once, at construction. Bit 0 of the flags selects PROTO2 over PROTO3, and
 * bit 1 answers isSecondFlagSet. An empty string throws on the first charAt.
 */
package unnamed;

public final class RawMessageInfo implements MessageSchemaInfo {
    public final Message messageInfo;
    public final String infoString;
    public final Object[] objects;
    public final int flags;

    public RawMessageInfo(Message messageInfo, String infoString, Object[] objects) {
        this.messageInfo = messageInfo;
        this.infoString = infoString;
        this.objects = objects;

        int position = 0;
        // A char below 0xD800 is the whole value. Otherwise each char from 0xD800 up adds 13 low
        // bits, least significant first, until a char below 0xD800 supplies the top bits. For
        // example, 0xD801 then 0x0002 gives 1 | (2 << 13) = 16385.
        int next = infoString.charAt(position++);
        if (next < 0xD800) {
            this.flags = next;
        } else {
            int result = next & 0x1FFF;
            int shift = 13;
            while ((next = infoString.charAt(position++)) >= 0xD800) {
                result |= (next & 0x1FFF) << shift;
                shift += 13;
            }
            this.flags = result | (next << shift);
        }
    }

    @Override
    public final ProtoSyntax getSyntax() {
        return (flags & 1) == 1 ? ProtoSyntax.PROTO2
                : ProtoSyntax.PROTO3;
    }

    @Override
    public final boolean isSecondFlagSet() {
        return (flags & 2) == 2;
    }

    @Override
    public final Message getMessage() {
        return messageInfo;
    }

    public final String getInfoString() {
        return infoString;
    }

    public final Object[] getObjects() {
        return objects;
    }
}
