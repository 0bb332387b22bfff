package unnamed;

/**
 * The route processor of the first stage (ProcessorRegistry).
 */
public class FirstStageProcessor implements RouteService {
}
