/*
 * An abstract type with no members, so it declares nothing for subclasses to implement.
 */
package device.info;

public abstract class SupportBase {
}
