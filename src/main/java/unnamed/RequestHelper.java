/*
 * Builds and runs blocking HTTP requests from a RequestParams object. Each entry point sets the
 * URL, applies headers through applyHeaders, installs an EmptyCallback on the params and executes
 * on the params' client, wrapping any IOException in RequestException. send always posts an upload
 * body with progress reporting, sendByMethod picks the verb from an integer code, and sendToFile
 * issues a GET and saves the response to a file.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class RequestHelper {

    /**
     * Used by applyHeaders when a request has no User-Agent of its own; null means none is set.
     */
    public static String defaultUserAgent;

    public static Response send(RequestParams params) throws RequestException {
        try {
            final Request.Builder request = new Request.Builder();
            request.url(params.getUrl());

            applyHeaders(request, params);

            final UploadSource uploadSource = params.getUploadSource();
            request.post(new ProgressRequestBody(uploadSource, params.getProgressListener()));

            params.setCallback(new EmptyCallback());
            return params.getClient().execute(request.build());
        } catch (IOException e) {
            throw new RequestException(e);
        }
    }

    public static Response sendByMethod(RequestParams params) throws RequestException {
        try {
            final Request.Builder request = new Request.Builder();
            request.url(params.getUrl());

            applyHeaders(request, params);

            // Codes map 0 to GET, 1 to POST, 2 to PUT, 3 to PATCH, 4 to DELETE and 5 to HEAD; any
            // other value sets no method on the builder.
            switch (params.getMethod()) {
                case 0:
                    request.get();
                    break;
                case 1:
                    request.post(params.getBody());
                    break;
                case 2:
                    request.put(params.getBody());
                    break;
                case 3:
                    request.patch(params.getBody());
                    break;
                case 4:
                    request.delete();
                    break;
                case 5:
                    request.head(params.getBody());
                    break;
            }

            params.setCallback(new EmptyCallback());
            return params.getClient().execute(request.build());
        } catch (IOException e) {
            throw new RequestException(e);
        }
    }

    public static void applyHeaders(Request.Builder request, RequestParams params) {
        String userAgent = null;
        // A request's own User-Agent wins. Otherwise the default is written back into params, so
        // the check below also sees it.
        if (params.getUserAgent() != null) {
            userAgent = params.getUserAgent();
            request.header("User-Agent", userAgent);
        } else if (defaultUserAgent != null) {
            params.setUserAgent(defaultUserAgent);
            userAgent = defaultUserAgent;
            request.header("User-Agent", userAgent);
        }

        final Headers2 headers = params.getHeaders();
        if (headers != null) {
            request.headers(headers);

            // The header set is applied after the User-Agent, so the User-Agent is set again only
            // when that set has no User-Agent name.
            if (params.getUserAgent() != null && !headers.names().contains("User-Agent")) {
                request.header("User-Agent", params.getUserAgent());
            }
        }
    }

    public static Response sendToFile(RequestParams params) throws RequestException {
        try {
            final Request.Builder request = new Request.Builder();
            request.url(params.getUrl());

            applyHeaders(request, params);

            request.get();
            params.setCallback(new EmptyCallback());
            Response response = params.getClient().execute(request.build());
            // An IOException from saving is handled like a failed request: the target file is
            // removed before rethrowing.
            FileSaver.save(response, params.getFileDir(), params.getFileName());
            return response;
        } catch (IOException e) {
            // drop the partially written target file
            try {
                File path = new File(params.getFileDir() + File.separator + params.getFileName());
                if (path.exists()){
                    path.delete();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            throw new RequestException(e);
        }
    }
}
