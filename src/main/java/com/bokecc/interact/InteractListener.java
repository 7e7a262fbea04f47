/*
 * Connection callbacks: subclasses must handle connect and failure; reconnect is optional.
 */
package com.bokecc.interact;

public abstract class InteractListener {
    public abstract void onConnect();
    public abstract void onConnectFailure();
    public  void onReConnect(){

    }
}
