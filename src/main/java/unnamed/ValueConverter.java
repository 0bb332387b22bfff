/*
 * Turns an HttpRequest2 into another request and a Response into another response.
 */
package unnamed;

public interface ValueConverter {
    HttpRequest2 convertRequest(HttpRequest2 request);
    Response convertResponse(Response response);


}
