/*
 * Immutable HTTP response assembled through its nested Builder. Callers set the request, code,
 * message, headers and body; build() validates them and passes the builder to the constructor,
 * which copies the request, code, message and body into final fields. The builder starts with an
 * empty headers builder, which setHeaders replaces with one derived from the given headers.
 */
package unnamed;

/**
 * An HTTP response.
 */
public class Response {
    public final Request request;
    public final int code;
    public final String message;

    public final SourceHolder body;


    public Response(Builder builder) {
        this.request = builder.request;
        this.code = builder.code;
        this.message = builder.message;
        builder.headersBuilder.build();
        this.body = builder.body;
    }

    public int getCode() {
        return code;
    }

    public SourceHolder getBody() {
        return body;
    }

     public static class Builder{
        /**
         * Starts at -1 so that build() rejects a builder whose code was never set: setCode(200)
         * passes the check, while leaving the code at -1 throws.
         */
        public int code = -1;
        public String message;
         public Headers2.HeadersBuilder headersBuilder;

        public Builder() {
            this.headersBuilder = new Headers2.HeadersBuilder();
        }
         public Request request;
         public SourceHolder body;
         public Response networkResponse;
         public Response cacheResponse;
         public Response priorResponse;


         public Builder setRequest(Request request) {
             this.request = request;
             return this;
         }

         public Builder setHeaders(Headers2 headers) {
             this.headersBuilder = headers.newBuilder();
             return this;
         }

         public Builder setMessage(String message) {
             this.message = message;
             return this;
         }

         public Builder setBody(SourceHolder body) {
             this.body = body;
             return this;
         }
         public Builder setCode(int code) {
             this.code = code;
             return this;
         }
         public Response build (){
             // Both checks run before construction, so a Response from build() always has a
             // request and a non-negative code, which toString relies on for the url.
             if (request == null) throw new IllegalStateException("request == null");
             if (code < 0) throw new IllegalStateException("code < 0: " + code);
             return new Response(this);
         }
    }

    @Override public String toString() {
        return "Response{"
                + "protocol=" + ""
                + ", code=" + code
                + ", message=" + message
                + ", url=" + request.url()
                + '}';
    }



}
