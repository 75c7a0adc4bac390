/*
 * Adds stream writing and a file name to a content description.
 */
package unnamed;

import java.io.OutputStream;

public interface ContentBody extends ContentDescriptor {
    void writeTo(OutputStream out);

    String getFileName();
}
