/*
 * Reads entries in stream order and resolves each one to a canonical path under the canonical
 * folder. The first entry that falls outside stops the unzip with an IOException, and entries
 * written before it stay on disk. Directory entries are created, and file entries overwrite any
 * existing file.
 */
package jd.jszt.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip archive into a folder; an entry that would land outside the folder is refused.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    public static void unzip(String zipPath, String folder) throws IOException {
        // Canonical form resolves "..", "." and symbolic links, so the prefix test below compares
        // real paths.
        File root = new File(folder).getCanonicalFile();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(root, entry.getName()).getCanonicalFile();
                // The trailing separator stops a sibling such as "/out/dir2" from passing as
                // inside "/out/dir"; an entry that resolves to the folder itself also fails.
                if (!target.getPath().startsWith(root.getPath() + File.separator)) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parents are created here because an archive may list a file before its folder
                // entry, or leave the folder entry out entirely.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies exactly one entry while the buffer is shared across entries.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
