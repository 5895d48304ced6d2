/*
 * Empty abstract base class with no members; subclasses share only this type.
 */
package app.ads.core;

public abstract class AdBase {
}
