package consent;

// Stand-in for a Cast session option (an id and whether it is enabled).
public class OptionBuilder {
    public final int id;
    public boolean enabled;

    public OptionBuilder(int id) {
        this.id = id;
    }
}
