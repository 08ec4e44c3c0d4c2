/*
 * Callback taking a loaded list and a completion signal.
 */
package sstore;

import java.util.ArrayList;

public interface ResultCallback {
      void onListLoaded(ArrayList cookieArrayList);

      void onDone();

}
