/*
 * Host hook that supplies the currency symbol the screens display.
 */
package jd.jszt.im.hook;

/**
 * What the host tells the screens about its environment.
 */
public interface ImEnvironment {
    String getCurrencySymbol();
}
