/*
 * Stand-in for WCDB (com.tencent.wcdb), whose native library is built for Android's libc and does not load
 * on the JVM. Only the members the project calls; they hand on to android.database, which runs under
 * Robolectric. There is no cipher: the password the project passes is accepted and not used.
 */
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
