/*
 * Checked IOException subtype whose constructor takes only a message string.
 */
package unnamed;

import java.io.IOException;

public class DataException extends IOException {
    public DataException(String msg){
        super(msg);
    }
}
