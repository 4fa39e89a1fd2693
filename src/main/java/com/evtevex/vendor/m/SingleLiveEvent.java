/*
 * Delivers each setValue to observers at most once. setValue raises a shared pending flag, and
 * each observer is wrapped so that it runs only if it can atomically clear that flag.
 */
package com.evtevex.vendor.m;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One-shot LiveData consumed only once.
 */
public final class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        // Because the flag is shared, only the first wrapper to run gets a value. A value set
        // before anyone subscribes still reaches the first observer, since the flag stays raised
        // until it is consumed.
        super.observe(owner, t -> dispatchIfPending(this, observer, t));
    }

    private static <T> void dispatchIfPending(SingleLiveEvent<T> self, Observer<? super T> observer, T t) {
        if (self.pending.compareAndSet(true, false)) {
            observer.onChanged(t);
        }
    }

    @Override
    public void setValue(T value) {
        pending.set(true);
        super.setValue(value);
    }

    /** Fires the event without a payload. */
    public void clearValue() {
        setValue(null);
    }
}
