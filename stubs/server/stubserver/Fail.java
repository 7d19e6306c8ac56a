package stubserver;

/** A failed call: answered as {"success":false,"error":{"code":code,"message":message}}. */
public final class Fail extends RuntimeException {
    public final int code;

    public Fail(int code, String message) {
        super(message);
        this.code = code;
    }
}
