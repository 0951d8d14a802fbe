package app.config;

// Stand-in for the consent SDK's app settings: the kind of debug geography (type; 2 = a test
// device, whose results are not reported).
public class AppConfig {
    public final int type;

    public AppConfig(int type) {
        this.type = type;
    }
}
