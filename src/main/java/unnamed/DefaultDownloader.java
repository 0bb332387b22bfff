package unnamed;

/** The downloader the loader's builder uses when none is set; its client comes from the builder. */
public class DefaultDownloader extends Downloader {
}
