package com.studio.tool.rx;

import rx.Observable;

public class ObservableUtils {

    /**
     * A null argument returns Observable.empty() rather than null, so the result can still be chained.
     */
    public static <T> Observable<T> orEmpty(final Observable<T> observable) {
        if (observable == null) {
            return Observable.empty();
        }

        return observable.onErrorResumeNext(Observable.empty());
    }

}
