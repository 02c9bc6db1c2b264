package loader;

/**
 * Model for data loaded from a URL.
 */
public class UrlModel {
}
