package com.studio.tool.rx;

import f.g;

import rx.schedulers.Schedulers;

/**
 * Shared transformers. Each passes a scheduler from Schedulers to d and then applies a with
 * f.o.e.a_2.a().
 */
public class SchedulerTransformers {

    /**
     * Each instance is created once and reused for every call.
     */
    private static final g.c_2 computationTransformer =
            new g.c_2() {
                @Override
                public Object call(Object observable) {
                    return ((g) observable).d(Schedulers.computation()).a(f.o.e.a_2.a());
                }
            };

    private static final g.c_2 ioTransformer =
            new g.c_2() {
                @Override
                public Object call(Object observable) {
                    return ((g) observable).d(Schedulers.io()).a(f.o.e.a_2.a());
                }
            };

    private static final g.c_2 newThreadTransformer =
            new g.c_2() {
                @Override
                public Object call(Object observable) {
                    return ((g) observable).d(Schedulers.newThread()).a(f.o.e.a_2.a());
                }
            };

    private static final g.c_2 trampolineTransformer =
            new g.c_2() {
                @Override
                public Object call(Object observable) {
                    return ((g) observable).d(Schedulers.trampoline()).a(f.o.e.a_2.a());
                }
            };

    private static final g.c_2 mainThreadTransformer =
            new g.c_2() {
                @Override
                public Object call(Object observable) {
                    // Unlike the others, this one skips d and only applies a.
                    return ((g) observable).a(f.o.e.a_2.a());
                }
            };


    /**
     * The same raw instance is returned for every T. call casts its argument to raw g, so the type
     * parameter is never checked.
     */
    public static <T> g.c_2<T, T> computation() {
        return computationTransformer;
    }

    public static <T> g.c_2<T, T> io() {
        return ioTransformer;
    }

    public static <T> g.c_2<T, T> newThread() {
        return newThreadTransformer;
    }

    public static <T> g.c_2<T, T> trampoline() {
        return trampolineTransformer;
    }

    public static <T> g.c_2<T, T> mainThread() {
        return mainThreadTransformer;
    }

}
