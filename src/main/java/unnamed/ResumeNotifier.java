package unnamed;

import com.autonavi.minimap.ajx3.Ajx;

/**
 * Tells the script side that the main screen is back in front.
 */
public class ResumeNotifier {
    public static void notifyResumed() {
        Ajx.getInstance().postModuleMessageToAjx("_on_app_resume", null);
    }
}
