// Stand-in for the shop's backend server, for local runs and tests: the shape of one endpoint.
package backend;

/** One endpoint: computes a reply from the request and the server's state (req.store()). */
@FunctionalInterface
public interface Handler {
    Reply handle(Request req);
}
