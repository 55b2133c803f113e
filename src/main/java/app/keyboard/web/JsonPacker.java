/*
 * Builds a seven-element JSON array with timestampMillis first, then the readings in the order
 * magZ, magY, accY, gyrX, magX, accZ, each passed through FloatFormat.round with 5.
 */
package app.keyboard.web;

import org.json.JSONArray;
import org.json.JSONException;

class JsonPacker {

    private JsonPacker() {}

    static JSONArray packSample(float accY, float accZ, float gyrX, float magX, float magZ, float magY, long timestampMillis) throws JSONException {
        return new JSONArray()
                .put(timestampMillis)
                .put(FloatFormat.round(magZ, 5))
                .put(FloatFormat.round(magY, 5))
                .put(FloatFormat.round(accY, 5))
                .put(FloatFormat.round(gyrX, 5))
                .put(FloatFormat.round(magX, 5))
                .put(FloatFormat.round(accZ, 5));
    }
}
