package provider;

// Stand-in for the dependency Provider of datatransport's components: get gives the value.
public interface Provider {
    Object get();
}
