package zenvoza.cloudpick.utils.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result of an asynchronous request (Requests.getAsync / postAsync), called on OkHttp's thread.
 * The reply is parsed into the type argument of the anonymous subclass, e.g.
 * {@code new Callback<Response<ArrayList<X>>>() {...}}.
 */
public abstract class Callback<T> {

    public abstract void ok(T response);

    public abstract void error(Exception e);

    /** The type argument given to Callback by the subclass; Object if none is given. */
    Type getResponseType() {
        Class<?> c = getClass();
        while (c.getSuperclass() != null && c.getSuperclass() != Callback.class)
            c = c.getSuperclass();
        Type superType = c.getGenericSuperclass();
        if (superType instanceof ParameterizedType)
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        return Object.class;
    }
}
