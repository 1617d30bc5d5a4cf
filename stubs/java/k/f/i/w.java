// Stand-in for RxHttp's typed request (ObservableCall): binds the request to a lifecycle scope.
package k.f.i;

import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;

public class w<T> {

    private final v request;
    private final f_2.Parser<T> parser;

    w(v request, f_2.Parser<T> parser) {
        this.request = request;
        this.parser = parser;
    }

    public f_2<T> g(h_2 scope) {
        try {
            return new f_2<T>(request.build(), null, parser, scope);
        } catch (Throwable e) {
            return new f_2<T>(null, e, parser, scope);
        }
    }
}
