package unnamed;

/**
 * The app's encryption service.
 */
public interface CryptoService {
    String encrypt(String str);

    String decrypt(String str);
}
