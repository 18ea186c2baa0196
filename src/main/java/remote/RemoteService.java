package remote;

/**
 * A measurement service reached through a connection.
 */
public interface RemoteService {
}
