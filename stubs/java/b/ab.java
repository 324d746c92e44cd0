// Stand-in for the obfuscated HTTP client's response type (okhttp's Response): the HTTP status of a reply.
package b;

public class ab {
    public final int code;

    public ab(int code) {
        this.code = code;
    }
}
