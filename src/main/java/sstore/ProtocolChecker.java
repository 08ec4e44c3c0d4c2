/*
 * Keeps the single DomainConfig that ContentParser uses, loading it from preferences on first use
 * or falling back to defaults. saveProtocol replaces it and records the save time, which
 * isProtocolExpired compares with the clock. isProtocolValid compares the stored md5 with a hash
 * of the address fields. getInstance must not run before App.getContext can return a context,
 * since the constructor reads it.
 */
package sstore;

import android.util.Base64;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.braratec.action.app.App;

import java.util.Calendar;

public class ProtocolChecker {

  private final String TAG = "ProtocolChecker";
  private final boolean LOG_ENABLED = true;

  /**
   * Created lazily by the synchronized getInstance, so concurrent first calls build only one
   * instance.
   */
  private static ProtocolChecker instance = null;
  private static Context appContext;

  private DomainConfig protocol;

  private ProtocolChecker() {
    appContext = App.getContext();
    loadProtocol();
  }

  public synchronized static ProtocolChecker getInstance() {
    if (instance == null) {
      instance = new ProtocolChecker();
    }
    return instance;
  }

  private void loadProtocol() {
    String protocolData = PreferenceStore.getString(appContext, "key_protocol_date2");
    if (!TextUtils.isEmpty(protocolData)) {
      byte[] bytes = Base64.decode(protocolData, Base64.DEFAULT);
      Parcel parcel = Parcel.obtain();
      // The stored string is the Base64 text of the marshalled parcel written by saveProtocol.
      parcel.unmarshall(bytes, 0, bytes.length);
      // unmarshall leaves the read position at the end of the data, so it is rewound before the
      // creator reads the six strings.
      parcel.setDataPosition(0);
      protocol = (DomainConfig) DomainConfig.CREATOR.createFromParcel(parcel);
    } else {
      protocol = new DomainConfig();
      protocol.resetToDefaults();
    }
  }

  /**
   * Reports expired unless the save and now share year, day of year and hour and are under 3
   * minutes apart. Example: saved 10:15 and checked 10:17 gives a difference of 2, so it returns
   * false. Saved 10:58 and checked 11:00 has a different hour, so it returns true after only 2
   * minutes. With no saved time the default 0 falls in another year, so it returns true.
   */
  public boolean isProtocolExpired() {
    boolean result = true;
    long saveTimestamp = PreferenceStore.getLong(appContext, "key_check_time2", 0L);
    long currentTimestamp = System.currentTimeMillis();
    Calendar startCal = Calendar.getInstance();
    startCal.setTimeInMillis(saveTimestamp);
    Calendar currentCal = Calendar.getInstance();
    currentCal.setTimeInMillis(currentTimestamp);

    int startYear = startCal.get(Calendar.YEAR);
    int startDayOfYear = startCal.get(Calendar.DAY_OF_YEAR);
    int startHour = startCal.get(Calendar.HOUR_OF_DAY);
    int startMinute = startCal.get(Calendar.MINUTE);

    int currentYear = currentCal.get(Calendar.YEAR);
    int currentDayOfYear = currentCal.get(Calendar.DAY_OF_YEAR);
    int currentHour = currentCal.get(Calendar.HOUR_OF_DAY);
    int currentMinute = currentCal.get(Calendar.MINUTE);

    boolean expiredYear = startYear != currentYear;
    boolean expiredDay = startDayOfYear != currentDayOfYear;
    boolean expiredHour = startHour != currentHour;
    if (!expiredYear && !expiredDay && !expiredHour) {
      if ((currentMinute - startMinute) >= 3) {
        if (LOG_ENABLED) {
          Log.i(TAG, "the protocol info is out of date!");
        }
      } else {
        if (LOG_ENABLED) {
          Log.i(TAG, "the protocol info isn't timeout!");
        }
        result = false;
      }
    } else {
      if (LOG_ENABLED) {
        Log.i(TAG, "the protocol info is out of date!");
      }
    }
    return result;
  }

  public void saveProtocol(DomainConfig protocol) {
    this.protocol = protocol;
    Parcel parcel = Parcel.obtain();
    this.protocol.writeToParcel(parcel, 0);
    byte[] data = parcel.marshall();
    // Parcel bytes are stored as Base64 text because the preference store holds strings;
    // loadProtocol reverses this.
    String protocolData = Base64.encodeToString(data, Base64.DEFAULT);
    PreferenceStore.putString(appContext, "key_protocol_date2", protocolData);
    // isProtocolExpired reads this timestamp, so every save restarts the expiry window.
    PreferenceStore.putLong(appContext, "key_check_time2", System.currentTimeMillis());
  }

  public boolean isProtocolValid() {
    String md5 = AppFileUtils.md5(protocol.toString());
    return protocol.getMd5().equals(md5);
  }

  /**
   * Resets the current object in place, so any caller holding the reference from getProtocol sees
   * the default addresses. md5 keeps its value, and nothing is written to preferences.
   */
  public void resetProtocol() {
    protocol.resetToDefaults();
  }

  public DomainConfig getProtocol() {
    return protocol;
  }

}
