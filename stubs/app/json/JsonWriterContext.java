package app.json;

// Stand-in for Firebase encoders' JSON writer: writes a value as JSON (maps, lists, arrays,
// numbers, booleans, text, and other objects by their public fields) to the writer.
public class JsonWriterContext {
    public final java.io.Writer writer;
    private final android.util.JsonWriter json;
    private final boolean skipNulls;

    /**
     * The encoder maps and the fallback are ignored here. Firebase's writer looks up each value's
     * registered encoder and uses the fallback when there is none.
     */
    public JsonWriterContext(java.io.Writer writer, java.util.Map objectEncoders, java.util.Map valueEncoders, Object fallback, boolean skipNulls) {
        this.writer = writer;
        this.json = new android.util.JsonWriter(writer);
        this.skipNulls = skipNulls;
    }

    public JsonWriterContext add(Object value) throws java.io.IOException {
        write(value);
        return this;
    }

    public void finish() throws java.io.IOException {
        json.flush();
    }

    private void write(Object value) throws java.io.IOException {
        if (value == null) {
            json.nullValue();
        } else if (value instanceof Number) {
            json.value((Number) value);
        } else if (value instanceof Boolean) {
            json.value((Boolean) value);
        } else if (value instanceof CharSequence || value instanceof Enum) {
            json.value(value.toString());
        } else if (value instanceof byte[]) {
            json.value(android.util.Base64.encodeToString((byte[]) value, android.util.Base64.NO_WRAP));
        } else if (value instanceof java.util.Map) {
            json.beginObject();
            for (Object o : ((java.util.Map) value).entrySet()) {
                java.util.Map.Entry e = (java.util.Map.Entry) o;
                if (e.getValue() == null && skipNulls) {
                    continue;
                }
                json.name(String.valueOf(e.getKey()));
                write(e.getValue());
            }
            json.endObject();
        } else if (value instanceof Iterable) {
            json.beginArray();
            for (Object o : (Iterable) value) {
                write(o);
            }
            json.endArray();
        } else if (value.getClass().isArray()) {
            json.beginArray();
            for (int i = 0; i < java.lang.reflect.Array.getLength(value); i++) {
                write(java.lang.reflect.Array.get(value, i));
            }
            json.endArray();
        } else {
            // Any other object is written from its public instance fields. Firebase instead uses
            // the encoder registered for its class, and throws EncodingException when none is
            // found.
            json.beginObject();
            for (java.lang.reflect.Field f : value.getClass().getFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                Object v;
                try {
                    v = f.get(value);
                } catch (IllegalAccessException e) {
                    throw new app.serialize.EncodingFailedException("Cannot read " + f.getName());
                }
                if (v == null && skipNulls) {
                    continue;
                }
                json.name(f.getName());
                write(v);
            }
            json.endObject();
        }
    }
}
