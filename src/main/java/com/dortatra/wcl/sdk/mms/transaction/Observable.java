package com.dortatra.wcl.sdk.mms.transaction;

import java.util.ArrayList;

/**
 * A transaction its observers can follow: notifyObservers tells each attached observer (in the
 * order they attached) that it completed.
 */
public abstract class Observable {

    private final ArrayList<Observer> mObservers = new ArrayList<>();

    public void attach(Observer observer) {
        synchronized (mObservers) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    public void detach(Observer observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    public void notifyObservers() {
        final ArrayList<Observer> observers;
        synchronized (mObservers) {
            observers = new ArrayList<>(mObservers);
        }
        for (Observer observer : observers) {
            observer.update(this);
        }
    }
}
