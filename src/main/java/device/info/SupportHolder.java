/*
 * An abstract type with no fields or methods; it cannot be instantiated and adds no behaviour.
 */
package device.info;

public abstract class SupportHolder {
}
