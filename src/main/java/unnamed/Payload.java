package unnamed;

/**
 * The payload of a data response.
 */
public class Payload {
}
