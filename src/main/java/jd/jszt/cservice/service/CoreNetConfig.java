/*
 * LibInitializer answers both from manifest meta-data; each is null when its key is absent.
 */
package jd.jszt.cservice.service;

/**
 * Secrets the host gives the core: the chat database key and the up/download database passphrase.
 */
public interface CoreNetConfig {

    String getDatabaseKey();

    String getPassphrase();
}
