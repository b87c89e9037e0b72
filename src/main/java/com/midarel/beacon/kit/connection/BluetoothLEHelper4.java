/*
 * Speaks the command protocol of the newer firmware over four characteristics. sendCommand frames
 * a command, splits it into packets and writes the first one; the caller then calls sendPacket
 * from each successful write callback until all packets are out. Notified packets go to
 * receivePacket, which reassembles them per characteristic and, on a complete or broken message,
 * parses it into the object getResponse returns. Only one outgoing command is tracked at a time:
 * starting another drops the unsent packets of the previous one.
 */
package com.midarel.beacon.kit.connection;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.midarel.beacon.kit.Beacon;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * GATT client for firmware 4.0 and later. A command is [version 01][type][data] written to the
 * write characteristic, a response [version][type][result code LE16][data] notified on the read
 * (or sensor) characteristic. Both travel in packets of at most 20 bytes: [index][count][part].
 * The int methods return 0 when the command was started, else an error code.
 */
public class BluetoothLEHelper4 extends GattClient {

    /**
     * The four characteristics of the firmware 4.0 command protocol.
     */
    public static class GattInfo {
        public static final UUID MIDAREL_SENSOR_CHAR_UUID = GattClient.uuid(0x4001);
        public static final UUID MIDAREL_READ_CHAR_UUID = GattClient.uuid(0x4002);
        public static final UUID MIDAREL_AUTHORIZATION_CHAR_UUID = GattClient.uuid(0x4003);
        public static final UUID MIDAREL_WRITE_CHAR_UUID = GattClient.uuid(0x4004);
        public static final UUID CLIENT_CHARACTERISTIC_CONFIG = GattClient.CLIENT_CHARACTERISTIC_CONFIG;
    }

    public static final int FAILURE = 33024;
    /**
     * Twenty bytes per packet minus the two-byte index and count header leaves 18 bytes of message
     * per packet.
     */
    static final int PACKET_DATA = 18;

    /**
     * Outgoing packets of the current command; sendIndex is the next one to write, and both are
     * reset by each sendCommand.
     */
    private final List<byte[]> sendPackets = new ArrayList<>();
    private int sendIndex;
    private int sendCmdType = -1;
    /**
     * Partial incoming messages, one per characteristic, so a sensor notification and a command
     * response can be assembled side by side.
     */
    private final Map<UUID, List<byte[]>> received = new HashMap<>();
    /**
     * Replaced by each message receivePacket finishes or abandons.
     */
    private CmdResponse response;

    public BluetoothLEHelper4(Context context) {
        super(context);
    }

    public boolean checkGattServices(List<BluetoothGattService> services) {
        return hasCharacteristics(services, GattInfo.MIDAREL_SENSOR_CHAR_UUID,
                GattInfo.MIDAREL_READ_CHAR_UUID, GattInfo.MIDAREL_AUTHORIZATION_CHAR_UUID,
                GattInfo.MIDAREL_WRITE_CHAR_UUID);
    }

    public void listenSensorChar() {
        listen(GattInfo.MIDAREL_SENSOR_CHAR_UUID);
    }

    public void listenReadChar() {
        listen(GattInfo.MIDAREL_READ_CHAR_UUID);
    }

    /** Writes the password to the authorization characteristic. */
    public int requireWritePermission(String password) {
        // Unlike other commands, the password is one plain write, not framed or split into
        // packets.
        return write(GattInfo.MIDAREL_AUTHORIZATION_CHAR_UUID,
                password.getBytes(StandardCharsets.UTF_8)) ? 0 : FAILURE;
    }

    public int readConfiguration(Beacon beacon) {
        return sendCommand(0, new byte[0]);
    }

    public int writeBeaconConfiguration(BeaconConfiguration configuration) {
        return sendCommand(1, configuration.toBytes());
    }

    /** Duration is 16-bit little-endian. */
    public int flashLightWithCommand(byte command, int duration) {
        return sendCommand(3, new byte[]{command, (byte) duration, (byte) (duration >> 8)});
    }

    public int resetToFactorySettings() {
        return sendCommand(4, new byte[0]);
    }

    public int reloadSensorData() {
        return sendCommand(5, new byte[0]);
    }

    public int resetAcceleratorCount() {
        return sendCommand(6, new byte[0]);
    }

    private int sendCommand(int type, byte[] data) {
        BluetoothGattCharacteristic characteristic = find(GattInfo.MIDAREL_WRITE_CHAR_UUID);
        if (characteristic == null) {
            return FAILURE;
        }
        byte[] message = new byte[data.length + 2];
        message[0] = 1;
        message[1] = (byte) type;
        System.arraycopy(data, 0, message, 2, data.length);
        resetSendPacket();
        // Ceiling division: a 40-byte message gives (40 + 17) / 18 = 3 packets holding 18, 18 and
        // 4 bytes; even an empty command is 2 bytes and so 1 packet.
        int count = (message.length + PACKET_DATA - 1) / PACKET_DATA;
        for (int i = 0; i < count; i++) {
            byte[] part = Arrays.copyOfRange(message, i * PACKET_DATA, Math.min(message.length, (i + 1) * PACKET_DATA));
            byte[] packet = new byte[part.length + 2];
            packet[0] = (byte) i;
            packet[1] = (byte) count;
            System.arraycopy(part, 0, packet, 2, part.length);
            sendPackets.add(packet);
        }
        // Recorded so the write callback can tell which command the acknowledged packets belong
        // to.
        sendCmdType = type;
        return writeNextPacket(characteristic) ? 0 : FAILURE;
    }

    /** Called after each successful write: sends the next packet of the command, if any. */
    public void sendPacket(BluetoothGattCharacteristic characteristic) {
        // After the last packet sendIndex equals the list size, so further write callbacks send
        // nothing.
        if (sendIndex < sendPackets.size()) {
            writeNextPacket(characteristic);
        }
    }

    private boolean writeNextPacket(BluetoothGattCharacteristic characteristic) {
        // The index advances even if the write was refused, so a failed packet is not retried by
        // sendPacket.
        return write(characteristic, sendPackets.get(sendIndex++));
    }

    public int getSendCmdType() {
        return sendCmdType;
    }

    public void resetSendPacket() {
        sendPackets.clear();
        sendIndex = 0;
        sendCmdType = -1;
    }

    /**
     * Adds one notified packet. Returns 1 while more packets are due, 2 when the message is
     * complete and 3 on a packet out of order; getResponse() then holds what was received.
     */
    public int receivePacket(BluetoothGattCharacteristic characteristic) {
        UUID uuid = characteristic.getUuid();
        byte[] packet = characteristic.getValue();
        // A packet with index 0 always starts a new message, dropping any half-built one; a later
        // index continues the list stored for that characteristic, or finds none.
        List<byte[]> parts = packet != null && packet.length >= 2 && packet[0] == 0 ? new ArrayList<byte[]>() : received.get(uuid);
        // Removed up front, so an error return leaves nothing behind for that characteristic and
        // the next message must start at index 0.
        received.remove(uuid);
        // The packet is refused when its index is not the next expected one or the message already
        // holds count parts; e.g. index 2 arriving after only index 0 gives 3.
        if (packet == null || packet.length < 2 || parts == null || (packet[0] & 0xff) != parts.size()
                || parts.size() >= (packet[1] & 0xff)) {
            // On an error whatever parts were collected are still parsed, so getResponse may hold
            // a truncated message.
            response = parts == null ? null : parse(uuid, parts);
            return 3;
        }
        parts.add(Arrays.copyOfRange(packet, 2, packet.length));
        // For count 2: index 0 is stored and gives 1, then index 1 makes two parts and gives 2.
        if (parts.size() < (packet[1] & 0xff)) {
            received.put(uuid, parts);
            return 1;
        }
        response = parse(uuid, parts);
        return 2;
    }

    private static CmdResponse parse(UUID uuid, List<byte[]> parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        byte[] message = out.toByteArray();
        if (message.length < 1) {
            return null;
        }
        // Any version byte other than 01 yields a bare CmdResponse carrying only that version.
        if (message[0] != 1) {
            return new CmdResponse(message[0] & 0xff);
        }
        // Version 01 needs type and a two-byte result code, so 1 to 3 bytes yield null.
        if (message.length < 4) {
            return null;
        }
        int type = message[1] & 0xff;
        // Little-endian, so bytes 02 01 give 0x0102 = 258.
        int resultCode = (message[2] & 0xff) | ((message[3] & 0xff) << 8);
        byte[] data = Arrays.copyOfRange(message, 4, message.length);
        // Anything notified on the sensor characteristic is a sensor update, whatever its command
        // type.
        if (uuid.equals(GattInfo.MIDAREL_SENSOR_CHAR_UUID)) {
            return new CmdUpdateSensorResponse(type, resultCode, data);
        }
        // Type 0 is the read-configuration answer; every other type keeps only type and result
        // code.
        return type == 0 ? new CmdReadConfigurationResponse(resultCode, data) : new CmdResponse01(type, resultCode);
    }

    /** The response assembled from the last complete (or broken) message; null if unreadable. */
    public CmdResponse getResponse() {
        return response;
    }
}
