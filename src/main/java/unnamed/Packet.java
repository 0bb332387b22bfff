package unnamed;

/**
 * One request or response packet of a full request.
 */
public class Packet {
}
