/*
 * Delivers any posted object to every subscriber that asked for its class through observe, using
 * one lazily created process-wide instance. Because the subject is a publish subject, a subscriber
 * sees only events posted after it subscribes.
 */
package com.studio.tool.base.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import com.studio.tool.rx.ObservableUtils;

public class EventBus {
    /**
     * volatile so that the double-checked lock in getInstance never hands out a reference to a
     * half-built bus.
     */
    private static volatile EventBus instance;
    private final Subject<Object, Object> subject;

    private EventBus() {
        // Wrapping in SerializedSubject lets post be called from several threads at once without
        // interleaving onNext calls.
        subject = new SerializedSubject<>(PublishSubject.create());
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

    public <T> Observable<T> observe(Class<T> eventType) {
        return ObservableUtils.orEmpty(subject.ofType(eventType));
    }
}
