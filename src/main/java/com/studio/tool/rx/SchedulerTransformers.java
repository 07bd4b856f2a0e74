/*
 * Supplies shared RxJava 1 transformers that callers apply with compose. The chain's subscription
 * runs on a chosen scheduler and its emissions arrive on the Android main thread. Each transformer
 * is a stateless single instance, so the same object serves every call and every element type.
 */
package com.studio.tool.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shared transformers. Each passes a scheduler from Schedulers to subscribeOn and then applies observeOn with
 * AndroidSchedulers.mainThread().
 */
public class SchedulerTransformers {

    /**
     * Schedulers.computation is a fixed pool sized to the processor count, suited to CPU-bound
     * work rather than blocking calls.
     */
    private static final Observable.Transformer computationTransformer =
            new Observable.Transformer() {
                @Override
                public Object call(Object observable) {
                    return ((Observable) observable).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
                }
            };

    /**
     * Schedulers.io is a growing pool that reuses threads, meant for blocking work such as network
     * or disk access.
     */
    private static final Observable.Transformer ioTransformer =
            new Observable.Transformer() {
                @Override
                public Object call(Object observable) {
                    return ((Observable) observable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                }
            };

    /**
     * Schedulers.newThread starts a fresh thread for each subscription.
     */
    private static final Observable.Transformer newThreadTransformer =
            new Observable.Transformer() {
                @Override
                public Object call(Object observable) {
                    return ((Observable) observable).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
                }
            };

    /**
     * Schedulers.trampoline queues work on the subscribing thread itself, so upstream runs there
     * and only the results move to the main thread.
     */
    private static final Observable.Transformer trampolineTransformer =
            new Observable.Transformer() {
                @Override
                public Object call(Object observable) {
                    return ((Observable) observable).subscribeOn(Schedulers.trampoline()).observeOn(AndroidSchedulers.mainThread());
                }
            };

    private static final Observable.Transformer mainThreadTransformer =
            new Observable.Transformer() {
                @Override
                public Object call(Object observable) {
                    // Unlike the others, this one skips subscribeOn and only applies observeOn.
                    return ((Observable) observable).observeOn(AndroidSchedulers.mainThread());
                }
            };


    /**
     * The same raw instance is returned for every T. call casts its argument to raw Observable, so the type
     * parameter is never checked.
     */
    public static <T> Observable.Transformer<T, T> computation() {
        return computationTransformer;
    }

    /**
     * When T cannot be inferred, call it as
     * observable.compose(SchedulerTransformers.<String>io()).
     */
    public static <T> Observable.Transformer<T, T> io() {
        return ioTransformer;
    }

    public static <T> Observable.Transformer<T, T> newThread() {
        return newThreadTransformer;
    }

    public static <T> Observable.Transformer<T, T> trampoline() {
        return trampolineTransformer;
    }

    public static <T> Observable.Transformer<T, T> mainThread() {
        return mainThreadTransformer;
    }

}
