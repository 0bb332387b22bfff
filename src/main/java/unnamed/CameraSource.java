/*
 * Response2 subtype exposing a numeric code, a payload body and headers.
 */
package unnamed;

public interface CameraSource extends Response2 {
  int getCode();
  ResponsePayload getBody();
  Headers getHeaders();
}
