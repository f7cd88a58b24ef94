package stubserver;

/** Endpoints only the screens of other versions call. */
class LegacyRoutes {
    static void register(StubServer s) {
    }
}
