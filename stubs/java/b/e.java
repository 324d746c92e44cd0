// Stand-in for the obfuscated HTTP client's call type (okhttp's Call): one sent request.
package b;

public interface e {
}
