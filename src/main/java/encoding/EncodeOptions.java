package encoding;

/**
 * Options handed to an encoder.
 */
public class EncodeOptions {
}
