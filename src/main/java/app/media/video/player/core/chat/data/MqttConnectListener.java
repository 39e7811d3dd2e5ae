package app.media.video.player.core.chat.data;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata.ChatService_End;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Result of ChatService_End's MQTT connect. On success the client subscribes to its own id (peers
 * publish to the receiver's id) with QoS 1. On failure the client is dropped, so the next
 * connect or reconnect makes a new one.
 */
public class MqttConnectListener implements IMqttActionListener {
    public final ChatService_End service;

    public MqttConnectListener(ChatService_End service) {
        this.service = service;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        try {
            if (ChatService_End.mqttClient != null) {
                ChatService_End.mqttClient.subscribe(ChatService_End.uniqueId, 1);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        ChatService_End.mqttClient = null;
    }
}
