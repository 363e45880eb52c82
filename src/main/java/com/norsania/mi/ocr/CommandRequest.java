package com.norsania.mi.ocr;

/**
 * A request sent to the server as a command packet: a transaction request with the command byte
 * that goes into the packet header.
 */
public class CommandRequest extends TranDataRequest {
    private byte command = 0;

    public byte getCommand() {
        return this.command;
    }

    public void setCommand(byte command) {
        this.command = command;
    }
}
