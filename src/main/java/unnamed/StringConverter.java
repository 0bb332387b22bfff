/*
 * Converts a response body to a String by collecting it as a ByteBufferList and decoding that.
 */
package unnamed;

import java.nio.charset.Charset;

public class StringConverter implements ResponseConverter<String> {

    public Charset charset;

    @Override
    public Task2<String> convert(final Response2 response) {
        final String charsetName = response.getCharsetName();
        return (new ByteBufferListConverter().convert(response).map(new ValueTransformer<String,ByteBufferList>() {
            @Override
            public String transform(ByteBufferList bb) throws Exception {
                // A set charset field wins over the response's charset name; that name is resolved
                // only when the body arrives, and an unknown name makes Charset.forName throw
                // inside the transform.
                Charset charset = StringConverter.this.charset;
                if (charset == null && charsetName != null)
                    charset = Charset.forName(charsetName);
                return bb.readString(charset);
            }
        }));
    }
}
