/*
 * Builds a request body that carries signed events. The event bytes are encoded to text, the
 * stored format string is decoded and filled with formatArgs, the resulting message is signed, and
 * the signature and events are joined into JSON under pinfo and els.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SignedFormatRequest extends BaseRequest {
    public Object[] formatArgs;
    public String format = null;
    public Signer signer = null;

    public SignedFormatRequest(Context context, BaseRequest baseRequest, Signer signer, String format, Object... formatArgs) {
        super(baseRequest);
        this.format = format;
        this.signer = signer;
        this.formatArgs = formatArgs;
    }

    /**
     * Any failure while decoding or formatting is reported and yields an empty string, and
     * buildBody then signs that empty message.
     */
    public final String formatMessage() {
        String result = "";
        try {
            String decrypted = Codec.decode(this.format);
            result = String.format(decrypted, this.formatArgs);
            return result;
        } catch (Throwable t) {
            t.printStackTrace();
            ErrorReporter.logError(t, "ofm", "gpj");
            return result;
        }
    }

    @Override // unnamed.BaseRequest
    public byte[] buildBody(byte[] event) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        String eventStr = Codec.encode(event);
        // When the events encode to an empty string, the method returns a null body before any
        // formatting or signing happens.
        if (TextUtils.isEmpty(eventStr)) {
            return null;
        }
        String message = formatMessage();
        byte[] msg = Codec.toBytes(message);
        byte[] pinfo = this.signer.sign(msg);
        // eventStr goes between the brackets without quotes, so its text becomes the contents of
        // the els array exactly as it is.
        String bodyStr = "{\"pinfo\":\"" + Codec.encode(pinfo) + "\",\"els\":[" + eventStr + "]}";
        return Codec.toBytes(bodyStr);
    }
}
