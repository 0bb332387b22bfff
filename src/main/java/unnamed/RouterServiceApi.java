package unnamed;

import java.util.List;

/**
 * Answers the route services of a target.
 */
public interface RouterServiceApi {
    List<RouteService> getRouteServices(String target);
}
