package app.config;

// Stand-in for gms ads/UMP internal config (type).
public class AppConfig {
}
