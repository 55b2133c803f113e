/*
 * Observable.notifyObservers sends nothing unless the changed flag is set, and it clears the flag
 * after each round, so every record needs its own setChanged.
 */
package device.info;

import java.util.Observable;

// Hands each record it is given to its observers (a RecordStore's): it marks itself changed first,
// as Observable needs before it notifies anyone.
public class RecordNotifier extends Observable {

    @Override
    public void notifyObservers(Object record) {
        setChanged();
        super.notifyObservers(record);
    }
}
