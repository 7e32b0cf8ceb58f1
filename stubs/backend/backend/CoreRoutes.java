/*
 * Part of the backend stand-in (see Backend): the app's configuration.
 */
package backend;

import static backend.Backend.Reply;

final class CoreRoutes {
    private CoreRoutes() {
    }

    static void register(Backend backend) {
        State state = backend.state;
        // GET config: the switches for chat and outdated versions, and the "for you" links
        backend.route("GET", "/api/v2/config/", request -> Reply.content(200, State.visible(state.data.get("config"))));
    }
}
