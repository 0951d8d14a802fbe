/*
 * Client that hands its context, AudioEffects, options and token unchanged to the
 * ButtonClickListener base constructor, and exposes one shared static AudioEffects instance named
 * "ClientTelemetry.API".
 */
package telemetry;

import android.content.Context;

import app.work.AudioEffects;

import app.playerror.TextSaveListener;

import l2.ButtonClickListener;
import l2.ColorPickerHost;

public final class TelemetryClient extends ButtonClickListener {

    public static final AudioEffects API = new AudioEffects(
            "ClientTelemetry.API", new I2.ApiConverter(6), new TextSaveListener());

    public TelemetryClient(Context context, AudioEffects audioEffects, l2.ApiOptions apiOptions, ColorPickerHost token) {
        super(context, audioEffects, apiOptions, token);
    }
}
