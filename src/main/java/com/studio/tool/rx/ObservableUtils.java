package com.studio.tool.rx;

import f.g;

public class ObservableUtils {

    /**
     * A null argument returns g.I() rather than null, so the result can still be chained.
     */
    public static <T> g<T> orEmpty(final g<T> observable) {
        if (observable == null) {
            return g.I();
        }

        return observable.f(g.I());
    }

}
