package remote;

/**
 * A message exchanged with the measurement service.
 */
public interface Message {
}
