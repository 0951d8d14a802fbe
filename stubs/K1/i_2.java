package K1;

// Stand-in for Play Install Referrer client (com.android.installreferrer InstallReferrerClientImpl).
public class i_2 {
}
