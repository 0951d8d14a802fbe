package consent;

// Stand-in for cast internal (enabled, menu) – in cast session transfer code; renamed.
public class OptionBuilder {
}
