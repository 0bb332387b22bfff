/*
 * Receives batches of PointItem2 items as they are added or removed.
 */
package unnamed;

import java.util.List;

public interface PointListListener {
    void onPointsAdded(List<PointItem2> pointItems);

    void onPointsRemoved(List<PointItem2> pointItems);
}
