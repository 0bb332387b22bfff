package unnamed;

/**
 * The app's encryption service.
 */
public interface CryptoService {
    String encrypt(String text);

    String decrypt(String text);
}
