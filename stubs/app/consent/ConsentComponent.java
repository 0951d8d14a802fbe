package app.consent;

// Stand-in for the consent SDK's component: its registry of values.
public class ConsentComponent {
    public final ConsentRegistry registry;

    public ConsentComponent(ConsentRegistry registry) {
        this.registry = registry;
    }
}
