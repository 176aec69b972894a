package com.velrania.console.utils;

import java.net.Socket;

/**
 * Mutable holder for a Socket reference, so that the socket can be
 * replaced from within another method.
 */
public class SocketWrapper
{

    /**
     * Public and mutable, so a callee can replace the socket the caller reads afterwards.
     */
    public Socket socket = null;

    public SocketWrapper()
    {
        socket = null;
    }
}
