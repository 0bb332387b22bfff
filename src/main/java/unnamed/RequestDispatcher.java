/*
 * Declares a dispatcher contract together with the request and response types it passes around.
 * The types form one chain, Envelope → Request → FullRequest → Command → Response → DataResponse →
 * ErrorResponse → ExceptionResponse, and each level inherits every field above it. So an
 * ExceptionResponse also carries the payload, the packets, the tag, the handler and the state.
 */
package unnamed;

public interface RequestDispatcher
{
    Result sendRequest(Request request);
    
    ResultHandler createResult(ErrorResponse response);
    
    void onCommand(ExceptionResponse response);
    
    void onRequest(Response response);
    
    void onEvent(Command command);
    
    boolean isSupported(FullRequest request);
    
    void handleError(Envelope envelope);
    
    void handleResponse(DataResponse response);
    
    public static class Request extends Envelope
    {
        public String tag;
        public Options options;
        public Result result;
    }
    
    public static class Envelope
    {
        public ResultHandler handler;
        public State state;
        
        /**
         * Every Envelope and subclass starts with its own fresh State object, so state is non-null
         * after construction unless it is reassigned.
         */
        public Envelope() {
            this.state = new State();
        }
    }
    
    /**
     * The with… methods return a RequestBuilder, so calls can be chained.
     */
    public interface RequestBuilder
    {
        String getName();
        
        Headers getContext();
        
        RequestInfo getInfo();
        
        Config getKind();
        
        RequestBuilder withPayload(Payload payload);
        
        RequestBuilder withHeaders(Headers headers);
        
        RequestBuilder withKey(String key);
        
        RequestBuilder withCount(int count);
        
        RequestBuilder withValue(String value);
        
        int getCount();
    }
    
    public static class Command extends FullRequest
    {
    }
    
    public static class Response extends Command
    {
    }
    
    public static class DataResponse extends Response
    {
        public Payload payload;
    }
    
    public static class FullRequest extends Request
    {
        public RequestBuilder session;
        public Config config;
        public Packet request;
        public Packet response;
    }
    
    public static class ExceptionResponse extends ErrorResponse
    {
        public Exception exception;
    }
    
    public static class ErrorResponse extends DataResponse
    {
    }
}
