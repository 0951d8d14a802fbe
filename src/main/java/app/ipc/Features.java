/*
 * Builds one feature descriptor, CLIENT_TELEMETRY, when the class loads, and exposes the same
 * instance both as its own constant and as the only entry of the features array.
 */
package app.ipc;

import app.playerror.FeatureDescriptor;

public abstract class Features {
    public static final FeatureDescriptor clientTelemetryFeature;
    public static final FeatureDescriptor[] features;

    public Features() {
    }

    static {
        FeatureDescriptor featureDescriptor = new FeatureDescriptor("CLIENT_TELEMETRY");
        clientTelemetryFeature = featureDescriptor;
        FeatureDescriptor[] featureDescriptorArr = new FeatureDescriptor[]{featureDescriptor};
        features = featureDescriptorArr;
    }
}
