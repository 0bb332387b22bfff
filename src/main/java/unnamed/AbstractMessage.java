package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the message classes: keeps the fields read that the type does not know.
 */
public abstract class AbstractMessage implements Message {
    public UnknownFieldSet unknownFields;

    /**
     * Calls an accessor of a message. An exception thrown inside it comes out unchecked.
     */
    public static Object invokeMethod(Method method, Object object) {
        try {
            return method.invoke(object);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A message that can carry extension fields besides its own.
     */
    public abstract static class ExtendableMessage extends AbstractMessage {
        public final List<Map.Entry<FieldDescriptor, Object>> extensions = new ArrayList<>();
    }

    public static final class FieldDescriptor {
        public final int number;

        public FieldDescriptor(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }
}
