/*
 * Decides connection keep-alive from response headers and wraps a raw response sink in body
 * layers. The first layer is a fixed-length, chunked or immediately finished body, followed by an
 * optional gzip or deflate decoder. Each layer attaches to the one below it, and prepareBody
 * returns the outermost. ErrorBody ends a body by posting fail onto the request's executor.
 */
package unnamed;

import java.net.ProtocolException;

public class HttpResponseBuilder {

    /**
     * the keep-alive of http/1.1 is set by default, other http version as http/1.0 or http/0.9, the keep-alive should use header.
     */
    public static boolean isKeepAliveForVersion(String version, Headers responseHeaders) {
        // An explicit Connection header wins for any version: keep-alive, compared ignoring case,
        // gives true, and anything else, such as close, gives false. Without the header, only a
        // version that Protocol.parse maps to HTTP_1_1 keeps the connection.
        String connectionHeader = responseHeaders.get("Connection");
        if (connectionHeader == null) {
            return Protocol.HTTP_1_1 == Protocol.parse(version);
        } else {
            return "keep-alive".equalsIgnoreCase(connectionHeader);
        }
    }

    public static boolean isKeepAliveForProtocol(Protocol protocol, Headers responseHeaders) {
        String connectionHeader = responseHeaders.get("Connection");
        if (connectionHeader == null) {
            return Protocol.HTTP_1_1 == protocol;
        } else {
            return "keep-alive".equalsIgnoreCase(connectionHeader);
        }
    }

    /**
     * 获取body数据
     *
     * @param prevSink      前一个sink
     * @param protocol      协议（未使用）
     * @param responseLines 返回所有头部
     * @param keepAlive     为true时，没有content-length且非chunked的响应按空数据体处理
     * @return 有用的ResponseBody
     */
    public static Response2 prepareBody(final Response2 prevSink
            , Protocol protocol, Headers responseLines, boolean keepAlive) {
        Response2 sink = prevSink;
        // -1 means no usable length. A missing header, a value that Long.parseLong rejects, and an
        // explicit Content-Length of -1 all end up here.
        long contentLength = -1;
        try {
            String length = responseLines.get("Content-Length");
            if (length != null)
                contentLength = Long.parseLong(length);
        } catch (NumberFormatException e) {
            contentLength = -1;
        }
        if (-1 != contentLength) {
            // content-length 为非法的负数，以错误结束
            if (contentLength < 0) {
                ErrorBody errorBody = ErrorBody.createErrorBody(sink.getExecutor()
                        , new ProtocolException("not using chunked encoding, and no content-length found."));
                errorBody.attach(prevSink);
                return errorBody;
                // 空的数据体，设置一个空的body
            } else if (contentLength == 0) {
                // A length of 0 gives a body that is ended through fail with a null cause.
                ErrorBody emptyBody = ErrorBody.createErrorBody(sink.getExecutor(), null);
                emptyBody.attach(prevSink);
                return emptyBody;
            } else {
                ResponseBody fixedBody = new FixedLengthSource(contentLength);
                fixedBody.attach(prevSink);
                sink = fixedBody;
            }
        } else if ("chunked".equalsIgnoreCase(responseLines.get("Transfer-Encoding"))) {
            ResponseBody chunkedBody = new ChunkedSource();
            chunkedBody.attach(prevSink);
            sink = chunkedBody;
        } else if (keepAlive) {
            ErrorBody emptyBody = ErrorBody.createErrorBody(sink.getExecutor(), null);
            emptyBody.attach(prevSink);
            return emptyBody;
        }
        final String encode = responseLines.get("Content-Encoding");
        // Decoders wrap whichever sink was chosen above; the earlier returns skip this step. gzip
        // and deflate are matched case-sensitively, unlike chunked.
        if ("gzip".equals(encode)) {
            InflaterSink decoder = new GzipDecoder();
            decoder.attach(sink);
            return decoder;

        } else if ("deflate".equals(encode)) {
            InflaterSink decoder = new InflaterSink();
            decoder.attach(sink);
            return decoder;
        }

        return sink;
    }

    /**
     * 在执行器上结束的数据体，可带错误
     */
    public static class ErrorBody extends ResponseBody {
        public static ErrorBody createErrorBody(RequestExecutor executor, Exception
                exception) {
            final ErrorBody body = new ErrorBody();
            final Exception error = exception;
            // fail is not called inside this method. It is posted to the executor, so the body is
            // returned first and the outcome is delivered when the executor runs the task.
            executor.post(new Runnable() {
                @Override
                public void run() {
                    ErrorBody.deliverError(body, error);
                }
            });
            return body;
        }

        public static void deliverError(ErrorBody responseBody, Exception cause) {
            responseBody.fail(cause);
        }
    }
}
