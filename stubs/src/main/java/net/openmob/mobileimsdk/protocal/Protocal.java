/*
 * Replacement for the MobileIMSDK IM client: the protocol packet type. The app only names
 * the type (lost-message lists); no packet is built here, since data goes to the server as form
 * posts (see LocalDataReceiver).
 */
package net.openmob.mobileimsdk.protocal;

public class Protocal {
}
