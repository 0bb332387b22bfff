package unnamed;

/**
 * Each nested class extends the next: ExceptionResponse, ErrorResponse, DataResponse, Response,
 * Command, FullRequest, Request, Envelope.
 */
public interface RequestDispatcher
{
    Result sendRequest(Request p0);
    
    ResultHandler createResult(ErrorResponse p0);
    
    void onCommand(ExceptionResponse p0);
    
    void onRequest(Response p0);
    
    void onEvent(Command p0);
    
    boolean isSupported(FullRequest p0);
    
    void handleError(Envelope p0);
    
    void handleResponse(DataResponse p0);
    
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
         * Every envelope starts with its own fresh State object.
         */
        public Envelope() {
            this.state = new State();
        }
    }
    
    public interface RequestBuilder
    {
        String getName();
        
        Headers getContext();
        
        RequestInfo getInfo();
        
        Config getKind();
        
        RequestBuilder withPayload(Payload p0);
        
        RequestBuilder withHeaders(Headers p0);
        
        RequestBuilder withKey(String p0);
        
        RequestBuilder withCount(int p0);
        
        RequestBuilder withValue(String p0);
        
        int getCount();
    }
    
    /**
     * Because of this chain, a Command is also a FullRequest, Request and Envelope. Checks for the
     * deeper types must come before checks for their parents.
     */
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
    
    /**
     * An ExceptionResponse can be passed to any method accepting ErrorResponse, DataResponse,
     * Response, Command or FullRequest.
     */
    public static class ExceptionResponse extends ErrorResponse
    {
        public Exception exception;
    }
    
    public static class ErrorResponse extends DataResponse
    {
    }
}
