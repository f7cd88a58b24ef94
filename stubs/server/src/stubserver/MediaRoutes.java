package stubserver;

/** Dubbing videos: records, more dubbings, share, OSS upload. */
class MediaRoutes {
    static void register(StubServer s) {
    }
}
