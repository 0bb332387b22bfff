package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Orders conversations: higher top rank first, then the most recently changed.
 */
public class ConversationSorter {
    public static void sort(List<ImConversation> conversations) {
        Collections.sort(conversations, (a, b) -> a.getTopRank() != b.getTopRank()
                ? Long.compare(b.getTopRank(), a.getTopRank()) : Long.compare(b.getModifyTs(), a.getModifyTs()));
    }
}
