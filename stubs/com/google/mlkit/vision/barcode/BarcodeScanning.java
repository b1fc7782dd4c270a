// Stand-in for ML Kit's BarcodeScanning (native code built only for Android): its client decodes with
// ZXing.
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {
    private BarcodeScanning() {}

    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }
}
