/*
 * Builds a 256-entry CRC-8 table once, when the class loads, then folds bytes through it with one
 * lookup per byte. computeCrc8 and checksum start from 0, while updateCrc8 takes a running value
 * so a checksum can continue over more data.
 */
package com.midarel.beacon.kit;

/**
 * Table-driven CRC-8 that shifts right, taking each byte least significant bit first.
 */
class BeaconChecksum {

    // CRC-8 lookup table
    private static byte [] crcTable = new byte[256];

    static {
        // Each entry is the CRC of the single byte i starting from 0, so updateCrc8 needs only one
        // lookup per input byte.
        for (int i = 0; i < 256; i++) {
           int byteRemainder = i;
           int crc = 0;
           for (int bit = 0; bit < 8; bit++) {
              // When the low bits of the data and the CRC differ, the CRC is XORed with 0x18,
              // shifted right and given a top bit; otherwise it is only shifted.
              if (((byteRemainder ^ crc) & 1) == 1) {
                 crc = ((crc ^ 0x18) >> 1) | 0x80;
              }
              else {
                 crc =  (crc >> 1);
              }
              byteRemainder >>= 1;
           }
           crcTable[i] =(byte)crc;
        }
    }

    //------------------------------------------------------------------------------
    // Implements an 8 bit CRC for an array of bytes
    //------------------------------------------------------------------------------
    public static int updateCrc8(byte[] buffer, int offset, int length, int crc) {
        int crcRemainder = crc;
        // Reads buffer[offset] to buffer[offset + length - 1] with no range check, so a bad offset
        // or length throws ArrayIndexOutOfBoundsException. A length of 0 returns crc masked to 0
        // to 255.
        for (int i = 0; i < length; i++) {
            // Masked because input and table bytes are signed, which keeps the index within 0 to
            // 255.
            int tableIndex  = (crcRemainder ^ buffer[i + offset]) & 0xff;
            crcRemainder = crcTable[tableIndex];
        }
        // Masked to 0 to 255. Passing the result back as crc continues a CRC across chunks.
        crcRemainder = crcRemainder & 0xff;
        return crcRemainder;
    }

    public static int checksum(byte[] buffer) {
        return computeCrc8(buffer, 0, buffer.length);
    }

    public static int computeCrc8(byte[] buffer, int offset, int length) {
        return updateCrc8(buffer,  offset, length, 0);
    }
}
