/*
 * Stand-in for Kalle's connect.Network: asked before each request whether a network is there.
 */
package com.yanzhenjie.kalle.connect;

public interface Network {

    boolean isAvailable();
}
