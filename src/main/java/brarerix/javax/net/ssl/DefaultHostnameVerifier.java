package brarerix.javax.net.ssl;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.security.auth.x500.X500Principal;

/**
 * Checks that a certificate was issued for a host name: its DNS subject alternative names, or its
 * subject's common name when it has none, matched with a single left-most "*" wildcard label.
 */
public class DefaultHostnameVerifier {

    /**
     * Tag of a dNSName entry in getSubjectAlternativeNames; entries with other tags, such as IP
     * addresses, are left out.
     */
    private static final int SUBJECT_ALT_NAME_DNS = 2;

    public boolean verify(String host, X509Certificate certificate) {
        // Locale.ROOT keeps the lower-casing the same whatever the device locale is, and both
        // sides are lowered before comparing.
        String normalizedHost = host.toLowerCase(Locale.ROOT);
        List<String> names = getDnsSubjectAltNames(certificate);
        // The common name is used only when the certificate has no DNS alternative name at all.
        if (names.isEmpty()) {
            String commonName = getCommonName(certificate);
            if (commonName != null) {
                names.add(commonName);
            }
        }
        for (String name : names) {
            if (matches(normalizedHost, name.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(String host, String pattern) {
        if (pattern.startsWith("*.")) {
            // "*.example.com" matches "a.example.com" but neither "example.com" nor
            // "a.b.example.com"; dot > 0 rejects a host that starts with a dot or has no dot.
            int dot = host.indexOf('.');
            // The wildcard stands for exactly one label.
            return dot > 0 && host.substring(dot).equals(pattern.substring(1));
        }
        return host.equals(pattern);
    }

    private static List<String> getDnsSubjectAltNames(X509Certificate certificate) {
        List<String> names = new ArrayList<>();
        try {
            Collection<List<?>> entries = certificate.getSubjectAlternativeNames();
            if (entries != null) {
                for (List<?> entry : entries) {
                    // Each entry is [Integer tag, value], and for a DNS entry the value is a
                    // String.
                    if (entry.size() >= 2 && Integer.valueOf(SUBJECT_ALT_NAME_DNS).equals(entry.get(0))) {
                        names.add((String) entry.get(1));
                    }
                }
            }
        } catch (CertificateParsingException e) {
            // no usable alternative names
        }
        return names;
    }

    /** The CN of the subject's RFC 2253 name (attributes split at unescaped commas), or null. */
    private static String getCommonName(X509Certificate certificate) {
        String name = certificate.getSubjectX500Principal().getName(X500Principal.RFC2253);
        StringBuilder attribute = new StringBuilder();
        // Runs one step past the end so that a closing comma flushes the last attribute.
        for (int i = 0; i <= name.length(); i++) {
            char c = i < name.length() ? name.charAt(i) : ',';
            // An escaped character is kept without its backslash and never splits an attribute, so
            // "CN=a\,b" gives "a,b".
            if (c == '\\' && i + 1 < name.length()) {
                attribute.append(name.charAt(++i));
            } else if (c == ',') {
                String text = attribute.toString().trim();
                // The first CN in RFC 2253 order wins, and the attribute type is matched
                // regardless of case.
                if (text.regionMatches(true, 0, "CN=", 0, 3)) {
                    return text.substring(3);
                }
                attribute.setLength(0);
            } else {
                attribute.append(c);
            }
        }
        return null;
    }
}
