/*
 * Stand-in for the MobileIMSDK IM server connection: the protocol packet type. The app only names
 * the type (lost-message lists); no packet is ever built here, since nothing travels.
 */
package net.openmob.mobileimsdk.protocal;

public class Protocal {
}
