/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves. The emulator
 * has no vibrator, so there is nothing to stop.
 */
package com.nokia.mid.ui;

public class DeviceControl
{
    public static void stopVibra()
    {
    }
}
