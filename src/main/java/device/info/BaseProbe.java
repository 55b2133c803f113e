/*
 * Declares an empty abstract base type with package-private access and no members of its own.
 */
package device.info;

abstract class BaseProbe {
}
