package app.json;

// Stand-in for firebase-encoders-json JsonDataEncoderBuilder config (objectEncoders, valueEncoders, fallback, skipNulls).
public class JsonEncoderConfig {
}
