package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Renders a Message as indented protobuf-style text by reflecting over its declared accessor
 * methods.
 */
public final class MessageTextFormatter
{
    /**
     * Fields print in alphabetical getter-name order (TreeSet), then extensions, then unknown
     * fields. n is the indent in spaces, and each nesting level adds 2.
     */
    public static void appendMessageFields(final Message message, final StringBuilder sb, final int n) {
        // Only zero-argument methods are kept here, while hashMap2 holds every declared method. A
        // later overload with the same name replaces an earlier one.
        final Map<String, Method> hashMap = new HashMap<String, Method>();
        final Map<String, Method> hashMap2 = new HashMap<String, Method>();
        final Set<String> set = new TreeSet<String>();
        for (final Method method : message.getClass().getDeclaredMethods()) {
            hashMap2.put(method.getName(), method);
            if (method.getParameterTypes().length == 0) {
                hashMap.put(method.getName(), method);
                if (method.getName().startsWith("get")) {
                    set.add(method.getName());
                }
            }
        }
        for (final String s : set) {
            // Strips the leading "get", so "getTagsList" becomes "TagsList".
            final String replaceFirst = s.replaceFirst("get", "");
            // Repeated fields: a getter returning List whose name ends in "List". "OrBuilderList"
            // getters and a bare "getList" are excluded.
            if (replaceFirst.endsWith("List") && !replaceFirst.endsWith("OrBuilderList") && !replaceFirst.equals("List")) {
                // Lowercases the first letter and drops "List". For example, "TagsList" gives
                // "tags", which prints as "tags".
                final String str = replaceFirst.substring(0, 1).toLowerCase() + replaceFirst.substring(1, replaceFirst.length() - "List".length());
                final Method method2 = (Method)hashMap.get(s);
                if (method2 != null && method2.getReturnType().equals(List.class)) {
                    appendField(sb, n, toSnakeCase(str), AbstractMessage.invokeMethod(method2, message));
                    continue;
                }
            }
            if (replaceFirst.endsWith("Map") && !replaceFirst.equals("Map")) {
                final String str2 = replaceFirst.substring(0, 1).toLowerCase() + replaceFirst.substring(1, replaceFirst.length() - "Map".length());
                final Method method3 = (Method)hashMap.get(s);
                // Map fields print only through a public, non-deprecated getter that returns Map.
                if (method3 != null && method3.getReturnType().equals(Map.class) && !method3.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(method3.getModifiers())) {
                    appendField(sb, n, toSnakeCase(str2), AbstractMessage.invokeMethod(method3, message));
                    continue;
                }
            }
            // A getter without a same-named setter is not treated as a field and is skipped.
            if (hashMap2.get("set" + replaceFirst) == null) {
                continue;
            }
            // Skips "getFooBytes" when "getFoo" also exists, so a string field is not printed a
            // second time as bytes.
            if (replaceFirst.endsWith("Bytes") && hashMap.containsKey("get" + replaceFirst.substring(0, replaceFirst.length() - "Bytes".length()))) {
                continue;
            }
            final String str3 = replaceFirst.substring(0, 1).toLowerCase() + replaceFirst.substring(1);
            final Method method4 = (Method)hashMap.get("get" + replaceFirst);
            final Method method5 = (Method)hashMap.get("has" + replaceFirst);
            if (method4 == null) {
                continue;
            }
            final Object invokeMethod = AbstractMessage.invokeMethod(method4, message);
            boolean b = false;
            // With no has-method, presence means "not the default value", so zero, empty and false
            // values are omitted.
            if (method5 == null) {
                if (!isDefaultValue(invokeMethod)) {
                    b = true;
                }
            }
            else {
                // The has-method's result is unboxed, so it must return a non-null Boolean.
                b = (boolean)AbstractMessage.invokeMethod(method5, message);
            }
            if (!b) {
                continue;
            }
            appendField(sb, n, toSnakeCase(str3), invokeMethod);
        }
        if (message instanceof AbstractMessage.ExtendableMessage) {
            final Iterator iterator = ((AbstractMessage.ExtendableMessage)message).extensions.iterator();
            while (iterator.hasNext()) {
                final Map.Entry entry = (Map.Entry)iterator.next();
                // Extensions print under their field number in brackets, for example "[100]".
                appendField(sb, n, "[" + ((AbstractMessage.FieldDescriptor)entry.getKey()).getNumber() + "]", entry.getValue());
            }
        }
        // The cast requires message to be an AbstractMessage, or it throws ClassCastException.
        final UnknownFieldSet unknownFields = ((AbstractMessage)message).unknownFields;
        if (unknownFields != null) {
            unknownFields.printTo(sb, n);
        }
    }
    
    /**
     * Lists and maps expand into one entry per element, all under the same name. Each printed
     * entry starts on a new line indented by n spaces.
     */
    public static final void appendField(final StringBuilder sb, final int n, final String str, final Object o) {
        if (o instanceof List) {
            for (final Object item : (List)o) {
                appendField(sb, n, str, item);
            }
            return;
        }
        if (o instanceof Map) {
            for (final Object entry : ((Map)o).entrySet()) {
                appendField(sb, n, str, entry);
            }
            return;
        }
        sb.append('\n');
        for (int i = 0; i < n; ++i) {
            sb.append(' ');
        }
        sb.append(str);
        if (o instanceof String) {
            sb.append(": \"").append(TextFormatEscaper.escapeText((String)o)).append('\"');
            return;
        }
        if (o instanceof ByteString) {
            sb.append(": \"").append(TextFormatEscaper.escapeBytes((ByteString)o)).append('\"');
            return;
        }
        // A nested message recurses with an indent of n + 2, and its closing brace is aligned back
        // at n.
        if (o instanceof AbstractMessage) {
            sb.append(" {");
            appendMessageFields((AbstractMessage)o, sb, n + 2);
            sb.append("\n");
            for (int j = 0; j < n; ++j) {
                sb.append(' ');
            }
            sb.append("}");
            return;
        }
        // A map entry prints as a nested block holding "key" and "value" fields.
        if (o instanceof Map.Entry) {
            sb.append(" {");
            final Map.Entry entry = (Map.Entry)o;
            final int n2 = n + 2;
            appendField(sb, n2, "key", entry.getKey());
            appendField(sb, n2, "value", entry.getValue());
            sb.append("\n");
            for (int k = 0; k < n; ++k) {
                sb.append(' ');
            }
            sb.append("}");
            return;
        }
        // Any other value uses toString(), so o must not be null here.
        sb.append(": ").append(o.toString());
    }
    
    /**
     * Output starts with a "# s" header line, and every field follows on its own line at indent 0.
     */
    public static String toDebugString(final Message message, final String s) {
        final StringBuilder sb = new StringBuilder();
        sb.append("# ").append(s);
        appendMessageFields(message, sb, 0);
        return sb.toString();
    }
    
    /**
     * Puts an underscore before each uppercase letter and lowercases it, so "userId" becomes
     * "user_id". A leading capital yields a leading underscore, so callers lowercase the first
     * character first.
     */
    public static final String toSnakeCase(final String s) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); ++i) {
            final char char1 = s.charAt(i);
            if (Character.isUpperCase(char1)) {
                sb.append("_");
            }
            sb.append(Character.toLowerCase(char1));
        }
        return sb.toString();
    }
    
    /**
     * Types not listed here, including Long, never count as default and always print.
     */
    public static boolean isDefaultValue(final Object o) {
        if (o instanceof Boolean) {
            return !(boolean)o;
        }
        if (o instanceof Integer) {
            return (int)o == 0;
        }
        if (o instanceof Float) {
            // Only positive zero counts as default, while negative zero and NaN never do.
            return Float.floatToRawIntBits((float)o) == 0;
        }
        if (o instanceof Double) {
            return Double.doubleToRawLongBits((double)o) == 0L;
        }
        if (o instanceof String) {
            return o.equals("");
        }
        if (o instanceof ByteString) {
            return o.equals(ByteString.EMPTY);
        }
        if (o instanceof Message) {
            // Only the identical default instance counts as default. An equal but distinct empty
            // message still prints.
            return o == ((Message)o).getDefaultInstanceForType();
        }
        // An enum is default at ordinal 0.
        return o instanceof Enum && ((Enum)o).ordinal() == 0;
    }
}
