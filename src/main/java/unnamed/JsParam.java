package unnamed;

/**
 * One parameter of a JS call (an entry of JsParams).
 */
public class JsParam {
}
