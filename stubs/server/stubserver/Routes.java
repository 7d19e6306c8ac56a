package stubserver;

/** Registers every area's calls on the stand-in server. */
final class Routes {
    static void all(StubServer s) {
        OrderCalls.register(s);
        PromotionCalls.register(s);
        QBCalls.register(s);
        MineCalls.register(s);
        StudyCalls.register(s);
        CourseCalls.register(s);
        LiveCalls.register(s);
        HomeCalls.register(s);
        AccountCalls.register(s);
        StartCalls.register(s);
    }
}
