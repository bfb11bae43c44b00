/*
 * Sort directions a ResultOrder can carry; ascending is the only one.
 */
package hr.fenmera.adeoposlib.repository;

public enum OrderType {
    ASCENDING
}
