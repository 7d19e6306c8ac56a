package stubserver;

/** One call of the stand-in server: its return value is the envelope's result; a Fail is a failure envelope. */
public interface Handler {
    Object handle(Req r) throws Exception;
}
