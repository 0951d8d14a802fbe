/*
 * Used as the target class for command intents. The static helpers build an immediate or delayed
 * command intent aimed at this class and pass it straight to CommandReceiver.process, and any
 * broadcast it receives goes through the same process call.
 */
package com.solnera.vradio;

import android.content.Context;
import android.content.Intent;

import core.CommandReceiver;

public final class GenericReceiver extends CommandReceiver {

    public static final int DEFAULT_ID = 0;

    public static void sendWakeful(Context context, int command) {
        Intent commandIntent = CommandReceiver.commandIntent(context, GenericReceiver.class, command);
        CommandReceiver.process(context, commandIntent);
    }

    public static void sendWakefulDelayed(Context context, int command) {
        Intent commandIntent = CommandReceiver.delayedCommandIntent(context, GenericReceiver.class, command);
        CommandReceiver.process(context, commandIntent);
    }

    @Override
    public final void onReceive(Context context, Intent mediaIntent) {
        CommandReceiver.process(context, mediaIntent);
    }
}
