/*
 * Static registry of the callbacks the page framework calls. Each setter just replaces its field,
 * and a hook that is not set is skipped. pageCreated tells the created-page listener first, then
 * sends a lifecycle "create" event named by the page's simple class name. pageError packs the
 * page's class name, step and error text into JSON for the error listener.
 */
package unnamed;

import org.json.JSONObject;

/**
 * The page framework's hooks, set by the main screen: told of each page created and of page
 * errors, and asked for page classes by name.
 */
public class FrameworkHooks {
    public static DefaultHandler defaultHandler;
    public static PageCreatedListener pageCreatedListener;
    public static DebugSwitch debugSwitch;
    public static ErrorListener errorListener;
    public static EventListener eventListener;
    public static ClassLookup classLookup;

    public interface DefaultHandler {
    }

    public interface PageCreatedListener {
        void onPageCreated(ConversationInfo page);
    }

    public interface DebugSwitch {
        boolean isEnabled();
    }

    /**
     * Resolves a page class from a name; FallbackHandler passes a link's "page" query here and
     * treats null as not found.
     */
    public interface ClassLookup {
        Class<?> findClass(String name);
    }

    public interface EventListener {
        void onEvent(String tag, String pageName, String eventName);
    }

    public interface ErrorListener {
        void onError(String tag, JSONObject json);
    }

    public static void setDefaultHandler(DefaultHandler handler) {
        defaultHandler = handler;
    }

    public static void setPageCreatedListener(PageCreatedListener listener) {
        pageCreatedListener = listener;
    }

    public static void setDebugSwitch(DebugSwitch debug) {
        debugSwitch = debug;
    }

    public static void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public static void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public static void setClassLookup(ClassLookup lookup) {
        classLookup = lookup;
    }

    /**
     * page must not be null when the event listener is set, since its class is read for the event
     * name.
     */
    public static void pageCreated(ConversationInfo page) {
        if (pageCreatedListener != null) {
            pageCreatedListener.onPageCreated(page);
        }
        if (eventListener != null) {
            eventListener.onEvent("lifecycle", page.getClass().getSimpleName(), "create");
        }
    }

    /** A page's step that failed: its class, step and error go to the error listener. */
    public static void pageError(Class<?> page, String step, Throwable error) {
        if (errorListener != null) {
            JSONObject json = new JSONObject();
            try {
                // page must not be null, because getName would throw a NullPointerException the
                // catch does not take; a null error is sent as the text "null".
                json.put("page", page.getName()).put("step", step).put("error", String.valueOf(error));
            } catch (org.json.JSONException ignored) {
            }
            errorListener.onError("lifeCycleError", json);
        }
    }
}
