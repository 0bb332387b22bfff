package unnamed;

/**
 * The model/config answer the driving-safety SDK starts with: HTTP status (-1 none) and body.
 */
public class InitResult2 {
    public final int status;
    public final String response;

    public InitResult2(int status, String response) {
        this.status = status;
        this.response = response;
    }
}
