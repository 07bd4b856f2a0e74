package com.studio.tool.base.bus;

import f.g;
import f.w.c_2;
import f.w.e_2;
import f.w.f_2;
import com.studio.tool.rx.ObservableUtils;

public class EventBus {
    /**
     * volatile is required for the double-checked locking in getInstance. Without it, another
     * thread could see a non-null but not fully constructed instance.
     */
    private static volatile EventBus instance;
    private final f_2 subject;

    private EventBus() {
        subject = new e_2<>(c_2.P());
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public <T> g<T> observe(Class<T> eventType) {
        return ObservableUtils.orEmpty(subject.b(eventType));
    }
}
