/*
 * Holds a message path plus a key/value map that Gson turns into JSON bytes for a Wearable message
 * and parses back in from. After a JSON round trip, Gson gives every number in the Object map as a
 * Double, which is why the number getters cast to Double and truncate.
 */
package dd.watchmaster.common.util;

import android.content.Intent;

import com.google.android.gms.wearable.MessageEvent;
import com.google.gson.Gson;

import java.util.HashMap;

public class SendMsg{
  private String path;
  private HashMap<String, Object> map = new HashMap<>();
  public static final String ACTION_MSG_RECEIVED = "sendMsg";

  public SendMsg(String path){
    this.path = path;
  }

  public void put(String key, Object value){
    map.put(key,value);
  }

  public byte[] getData(){
    return getJson().getBytes();
  }

  public String getPath(){
    return path;
  }

  /**
   * Any parse failure is swallowed, so the result is null and callers must check it.
   */
  public static SendMsg from (byte[] bytes){
    SendMsg data = null;
    try {
      data = new Gson().fromJson(new String(bytes), SendMsg.class);
    } catch (Exception e){
    }
    return  data;
  }

  /**
   * Works only on values read back from JSON: for example, put("n", 5) arrives as 5.0, which gives
   * 5, but a locally stored Integer would fail the Double cast.
   */
  public int getInt(String key){
    return((Double) map.get(key)).intValue();
  }

  public long getLong(String key){
    return ((Double)map.get(key)).longValue();
  }

  public String getString(String key){
    return (String)map.get(key);
  }

  /**
   * Passes the raw payload on as the "json" string extra without parsing it; the receiver can
   * rebuild the message with from.
   */
  public static Intent getIntent(MessageEvent messageEvent) {
    Intent messageIntent = new Intent(ACTION_MSG_RECEIVED);
    messageIntent.putExtra("json", new String(messageEvent.getData()));
    return messageIntent;
  }

  public String getJson() {
    return new Gson().toJson(this);
  }
  public Boolean getBoolean(String key){
    return (Boolean) map.get(key);
  }
}
