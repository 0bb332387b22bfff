package unnamed;

/**
 * The route processor of the third stage (ProcessorRegistry).
 */
public class ThirdStageProcessor implements RouteService {
}
