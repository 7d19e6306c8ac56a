package stubserver;

/** Registers every area's calls on the stand-in server. */
final class Routes {
    static void all(StubServer s) {
        OrderCalls.register(s);
        PromotionCalls.register(s);
        AccountCalls.register(s);
    }
}
