package unnamed;

/**
 * Owner of the WebView a PageLoader loads into.
 */
public interface PageOwner {
}
