package unnamed;

/**
 * Gathers a response's whole body; the task fails with the error the body ends with.
 */
public class ByteBufferListConverter implements ResponseConverter<ByteBufferList> {
    @Override
    public Task2<ByteBufferList> convert(Response2 response) {
        ByteBufferList body = new ByteBufferList();
        Task2<ByteBufferList> task = new Task2<>();
        response.setDataCallback((emitter, data) -> data.get(body));
        response.setEndCallback(e -> task.complete(e == null ? body : null, e));
        return task;
    }
}
