package unnamed;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * A request to the url given; its body is built from the event it carries (as given, unless a
 * subclass builds it otherwise). A copy keeps the url of the request it copies.
 */
public class BaseRequest {
    public final String url;

    public BaseRequest(String url) {
        this.url = url;
    }

    public BaseRequest(BaseRequest request) {
        this(request.url);
    }

    public byte[] buildBody(byte[] event) throws GeneralSecurityException, IOException {
        return event;
    }
}
