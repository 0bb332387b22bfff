/*
 * Keeps three static lists of processor classes, one per stage; registerAll appends one class to
 * each.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ProcessorRegistry {
    public static List<Class<? extends Object>> firstStageClasses = new ArrayList<>();
    public static List<Class<? extends Object>> secondStageClasses = new ArrayList<>();
    public static List<Class<? extends Object>> thirdStageClasses = new ArrayList<>();

    /**
     * The lists are never cleared, so each extra call adds the same classes again as duplicates.
     */
    public static void registerAll() {
        firstStageClasses.add(FirstStageProcessor.class);
        secondStageClasses.add(SecondStageProcessor.class);
        thirdStageClasses.add(ThirdStageProcessor.class);
    }
}
