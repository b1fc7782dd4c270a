// Stand-in for ML Kit's Barcode (native code built only for Android): one code that ZXing decoded, its
// kind and fields taken from ZXing's ResultParser.
package com.google.mlkit.vision.barcode.common;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike ML Kit's Barcode, which only its scanner creates, this one is built from a ZXing Result,
 * and its kind and typed fields come from ZXing's ResultParser reading of that result.
 */
public class Barcode {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_CONTACT_INFO = 1;
    public static final int TYPE_EMAIL = 2;
    public static final int TYPE_ISBN = 3;
    public static final int TYPE_PHONE = 4;
    public static final int TYPE_PRODUCT = 5;
    public static final int TYPE_SMS = 6;
    public static final int TYPE_TEXT = 7;
    public static final int TYPE_URL = 8;
    public static final int TYPE_WIFI = 9;
    public static final int TYPE_GEO = 10;
    public static final int TYPE_CALENDAR_EVENT = 11;

    private final String rawValue;
    private final ParsedResult parsed;

    public Barcode(Result result) {
        rawValue = result.getText();
        parsed = ResultParser.parseResult(result);
    }

    public String getRawValue() {
        return rawValue;
    }

    public int getValueType() {
        switch (parsed.getType()) {
            case ADDRESSBOOK: return TYPE_CONTACT_INFO;
            case EMAIL_ADDRESS: return TYPE_EMAIL;
            case ISBN: return TYPE_ISBN;
            case TEL: return TYPE_PHONE;
            case PRODUCT: return TYPE_PRODUCT;
            case SMS: return TYPE_SMS;
            case URI: return TYPE_URL;
            case WIFI: return TYPE_WIFI;
            case GEO: return TYPE_GEO;
            case CALENDAR: return TYPE_CALENDAR_EVENT;
            case TEXT: return TYPE_TEXT;
            default: return TYPE_UNKNOWN;
        }
    }

    public UrlBookmark getUrl() {
        if (!(parsed instanceof URIParsedResult)) return null;
        URIParsedResult uri = (URIParsedResult) parsed;
        return new UrlBookmark(uri.getTitle(), uri.getURI());
    }

    public WiFi getWifi() {
        if (!(parsed instanceof WifiParsedResult)) return null;
        WifiParsedResult wifi = (WifiParsedResult) parsed;
        String encryption = wifi.getNetworkEncryption();
        int type = "WEP".equalsIgnoreCase(encryption) ? WiFi.TYPE_WEP
                : encryption == null || encryption.isEmpty() || "nopass".equalsIgnoreCase(encryption) ? WiFi.TYPE_OPEN
                : WiFi.TYPE_WPA;
        return new WiFi(wifi.getSsid(), wifi.getPassword(), type);
    }

    public Phone getPhone() {
        return parsed instanceof TelParsedResult ? new Phone(((TelParsedResult) parsed).getNumber()) : null;
    }

    public Sms getSms() {
        if (!(parsed instanceof SMSParsedResult)) return null;
        SMSParsedResult sms = (SMSParsedResult) parsed;
        String[] numbers = sms.getNumbers();
        return new Sms(sms.getBody(), numbers.length > 0 ? numbers[0] : null);
    }

    /**
     * Unlike ML Kit's Email, which also gives a subject, body and type, this one keeps only the
     * first recipient's address, or null when there is none.
     */
    public Email getEmail() {
        if (!(parsed instanceof EmailAddressParsedResult)) return null;
        String[] to = ((EmailAddressParsedResult) parsed).getTos();
        return new Email(to != null && to.length > 0 ? to[0] : null);
    }

    /**
     * Only phone numbers carry over, each with no type, where ML Kit's ContactInfo also gives the
     * name, emails, addresses and more.
     */
    public ContactInfo getContactInfo() {
        if (!(parsed instanceof AddressBookParsedResult)) return null;
        List<Phone> phones = new ArrayList<>();
        String[] numbers = ((AddressBookParsedResult) parsed).getPhoneNumbers();
        if (numbers != null) {
            for (String number : numbers) phones.add(new Phone(number));
        }
        return new ContactInfo(phones);
    }

    public static class UrlBookmark {
        private final String title;
        private final String url;

        public UrlBookmark(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public String getTitle() { return title; }

        public String getUrl() { return url; }
    }

    public static class WiFi {
        public static final int TYPE_OPEN = 1;
        public static final int TYPE_WPA = 2;
        public static final int TYPE_WEP = 3;

        private final String ssid;
        private final String password;
        private final int encryptionType;

        public WiFi(String ssid, String password, int encryptionType) {
            this.ssid = ssid;
            this.password = password;
            this.encryptionType = encryptionType;
        }

        public String getSsid() { return ssid; }

        public String getPassword() { return password; }

        public int getEncryptionType() { return encryptionType; }
    }

    public static class Phone {
        private final String number;

        public Phone(String number) {
            this.number = number;
        }

        public String getNumber() { return number; }
    }

    public static class Sms {
        private final String message;
        private final String phoneNumber;

        public Sms(String message, String phoneNumber) {
            this.message = message;
            this.phoneNumber = phoneNumber;
        }

        public String getMessage() { return message; }

        public String getPhoneNumber() { return phoneNumber; }
    }

    public static class Email {
        private final String address;

        public Email(String address) {
            this.address = address;
        }

        public String getAddress() { return address; }
    }

    public static class ContactInfo {
        private final List<Phone> phones;

        public ContactInfo(List<Phone> phones) {
            this.phones = phones;
        }

        public List<Phone> getPhones() { return phones; }
    }
}
