package unnamed;

/**
 * A service a route target passes through (the stage processors of ProcessorRegistry).
 */
public interface RouteService {
}
