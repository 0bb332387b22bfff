package unnamed;

import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * Finds a page class by its class name: only page classes (ConversationInfo) are answered.
 */
@RouterService(interfaces = {PageRegistry.class}, singleton = true)
public class PageRegistry {
    public Class<?> findPageClass(String name) {
        try {
            Class<?> cls = Class.forName(name);
            return ConversationInfo.class.isAssignableFrom(cls) ? cls : null;
        } catch (ClassNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
