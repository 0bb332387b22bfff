package unnamed;

/**
 * The outcome a dispatcher hands back for a request.
 */
public class Result {
}
