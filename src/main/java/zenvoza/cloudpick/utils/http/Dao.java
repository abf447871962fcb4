package zenvoza.cloudpick.utils.http;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The Requests calls as RxJava Observables; each runs on the io scheduler when subscribed.
 */
public class Dao {
    private static final Dao instance = new Dao();

    private Dao() {
    }

    public static Dao getInstance() {
        return instance;
    }

    public <T> Observable<T> get(String url, Map<String, ?> params, Class<T> cls) {
        return Observable.fromCallable(() -> Requests.get(url, params, cls)).subscribeOn(Schedulers.io());
    }

    public <T> Observable<T> post(String url, Map<String, ?> params, Class<T> cls) {
        return Observable.fromCallable(() -> Requests.post(url, params, cls)).subscribeOn(Schedulers.io());
    }

    /**
     * Like get, for a side value that must not fail the chain it is combined into: a failed
     * request gives an empty reply (nothing set, not successful) instead of an error.
     */
    public <T> Observable<T> get_custom(String url, Map<String, ?> params, Class<T> cls) {
        return get(url, params, cls).onErrorReturn(e -> Requests.<T>parse("{}", cls));
    }
}
