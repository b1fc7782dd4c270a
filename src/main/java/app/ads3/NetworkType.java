package app.ads3;

/**
 * The device's connection kinds that a server bid request reports (AdRequestLoader: its link value).
 */
public enum NetworkType {
    NT_NO,
    NT_UNKNOWN,
    NT_ETHERNET,
    NT_WIFI,
    NT_2G,
    NT_3G,
    NT_4G,
    NT_5G,
    NT_VPN
}
