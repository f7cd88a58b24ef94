package stubserver;

/** Web pages: URL lookup, page proxy, pay order check. */
class WebRoutes {
    static void register(StubServer s) {
    }
}
