/*
 * Renders a protobuf-style message as indented debug text by reflecting over its declared methods.
 * toDebugString writes the header line and calls appendMessageFields, which decides which getters
 * are fields and passes each value to appendField. appendField prints scalars, flattens lists and
 * maps, and calls back into appendMessageFields for nested messages. A field is present when its
 * has-method says so, or otherwise when isDefaultValue says the value is not a default.
 * toSnakeCase converts the camel-case property names into printed field names.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class MessageTextFormatter
{
    /**
     * Fields print in alphabetical getter-name order (TreeSet), then extensions, then unknown
     * fields. indent is the indent in spaces, and each nesting level adds 2.
     */
    public static void appendMessageFields(final Message message, final StringBuilder sb, final int indent) {
        // Only zero-argument methods are kept here, while allMethods holds every declared method. A
        // later overload with the same name replaces an earlier one.
        final Map<String, Method> noArgMethods = new HashMap<String, Method>();
        final Map<String, Method> allMethods = new HashMap<String, Method>();
        final Set<String> getterNames = new TreeSet<String>();
        // getDeclaredMethods returns only the methods declared on the concrete class itself, not
        // inherited ones.
        for (final Method method : message.getClass().getDeclaredMethods()) {
            allMethods.put(method.getName(), method);
            if (method.getParameterTypes().length == 0) {
                noArgMethods.put(method.getName(), method);
                if (method.getName().startsWith("get")) {
                    getterNames.add(method.getName());
                }
            }
        }
        for (final String getterName : getterNames) {
            // Strips the leading "get"; for example, "getFooBarList" gives "FooBarList".
            final String property = getterName.replaceFirst("get", "");
            // "FooBarList" becomes listName "fooBar" and is printed as "foo_bar". Names ending in
            // "OrBuilderList" and the bare name "List" fall through to the ordinary field checks.
            if (property.endsWith("List") && !property.endsWith("OrBuilderList") && !property.equals("List")) {
                final String listName = property.substring(0, 1).toLowerCase() + property.substring(1, property.length() - "List".length());
                final Method listGetter = noArgMethods.get(getterName);
                if (listGetter != null && listGetter.getReturnType().equals(List.class)) {
                    appendField(sb, indent, toSnakeCase(listName), AbstractMessage.invokeMethod(listGetter, message));
                    continue;
                }
            }
            // Map getters must also be public and not @Deprecated. For example, "getTagsMap"
            // returning Map prints as "tags".
            if (property.endsWith("Map") && !property.equals("Map")) {
                final String mapName = property.substring(0, 1).toLowerCase() + property.substring(1, property.length() - "Map".length());
                final Method mapGetter = noArgMethods.get(getterName);
                if (mapGetter != null && mapGetter.getReturnType().equals(Map.class) && !mapGetter.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(mapGetter.getModifiers())) {
                    appendField(sb, indent, toSnakeCase(mapName), AbstractMessage.invokeMethod(mapGetter, message));
                    continue;
                }
            }
            // Looks up the setter by name only, in allMethods, so a setter taking arguments
            // qualifies. A getter without a matching setter name is not printed.
            if (allMethods.get("set" + property) == null) {
                continue;
            }
            // "getNameBytes" is skipped when "getName" exists, so a string field prints once and
            // not also as bytes.
            if (property.endsWith("Bytes") && noArgMethods.containsKey("get" + property.substring(0, property.length() - "Bytes".length()))) {
                continue;
            }
            final String name = property.substring(0, 1).toLowerCase() + property.substring(1);
            final Method getter = noArgMethods.get("get" + property);
            final Method hasMethod = noArgMethods.get("has" + property);
            if (getter == null) {
                continue;
            }
            final Object value = AbstractMessage.invokeMethod(getter, message);
            boolean present = false;
            // With no has-method, default values such as 0, "" or false are omitted. An int field
            // holding 5 prints, but one holding 0 does not.
            if (hasMethod == null) {
                if (!isDefaultValue(value)) {
                    present = true;
                }
            }
            else {
                // Unboxes the has-method result, which must be a Boolean.
                present = (boolean)AbstractMessage.invokeMethod(hasMethod, message);
            }
            if (!present) {
                continue;
            }
            appendField(sb, indent, toSnakeCase(name), value);
        }
        // Extension fields print under their bracketed field number, for example "[100]", after
        // all regular fields.
        if (message instanceof AbstractMessage.ExtendableMessage) {
            final Iterator iterator = ((AbstractMessage.ExtendableMessage)message).extensions.iterator();
            while (iterator.hasNext()) {
                final Map.Entry entry = (Map.Entry)iterator.next();
                appendField(sb, indent, "[" + ((AbstractMessage.FieldDescriptor)entry.getKey()).getNumber() + "]", entry.getValue());
            }
        }
        // The cast requires the message to be an AbstractMessage; any other Message implementation
        // would throw ClassCastException here.
        final UnknownFieldSet unknownFields = ((AbstractMessage)message).unknownFields;
        if (unknownFields != null) {
            unknownFields.printTo(sb, indent);
        }
    }
    
    /**
     * Lists and maps expand into one entry per element, all under the same name. Each printed
     * entry starts on a new line indented by indent spaces.
     */
    public static final void appendField(final StringBuilder sb, final int indent, final String name, final Object value) {
        // Lists and maps print nothing when empty. Nested lists flatten, since each item goes back
        // through this method.
        if (value instanceof List) {
            for (final Object item : (List)value) {
                appendField(sb, indent, name, item);
            }
            return;
        }
        if (value instanceof Map) {
            // Each entry is handled by the Map.Entry branch below, so a map field prints as
            // repeated blocks of the form name { key: … value: … }.
            for (final Object entry : ((Map)value).entrySet()) {
                appendField(sb, indent, name, entry);
            }
            return;
        }
        sb.append('\n');
        for (int i = 0; i < indent; ++i) {
            sb.append(' ');
        }
        sb.append(name);
        // Strings and ByteStrings are escaped and then wrapped in double quotes.
        if (value instanceof String) {
            sb.append(": \"").append(TextFormatEscaper.escapeText((String)value)).append('\"');
            return;
        }
        if (value instanceof ByteString) {
            sb.append(": \"").append(TextFormatEscaper.escapeBytes((ByteString)value)).append('\"');
            return;
        }
        // A nested message recurses with an indent of indent + 2, and its closing brace is aligned back
        // at indent.
        if (value instanceof AbstractMessage) {
            sb.append(" {");
            appendMessageFields((AbstractMessage)value, sb, indent + 2);
            sb.append("\n");
            for (int j = 0; j < indent; ++j) {
                sb.append(' ');
            }
            sb.append("}");
            return;
        }
        // Key and value go one level deeper. For example, at indent 0 an entry "a"→1 under name
        // "m" prints m {, then two-space-indented key: "a" and value: 1, then }.
        if (value instanceof Map.Entry) {
            sb.append(" {");
            final Map.Entry entry = (Map.Entry)value;
            final int nestedIndent = indent + 2;
            appendField(sb, nestedIndent, "key", entry.getKey());
            appendField(sb, nestedIndent, "value", entry.getValue());
            sb.append("\n");
            for (int k = 0; k < indent; ++k) {
                sb.append(' ');
            }
            sb.append("}");
            return;
        }
        // Any other value uses toString(), so value must not be null here.
        sb.append(": ").append(value.toString());
    }
    
    /**
     * Output starts with a "# header" line, and every field follows on its own line at indent 0.
     */
    public static String toDebugString(final Message message, final String header) {
        final StringBuilder sb = new StringBuilder();
        sb.append("# ").append(header);
        appendMessageFields(message, sb, 0);
        return sb.toString();
    }
    
    /**
     * Puts an underscore before each uppercase letter and lowercases it, so "fooBarBaz" becomes
     * "foo_bar_baz". A leading uppercase letter would produce a leading underscore, but callers
     * pass names whose first character is already lowercased.
     */
    public static final String toSnakeCase(final String name) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); ++i) {
            final char c = name.charAt(i);
            if (Character.isUpperCase(c)) {
                sb.append("_");
            }
            sb.append(Character.toLowerCase(c));
        }
        return sb.toString();
    }
    
    /**
     * Types not listed here, including Long and null, return false and so count as set. Messages
     * are compared by identity with their default instance.
     */
    public static boolean isDefaultValue(final Object value) {
        if (value instanceof Boolean) {
            return !(boolean)value;
        }
        if (value instanceof Integer) {
            return (int)value == 0;
        }
        if (value instanceof Float) {
            // Only positive zero counts as default, while negative zero and NaN never do.
            return Float.floatToRawIntBits((float)value) == 0;
        }
        // Follows the same rule as Float: only positive 0.0 is a default.
        if (value instanceof Double) {
            return Double.doubleToRawLongBits((double)value) == 0L;
        }
        if (value instanceof String) {
            return value.equals("");
        }
        if (value instanceof ByteString) {
            return value.equals(ByteString.EMPTY);
        }
        if (value instanceof Message) {
            return value == ((Message)value).getDefaultInstanceForType();
        }
        return value instanceof Enum && ((Enum)value).ordinal() == 0;
    }
}
