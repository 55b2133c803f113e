/*
 * Each subclass carries a fixed id set at construction and names itself through getCollectorName.
 * prepare receives the run's context before collect is called.
 */
package app.security;

import java.util.Map;

/** One collector of device features: prepared once, then puts its values into the collected map. */
abstract class Collector {
    enum CollectorName {
        COLLECTOR_TYPE_SELINUX_MODE
    }

    final long id;

    Collector(long id) {
        this.id = id;
    }

    abstract void prepare(CollectionContext collectionContext, Map<String, String> map);

    abstract void collect(Map<String, String> map);

    abstract CollectorName getCollectorName();
}
