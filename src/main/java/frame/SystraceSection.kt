/*
 * Opens a Systrace section on construction and ends it on close, so a use block brackets the
 * traced work.
 */
package frame

import com.facebook.systrace.Systrace

class SystraceSection : AutoCloseable {
    public constructor(sectionName: String) {
        Systrace.beginSection(0, sectionName)
    }

    override fun close() {
        Systrace.endSection(0)
    }
}
