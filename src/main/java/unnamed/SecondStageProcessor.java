package unnamed;

/**
 * The route processor of the second stage (ProcessorRegistry).
 */
public class SecondStageProcessor implements RouteService {
}
