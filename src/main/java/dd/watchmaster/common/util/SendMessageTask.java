/*
 * Sends one message to every connected Wear node in the background, then broadcasts how many nodes
 * it found and whether Bluetooth is on. doInBackground first gets the node ids with a blocking
 * connected-nodes query, then sends the path and JSON bytes of args[0] to each node, waiting for
 * each result before the next; a failed send is only logged. onPostExecute runs on the main thread
 * and fires ACTION_SEND_MESSAGE_RESULT with "size" and "bluetooth" extras. The static
 * lastMessageSend is shared by every task and stamped both before and during the background work.
 */
package dd.watchmaster.common.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import dd.watchmaster.common.Cons;

import java.util.Collection;
import java.util.HashSet;

public class SendMessageTask extends AsyncTask<SendMsg, Void, Collection<String>> {
  public static final String MSG_SETTING_AMBIENT_MODE = "/setting/ambient_mode/";
  public static final String MSG_DATA_PHONE_BATTERY_PATH = "/data/phone_battery/";
  public static final String MSG_REQUEST_PHONE_BATTERY = "/request/phone_battery/";
  public static final String MSG_REQUEST_WATCHFACE = "/request/watchface/";
  public static final String MSG_DATA_SEND_WATCHFACE = "/data/send_watchface/";
  public static final String MSG_REQUEST_APPLY_WATCHFACE= "/requset/apply_watchface/";
  public static final String MSG_RESULT_APPLY_WATCHFACE= "/result/apply_watchface/";
  public static final String MSG_DATA_PREVIEW = "/data/preview";
  public static final String ACTION_SEND_MESSAGE_RESULT = "dd.watchmaster.ACTION_SEND_MESSAGE_RESULT";
  public static final String MSG_REQUEST_SETUP = "/request/setup/";
  public static final String MSG_REQUEST_PREVIEW = "/request/preview/";
  public static final String MSG_REQUEST_CONFIGURE = "/configure/";
  /**
   * Wall-clock milliseconds of the latest send attempt by any task; it is set even when no node is
   * connected or a send fails.
   */
  public static long lastMessageSend;
  private final Context mContext;
  private final GoogleApiClient mGoogleApiClient;
  public SendMessageTask(final Context context, final GoogleApiClient googleApiClient) {
    mContext = context;
    mGoogleApiClient = googleApiClient;

  }
  @Override
  protected void onPreExecute() {
    lastMessageSend = System.currentTimeMillis();
  }

  @Override
  protected Collection<String> doInBackground(SendMsg... args) {
    // Blocks on await, so this only works off the main thread, as doInBackground is.
    Collection<String> results = getNodes();
    lastMessageSend = System.currentTimeMillis();
    for (String node : results) {
      // Only args[0] is sent; any further SendMsg arguments are ignored.
      final MessageApi.SendMessageResult sendMessageResult =
          Wearable.MessageApi.sendMessage(mGoogleApiClient, node, args[0].getPath(), args[0].getData())
              .await();
      if (!sendMessageResult.getStatus().isSuccess()) {
        Cons.log("Failed to send message with status code: "
            + sendMessageResult.getStatus().getStatusCode());
      }
      Cons.log("newsevi SendDataTask MSG_DATA_PHONE_BATTERY_PATH RESULT " + sendMessageResult.getStatus().isSuccess());
    }
    return results;
  }

  @Override
  protected void onPostExecute(Collection<String> collection) {
    super.onPostExecute(collection);
    Intent intent = new Intent(ACTION_SEND_MESSAGE_RESULT);
    // "size" counts the connected nodes found, not successful sends, so it is 0 when no node is
    // connected.
    intent.putExtra("size", collection.size());
    // getDefaultAdapter returns null on a device with no Bluetooth, which is reported the same as
    // Bluetooth switched off.
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (bluetoothAdapter == null) {
      intent.putExtra("bluetooth", false);
    } else {
      intent.putExtra("bluetooth", bluetoothAdapter.isEnabled());
    }
    mContext.sendBroadcast(intent);

  }

  private Collection<String> getNodes() {
    // A set, so a node id reported twice is messaged only once.
    HashSet<String> results = new HashSet<>();

    NodeApi.GetConnectedNodesResult nodes =
        Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();
    for (Node node : nodes.getNodes()) {
      results.add(node.getId());
    }


    return results;
  }
}
