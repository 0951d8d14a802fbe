package provider;

// Stand-in for javax.inject.Provider-like (datatransport DI: get()).
public class Provider {
}
