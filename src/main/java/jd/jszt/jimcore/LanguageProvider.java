/*
 * Supplies the language code that BaseMessage writes into each message it builds.
 */
package jd.jszt.jimcore;

public interface LanguageProvider {

	String getLanguage();
}
