/*
 * A concrete BaseRecord that adds no fields or behavior of its own.
 */
package jd.jszt.albumservice.model;

public final class DefaultRecord extends BaseRecord {
}
