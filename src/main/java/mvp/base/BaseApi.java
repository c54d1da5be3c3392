package mvp.base;

/**
 * Common parent of the model interfaces that talk to the server.
 */
public interface BaseApi {
}
