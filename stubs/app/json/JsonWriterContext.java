package app.json;

// Stand-in for firebase-encoders-json JsonValueObjectEncoderContext (add, finish).
public class JsonWriterContext {
}
