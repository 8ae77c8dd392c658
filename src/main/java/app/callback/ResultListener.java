/*
 * Callback contract that hands a finished Reply together with its Record to a listener.
 */
package app.callback;

import app.model.Record;
import app.model.Reply;

public interface ResultListener {
    void onResult(Reply r, Record t);
}
