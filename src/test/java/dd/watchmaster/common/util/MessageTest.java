/*
 * Exercises the phone–watch messaging under Robolectric. The first test round-trips a SendMsg's
 * path and typed values through its byte form and the received-message intent. The second runs
 * SendMessageTask against a client, first with no nodes and then with one connected node and
 * Bluetooth on. It reads the result from the broadcast the task sends.
 */
package dd.watchmaster.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void messageCarriesPathAndValuesAsJson() {
        SendMsg msg = new SendMsg(SendMessageTask.MSG_DATA_PHONE_BATTERY_PATH);
        msg.put("level", 3);
        msg.put("time", 1234567890123L);
        msg.put("name", "face");
        msg.put("charging", true);

        // The byte form must carry both the path and every typed value, since only bytes are
        // passed to from.
        SendMsg back = SendMsg.from(msg.getData());
        assertEquals(SendMessageTask.MSG_DATA_PHONE_BATTERY_PATH, back.getPath());
        assertEquals(3, back.getInt("level"));
        assertEquals(1234567890123L, back.getLong("time"));
        assertEquals("face", back.getString("name"));
        assertTrue(back.getBoolean("charging"));
        // Bytes that are not JSON give null rather than an exception.
        assertNull(SendMsg.from("not json".getBytes()));

        Intent intent = SendMsg.getIntent(new MessageEvent(back.getPath(), msg.getData()));
        assertEquals(SendMsg.ACTION_MSG_RECEIVED, intent.getAction());
        // The intent's json extra must equal the sender's JSON, so a receiver sees the same
        // values.
        assertEquals(msg.getJson(), intent.getStringExtra("json"));
    }

    private Intent send(GoogleApiClient client, SendMsg msg) throws Exception {
        // get() waits for the background work to finish. Idling the main looper then delivers
        // anything posted to it, so the result broadcast exists before it is read.
        new SendMessageTask(RuntimeEnvironment.getApplication(), client).execute(msg).get();
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The most recent broadcast belongs to this send, because earlier sends' results stay in
        // the list.
        Intent result = broadcasts.get(broadcasts.size() - 1);
        assertEquals(SendMessageTask.ACTION_SEND_MESSAGE_RESULT, result.getAction());
        return result;
    }

    @Test
    public void taskSendsToEveryConnectedNodeAndBroadcastsTheCount() throws Exception {
        SendMsg msg = new SendMsg(SendMessageTask.MSG_REQUEST_WATCHFACE);
        msg.put("id", "a");
        GoogleApiClient client = new GoogleApiClient();
        Intent result = send(client, msg);
        // With no connected node the task still broadcasts its result, with a count of 0.
        assertEquals(0, result.getIntExtra("size", -1));

        List<MessageEvent> received = new ArrayList<>();
        // The node records every message it receives, so the test can check the path and bytes.
        client.connectNode(new Node() {
            @Override
            public String getId() {
                return "watch";
            }

            @Override
            public void onMessageReceived(MessageEvent messageEvent) {
                received.add(messageEvent);
            }
        });
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        result = send(client, msg);
        assertEquals(1, result.getIntExtra("size", -1));
        // Enabling the default Bluetooth adapter before the send is what makes the bluetooth extra
        // true.
        assertTrue(result.getBooleanExtra("bluetooth", false));
        assertEquals(1, received.size());
        assertEquals(SendMessageTask.MSG_REQUEST_WATCHFACE, received.get(0).getPath());
        // The node receives exactly the bytes the message produced.
        assertArrayEquals(msg.getData(), received.get(0).getData());
    }
}
