// Stand-in for the observer base class of the shrunk RxJava/RxHttp library (a.k.a. DisposableObserver).
package g.a.a.g;

public abstract class a<T> {

    /** Called with the parsed reply (on the main thread). */
    public abstract void e(T value);

    /** Called after e(value) when the request is complete. */
    public abstract void a();

    /** Called instead of e/a when anything failed. */
    public abstract void onError(Throwable e);
}
