// Stand-in for RxHttp's entry point (RxHttp.postForm): creates a form POST request builder.
package k.f.i;

public final class t {

    private t() {
    }

    public static v o(String url) {
        return new v(url);
    }
}
