/*
 * Lazily creates one DefaultStats on the first call and then returns that stored object;
 * synchronized so simultaneous first calls do not each create one.
 */
package app.keyboard.web;

class StatsRegistry {
    static Stats instance;
    private StatsRegistry() {}
    static synchronized Stats getInstance() {
        if (instance == null) {
            instance = new DefaultStats();
            Logger.i(StringDecoder.decode(""),
                    StringDecoder.decode("") + instance);
        }
        return instance;
    }
}
